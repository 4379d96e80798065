/*
 * Holds the name view and the section letter header of one region row.
 */
package com.evmetix.qsports.adapter;

import android.widget.TextView;

final class RegionViewHolder {
	TextView nameView;
	TextView letterView;
}
