/*
 * Holds the two text views of one fee row for reuse.
 */
package com.evmetix.qsports.adapter;

import android.widget.TextView;

public class FeeItemViewHolder {
	TextView feeView;
	TextView itemNameView;
}
