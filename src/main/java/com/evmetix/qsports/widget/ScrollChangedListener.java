/*
 * Receives a QHorizontalScrollView's new and previous scroll offsets.
 */
package com.evmetix.qsports.widget;

/**
 * 在滚动时监听
 * 
 * @ClassName: ScrollChangedListener
 */
public interface ScrollChangedListener {

	void onScrollChanged(QHorizontalScrollView who, int l, int t, int oldl, int oldt);

}
