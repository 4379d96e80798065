package com.evmetix.qsports.widget;

public interface RefreshListener {

	/**
	 * view is the widget that fired the refresh.
	 */
	void onRefresh(PullToRefreshView view);
}
