/*
 * Caches the views of one recruitment row so a recycled row can be rebound without new lookups.
 */
package com.evmetix.qsports.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class RecruitViewHolder {
	TextView title;
	ImageView photo;
	TextView corpName;
	TextView joinedCount;
	TextView sportsTypeIcon;
	TextView remainCount;
	TextView dateLocation;
	TextView recruitExplain;
}
