/*
 * A ScrollView whose intercept decision also passes through a GestureDetector built with a
 * ScrollGestureListener that is given this view.
 */
package com.evmetix.qsports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只拦截竖直滑动的 ScrollView，横向滑动留给子视图（如 ViewPager）。
 */
public class QScrollView extends ScrollView {
	/**
	 * Package-private; reset to true at every ACTION_DOWN.
	 */
	boolean verticalScroll = true;
	private GestureDetector gestureDetector;

	public QScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			verticalScroll = true;
		}
		// The detector sees an event only when the superclass would intercept it, and interception
		// needs both to return true.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}
}
