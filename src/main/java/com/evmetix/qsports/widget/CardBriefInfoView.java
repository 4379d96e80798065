/*
 * Builds a vertical card summary in code: four TextViews added in the order name, price, info,
 * remain, with 5 dp padding on every side, filled by setCardInfo.
 */
package com.evmetix.qsports.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.qsports.util.UiUtil;

/**
 * 场馆详情里一张会员卡的简介：名称、价格、说明、剩余张数。
 */
public class CardBriefInfoView extends LinearLayout {
	private TextView nameView;
	private TextView priceView;
	private TextView infoView;
	private TextView remainView;

	public CardBriefInfoView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		int padding = UiUtil.dpToPx(context, 5);
		setPadding(padding, padding, padding, padding);
		nameView = addText(context);
		priceView = addText(context);
		infoView = addText(context);
		// Info is capped at two lines with a trailing ellipsis, so long descriptions keep the card
		// height bounded.
		infoView.setMaxLines(2);
		infoView.setEllipsize(TextUtils.TruncateAt.END);
		remainView = addText(context);
	}

	/**
	 * Appends the new TextView as the last child, so call order fixes the on-screen order.
	 */
	private TextView addText(Context context) {
		TextView view = new TextView(context);
		addView(view);
		return view;
	}

	/**
	 * The third value (always "0" from the caller) is not shown.
	 */
	public void setCardInfo(String name, String price, String unused, String info, String remain) {
		nameView.setText(name);
		priceView.setText(price);
		infoView.setText(info);
		remainView.setText(remain);
	}
}
