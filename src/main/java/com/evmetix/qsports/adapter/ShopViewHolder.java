/*
 * Caches a shop row's views, including the rounded shop image and the tick icon, for
 * ShopListAdapter's recycled rows.
 */
package com.evmetix.qsports.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetix.qsports.widget.RoundedRectImageView;

public class ShopViewHolder {
	TextView nameText;
	RoundedRectImageView shopImage;
	TextView distanceText;
	TextView addressText;
	TextView categoryText;
	ImageView favoriteIcon;
	RelativeLayout container;
}
