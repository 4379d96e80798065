package com.evmetix.qsports.widget;

/**
 * 上拉加载
 */
public interface LoadMoreListener {
	/**
	 * view is the widget asking for more data.
	 */
	public void onLoadMore(PullToRefreshView view);

}
