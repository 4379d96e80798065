package com.evmetix.qsports.widget;

/**
 * 下拉刷新：PullToRefreshView 的头部监听器（setOnHeaderRefreshListener），重新加载第一页。
 */
public interface LoadMoreListener {
	/**
	 * view is the widget that was pulled down.
	 */
	public void onLoadMore(PullToRefreshView view);

}
