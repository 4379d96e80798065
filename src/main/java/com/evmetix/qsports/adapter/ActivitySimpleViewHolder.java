/*
 * Holds the three text views of one compact activity row, kept as the row's tag for reuse.
 */
package com.evmetix.qsports.adapter;

import android.widget.TextView;

public class ActivitySimpleViewHolder {
	TextView titleView;
	TextView statusView;
	TextView timeView;
}
