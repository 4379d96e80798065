/*
 * Sets the shared pageNo back to 1 and reloads with the stored keyword, so a pull-to-refresh keeps
 * the current search and later paging continues from page 2.
 */
package com.evmetix.qsports.activity.changguan;

import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.LoadMoreListener;

/**
 * Despite the interface name, this is bound as the header listener and reloads from page 1.
 */
class FreeStadiumReloadListener implements LoadMoreListener {

	final FreeChangguanListActivity activity;

	FreeStadiumReloadListener(FreeChangguanListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore(PullToRefreshView view) {
		// Page 1 makes the callback clear the list before adding results.
		activity.pageNo = 1;
		activity.loadStadiums(activity, activity.keyword, activity.pageNo);
	}
}
