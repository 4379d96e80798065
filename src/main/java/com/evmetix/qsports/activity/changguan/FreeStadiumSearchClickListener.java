/*
 * Stores the search box text as the shared keyword and requests page 1; an empty box is sent as an
 * empty keyword, not skipped.
 */
package com.evmetix.qsports.activity.changguan;

import android.view.View;

/**
 * Search button handler; stores the typed text as the keyword for later paging too.
 */
class FreeStadiumSearchClickListener implements View.OnClickListener {

	final FreeChangguanListActivity activity;

	FreeStadiumSearchClickListener(FreeChangguanListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Taken untrimmed, so leading or trailing spaces become part of the keyword.
		activity.keyword = activity.searchEdit.getText().toString();
		// A new keyword restarts paging, so the old results are replaced.
		activity.pageNo = 1;
		activity.loadStadiums(activity, activity.keyword, activity.pageNo);
	}
}
