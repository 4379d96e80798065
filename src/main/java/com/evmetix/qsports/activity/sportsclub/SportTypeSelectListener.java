/*
 * Sport filter callback that sets sportType from the chosen entry and follows the same reload
 * sequence as the other filter listeners.
 */
package com.evmetix.qsports.activity.sportsclub;

import com.evmetix.qsports.widget.DetailSelectListener;

/**
 * Sport filter selection; pid indexes sportTypes, and its ival is sent as "sport_type".
 */
class SportTypeSelectListener implements DetailSelectListener {

	final SportsActivityActivity activity;

	SportTypeSelectListener(SportsActivityActivity sportsactivityactivity) {
		activity = sportsactivityactivity;
	}

	@Override
	public void onDetailSelected(String text1, String text2, int pid,
			int cid) {

		// The selection restarts paging at page 1 and reloads, so the list is replaced.
		activity.sportType = activity.sportTypes.get(pid).getIval() + "";
		activity.pageNo = 1;
		activity.loadData();
		
		// Index 0 retitles the first tab with the chosen label, text2.
		activity.expandTabView.setTitle(text2, 0);

		activity.expandTabView.collapse();
	}
}
