/*
 * Holds an image view plus name, address and distance views for one row, together with the
 * CommentAdapter passed in at construction.
 */
package com.evmetix.qsports.adapter;

import android.widget.TextView;

import com.evmetix.qsports.widget.RoundedRectImageView;

class ItemHolder {
	final CommentAdapter owner;
	RoundedRectImageView image;
	TextView nameView;
	TextView addressView; 
	TextView distanceView;

    ItemHolder(CommentAdapter owner) {
        this.owner = owner;
    }
}
