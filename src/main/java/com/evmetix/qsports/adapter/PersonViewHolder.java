/*
 * Holds the name, phone and delete views of one person row.
 */
package com.evmetix.qsports.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class PersonViewHolder {
	TextView phoneView;//手机号
	TextView nameView;//姓名
	ImageView deleteView;//删除图标
}
