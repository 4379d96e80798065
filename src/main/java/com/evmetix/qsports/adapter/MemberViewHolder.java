/*
 * Caches the views of one member row, including the layout whose background changes with gender.
 */
package com.evmetix.qsports.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.qsports.widget.RoundedRectImageView;

public class MemberViewHolder {
	TextView positionView;//职位
	RoundedRectImageView avatarView;//头像
	ImageView genderView;//性别
	TextView nameView;//姓名
	TextView ageView;//年龄
	LinearLayout genderLayout;//背景颜色
}
