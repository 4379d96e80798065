/*
 * Plain holder with package-private fields that MyWinningRecordActivity fills once for each
 * inflated row and reads on every bind; WinningRecordAdapter also uses expandIcon for the expand
 * toggle.
 */
package com.evmetix.qsports.activity.luckygame;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the views of one prize record row; filled by MyWinningRecordActivity.findViews.
 */
class WinningRecordViewHolder {
	TextView prizeNameText;
	ImageView prizeImage;
	TextView addressButton;
	TextView priceText;
	TextView typeLabel;
	TextView statusText;
	TextView usageNoteText;
	TextView subtitleText;
	TextView validityText;
	RelativeLayout itemLayout;
	CheckBox checkBox;
	LinearLayout contentLayout;
	TextView regionText;
	TextView venueText;
	TextView sportsText;
	RelativeLayout addressLayout;
	TextView extraText;
	ImageView expandIcon;
	RelativeLayout expandLayout;
}
