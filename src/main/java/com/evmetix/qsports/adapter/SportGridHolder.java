/*
 * Holds the icon and label of one sport grid cell, together with its adapter.
 */
package com.evmetix.qsports.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SportGridHolder {
	final SportGridAdapter adapter;
	ImageView icon;
	TextView label;

    SportGridHolder(SportGridAdapter adapter) {
        this.adapter = adapter;
    }
}
