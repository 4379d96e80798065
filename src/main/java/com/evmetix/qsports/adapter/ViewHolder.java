/*
 * Caches a trend row's child views in the row's tag, and the two comment fields are refilled from
 * a newly inflated preview on each bind.
 */
package com.evmetix.qsports.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.qsports.widget.RoundedRectImageView;

public class ViewHolder {
	TextView commentName;
	TextView commentContent;
	RoundedRectImageView photo;
	TextView custName;
	TextView dateText;
	TextView content;
	TextView agreeText;
	LinearLayout photoContainer;
	LinearLayout commentContainer;
	TextView commentCountText;
}
