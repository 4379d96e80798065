/*
 * Holds the photo, the text views, the category badge and the large-venue icon of one venue row.
 */
package com.evmetix.qsports.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.qsports.widget.RoundedRectImageView;

public class StadiumViewHolder {
	RoundedRectImageView photo;
	TextView nameView;
	TextView addressView;
	TextView distanceView;
	TextView categoryView;
	ImageView largeVenueIcon;
}
