/*
 * A ListView that measures its height with an AT_MOST spec of Integer.MAX_VALUE >> 2, so it sizes
 * to all its items instead of scrolling. The shift keeps the size inside the MeasureSpec size
 * field, leaving the top two bits for the mode.
 */
package com.evmetix.qsports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：高度展开到全部内容，不自己滚动。
 */
public class QListView extends ListView {

	public QListView(Context context) {
		super(context);
	}

	public QListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
