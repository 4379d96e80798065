/*
 * A HorizontalScrollView that reports every scroll position change to an optional
 * ScrollChangedListener. The superclass handles the change first, and the listener receives this
 * view along with the new and old offsets, so another view can follow the scroll.
 */
package com.evmetix.qsports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 可监听滚动位置的 HorizontalScrollView。
 */
public class QHorizontalScrollView extends HorizontalScrollView {
	/**
	 * May be null; changes are then not reported.
	 */
	private ScrollChangedListener scrollViewListener;

	public QHorizontalScrollView(Context context) {
		super(context);
	}

	public QHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollChangedListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
