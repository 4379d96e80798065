/*
 * Caches the child views of one item_comment row, plus the CommentAdapter2 that created it, so the
 * row can be rebound without new view lookups.
 */
package com.evmetix.qsports.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 评论ViewHolder
 *
 */
class CommentViewHolder2 {
	ImageView photoView;
	TextView nameView;
	RatingBar ratingBar;
	TextView timeView;
	TextView contentView;
	TextView replyView;
	LinearLayout picturesLayout;
	LinearLayout replyLayout;
	final CommentAdapter2 adapter;
	CommentViewHolder2(CommentAdapter2 adapter) {
		this.adapter = adapter;
	}
}
