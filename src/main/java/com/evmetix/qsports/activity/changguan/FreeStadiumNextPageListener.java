package com.evmetix.qsports.activity.changguan;

import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.RefreshListener;

/**
 * Bound as the footer listener; it asks for the next page, which is appended.
 */
class FreeStadiumNextPageListener implements RefreshListener {

	final FreeChangguanListActivity activity;

	FreeStadiumNextPageListener(FreeChangguanListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshView view) {
		// pageNo is raised before the reply arrives and stays raised when the page is empty; a failed
		// request steps it back.
		activity.pageNo += 1;
		activity.loadStadiums(activity, activity.keyword, activity.pageNo);
	}
}
