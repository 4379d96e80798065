package com.evmetix.qsports.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one card row's views. It is stored as the row's tag, so findViewById runs only when the
 * row is first inflated.
 */
public class MemberCardViewHolder {
	RelativeLayout cardLayout;//会员卡背景布局
	TextView typeText;//会员卡类型
	TextView balanceText;//会员卡剩余余额
	TextView shopNameText;//会员卡所属场馆
	TextView cardNoText;//会员卡号
	LinearLayout statusLayout;//充值暂停遮盖层
	TextView dateText;//会员卡日期
	TextView actionButton;//充值按钮
	ImageView statusImage;//充值暂停图标
}
