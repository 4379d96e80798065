/*
 * Holds the views of one comment row: type label, click area, content, time and rating bar.
 */
package com.evmetix.qsports.adapter;

import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommentViewHolder {
	TextView typeText;
	RelativeLayout clickArea;
	TextView contentText;
	TextView timeText;
	RatingBar ratingBar;
}
