/*
 * Scroller whose every scroll takes the same time: both startScroll overloads ignore any requested
 * duration and pass the stored one, 250 ms until setDuration changes it.
 */
package com.evmetix.qsports.widget;

import android.content.Context;
import android.widget.Scroller;

/**
 * 固定时长的 Scroller，反射设给 ViewPager 控制翻页速度。
 */
public class FixedSpeedScroller extends Scroller {
	private int duration = 250;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}
}
