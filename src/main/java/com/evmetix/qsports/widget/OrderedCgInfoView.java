/*
 * One horizontal row of three equal-width text cells with 5 dp padding: time slot on the left,
 * name in the centre, price on the right. setInfo fills all three and prefixes the price with a
 * yuan sign.
 */
package com.evmetix.qsports.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.qsports.util.UiUtil;

/**
 * 订单确认页里的一行已选场次：时间段、场地名、价格。
 */
public class OrderedCgInfoView extends LinearLayout {
	private TextView timeView;
	private TextView nameView;
	private TextView priceView;

	public OrderedCgInfoView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		int padding = UiUtil.dpToPx(context, 5);
		setPadding(padding, padding, padding, padding);
		timeView = addText(context, Gravity.LEFT);
		nameView = addText(context, Gravity.CENTER);
		priceView = addText(context, Gravity.RIGHT);
	}

	private TextView addText(Context context, int gravity) {
		TextView view = new TextView(context);
		view.setGravity(gravity);
		// Zero width with weight 1 splits the row into equal thirds whatever the text length.
		addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return view;
	}

	public void setInfo(String time, String stadiumName, String price) {
		timeView.setText(time);
		nameView.setText(stadiumName);
		priceView.setText("￥" + price);
	}
}
