package com.evmetix.qsports.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the child views of one activity row.
 */
public class ImageTextHolder {
	ImageView imageView;
	TextView titleView;
	TextView statusView;
	TextView addressView;
	TextView countView;
}
