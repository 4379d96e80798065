/*
 * Holds the single TextView of one string row for reuse.
 */
package com.evmetix.qsports.adapter;

import android.widget.TextView;

public class StringViewHolder {
	TextView text;
}
