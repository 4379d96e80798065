/*
 * Lays out one day's row in code: a vertical date and weekday stack, a session count and a
 * right-aligned price, sharing width by weights 1, 2 and 1. Callers fill it through the setters;
 * countView and priceView each keep the text of whichever setter ran last.
 */
package com.evmetix.qsports.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.qsports.util.UiUtil;

/**
 * 场馆详情里一天的场次概况：日期和星期、场次数、价格区间，无场次时显示“暂无场次”。
 */
public class CgOrderListItemView extends LinearLayout {
	public TextView dateView;
	public TextView weekdayView;
	private TextView countView;
	private TextView priceView;

	public CgOrderListItemView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = UiUtil.dpToPx(context, 10);
		setPadding(padding, padding, padding, padding);
		LinearLayout dateLayout = new LinearLayout(context);
		dateLayout.setOrientation(VERTICAL);
		dateLayout.setGravity(Gravity.CENTER);
		dateView = new TextView(context);
		weekdayView = new TextView(context);
		dateLayout.addView(dateView);
		dateLayout.addView(weekdayView);
		// Width 0 with a weight lets the weights alone split the row: with 1, 2 and 1 the count
		// gets half and the date and price a quarter each.
		addView(dateLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		countView = new TextView(context);
		addView(countView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
		priceView = new TextView(context);
		priceView.setGravity(Gravity.RIGHT);
		addView(priceView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	/**
	 * An empty day shows "暂无场次" and no prices.
	 */
	public void setEmpty(boolean empty) {
		// Passing false changes nothing, so an earlier "暂无场次" stays until setPriceRange overwrites
		// it.
		if (empty) {
			priceView.setText("暂无场次");
		}
	}

	/**
	 * Counts of the free, discounted and member sessions.
	 */
	public void setDiscountCounts(String free, String discount, String member) {
		countView.setText("免费" + free + "  优惠" + discount + "  会员" + member);
	}

	public void setMemberCgNum(String count) {
		countView.setText("可订场次" + count);
	}

	public void setPriceRange(String min, String max) {
		priceView.setText(min + "-" + max);
	}

	public void setDate(String date, String weekday) {
		dateView.setText(date);
		weekdayView.setText(weekday);
	}
}
