/*
 * Holds the views of one activity_list_item2 row, stored as the row's tag so that recycled rows
 * skip the view lookups.
 */
package com.evmetix.qsports.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.qsports.widget.RoundedRectImageView;

public class ActivityViewHolder2 {
	ImageView photo;
	TextView nameView;
	TextView timeView;
	TextView addressView;
	TextView joinCountView;
	TextView contentView;
	TextView titleView;
	
	RoundedRectImageView statusImage;
	TextView statusLabel;
	FrameLayout statusFrame;
	
	TextView cancelReasonView;
}
