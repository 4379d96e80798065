/*
 * Filter callback that stores the chosen gender's ival on the activity, resets paging, reloads,
 * and then retitles and collapses the tab view.
 */
package com.evmetix.qsports.activity.sportsclub;

import com.evmetix.qsports.widget.DetailSelectListener;

/**
 * Gender filter selection; pid indexes genderList, and its ival is sent as "gender".
 */
class GenderSelectListener implements DetailSelectListener {

	final SportsActivityActivity activity;

	GenderSelectListener(SportsActivityActivity sportsactivityactivity) {
		activity = sportsactivityactivity;
	}

	@Override
	public void onDetailSelected(String text1, String text2, int pid,
			int cid) {
		activity.gender = activity.genderList.get(pid).getIval() + "";
		// The page is reset before loadData, so the filtered results start from the first page
		// rather than the page the list had reached.
		activity.pageNo = 1;
		activity.loadData();
		
		// Index 3 is the gender tab, matching the order tabs were added.
		activity.expandTabView.setTitle(text2, 3);

		activity.expandTabView.collapse();
	}
}
