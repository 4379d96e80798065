/*
 * Holds the views of one membership application row, including the agree and refuse buttons whose
 * tags carry the row position.
 */
package com.evmetix.qsports.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClubMemberViewHolder {
	ImageView photo;
	TextView nameView;
	TextView ageView;
	ImageView genderIcon;
	LinearLayout genderBackground;
	TextView joinTimeView;

	TextView agreeButton;
	TextView refuseButton;

}
