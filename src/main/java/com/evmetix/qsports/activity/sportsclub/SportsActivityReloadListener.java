/*
 * Header pull handler that sets pageNo back to 1 before calling loadData, whatever page the list
 * had reached.
 */
package com.evmetix.qsports.activity.sportsclub;

import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.LoadMoreListener;

/**
 * Header pull listener: restarts from the first page so the list is replaced.
 */
class SportsActivityReloadListener implements LoadMoreListener {

	final SportsActivityActivity activity;

	SportsActivityReloadListener(SportsActivityActivity sportsactivityactivity) {
		activity = sportsactivityactivity;
	}

	@Override
	public void onLoadMore(PullToRefreshView view) {
		activity.pageNo = 1;
		activity.loadData();
	}
}
