/*
 * Caches the eight text views of a health-check report row for reuse.
 */
package com.evmetix.qsports.adapter;

import android.widget.TextView;

public class DetectReportViewHolder {
	TextView nameText;
	TextView genderText;
	TextView ageText;
	TextView mobileText;
	TextView stadiumText;
	TextView bookingDateText;
	TextView detectTimeText;
	TextView itemsText;
}
