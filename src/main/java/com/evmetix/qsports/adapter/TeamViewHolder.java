/*
 * Caches the views of one team row, including the layout that wraps the introduction so it can be
 * hidden.
 */
package com.evmetix.qsports.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TeamViewHolder {
	ImageView iconView;// 队伍图片
	TextView nameView;// 队伍名称
	TextView memberCountView;// 队伍人数
	TextView sportTypeView;// 队伍类型
	ImageView certifiedView;// 队伍是否认证
	TextView introduceView;// 队伍简介
	LinearLayout introduceLayout;// 队伍简介所在布局
}
