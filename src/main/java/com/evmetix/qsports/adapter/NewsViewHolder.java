/*
 * Caches one news row's title, date and image views for reuse.
 */
package com.evmetix.qsports.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class NewsViewHolder {
	  TextView title;
	  TextView date;
	  ImageView image;
}
