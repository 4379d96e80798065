/*
 * Holds the three text views of a red pocket row for reuse.
 */
package com.evmetix.qsports.adapter;

import android.widget.TextView;

class RedPocketViewHolder {
	TextView dateText;
	TextView amountText;
	TextView agentNameText;
}
