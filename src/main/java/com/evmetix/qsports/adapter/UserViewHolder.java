/*
 * Caches the photo, sex, age, name and checkbox views of one user row, kept by UserSelectAdapter
 * as the row's tag.
 */
package com.evmetix.qsports.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.qsports.widget.RoundedRectImageView;

public class UserViewHolder {
    RoundedRectImageView photo;
    ImageView genderIcon;
    TextView ageText;
    TextView nameText;
    LinearLayout genderBackground;
    CheckBox checkBox;
}
