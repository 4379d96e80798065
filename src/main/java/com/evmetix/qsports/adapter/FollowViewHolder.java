/*
 * Caches the views of one follow row so FollowListAdapter can rebind a recycled row without
 * looking them up again.
 */
package com.evmetix.qsports.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

public class FollowViewHolder {
	TextView nameText;
	ImageView avatar;
	ImageView genderIcon;
	TextView ageText;
	TextView followDateText;
	RadioButton selectRadio;
	LinearLayout container;
}
