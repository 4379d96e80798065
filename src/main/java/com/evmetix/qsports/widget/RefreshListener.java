/*
 * Single-method callback that receives the PullToRefreshView it belongs to.
 */
package com.evmetix.qsports.widget;

/**
 * 上拉加载：PullToRefreshView 的尾部监听器（setOnFooterRefreshListener），加载下一页。
 */
public interface RefreshListener {

	void onRefresh(PullToRefreshView view);
}
