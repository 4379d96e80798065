/*
 * Status filter callback with the same sequence as the other filters: save the chosen ival, reset
 * pageNo to 1, reload, retitle tab 1 and collapse.
 */
package com.evmetix.qsports.activity.sportsclub;

import com.evmetix.qsports.widget.DetailSelectListener;

/**
 * Status filter selection; pid indexes statusList, and its ival is sent as "sport_status".
 */
class SportStatusSelectListener implements DetailSelectListener {

	final SportsActivityActivity activity;

	SportStatusSelectListener(SportsActivityActivity sportsactivityactivity) {
		activity = sportsactivityactivity;
	}

	@Override
	public void onDetailSelected(String text1, String text2, int pid,
			int cid) {
		activity.status = activity.statusList.get(pid).getIval() + "";
		// Without the reset, the filtered request would ask for whatever page the list had
		// reached.
		activity.pageNo = 1;
		activity.loadData();
		
		// Index 1 is the status tab, matching the order tabs were added.
		activity.expandTabView.setTitle(text2, 1);

		activity.expandTabView.collapse();
	}
}
