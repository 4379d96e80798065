/*
 * Footer pull handler that advances pageNo and then calls loadData; the list callback steps the
 * page back if that request fails.
 */
package com.evmetix.qsports.activity.sportsclub;

import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.RefreshListener;

/**
 * Footer pull listener: moves to the next page, which is appended to the current items.
 */
class SportsActivityNextPageListener implements RefreshListener {

	final SportsActivityActivity activity;

	SportsActivityNextPageListener(SportsActivityActivity sportsactivityactivity) {
		activity = sportsactivityactivity;
	}

	@Override
	public void onRefresh(PullToRefreshView view) {
		activity.pageNo++;
		activity.loadData();
	}
}
