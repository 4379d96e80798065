/*
 * A ScrollView subclass that adds only the two standard constructors, so it can be created in code
 * or inflated from layout XML with attributes.
 */
package com.evmetix.qsports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 外层滚动容器，调用方只用 ScrollView 自带的 scrollBy / smoothScrollBy。
 */
public class StickyScrollView extends ScrollView {

	public StickyScrollView(Context context) {
		super(context);
	}

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
