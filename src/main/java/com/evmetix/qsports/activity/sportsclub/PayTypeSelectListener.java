/*
 * Payment filter callback: it saves the choice, resets to page 1 and reloads, then retitles tab 2
 * and collapses the tab view.
 */
package com.evmetix.qsports.activity.sportsclub;

import com.evmetix.qsports.widget.DetailSelectListener;

/**
 * Payment filter selection; pid indexes payTypeList, and its ival is sent as "paytype".
 */
class PayTypeSelectListener implements DetailSelectListener {

	final SportsActivityActivity activity;

	PayTypeSelectListener(SportsActivityActivity sportsactivityactivity) {
		activity = sportsactivityactivity;
	}

	@Override
	public void onDetailSelected(String text1, String text2, int pid,
			int cid) {
		// text1 and cid are not used here; only pid and the label text2 matter.
		activity.payType = activity.payTypeList.get(pid).getIval() + "";
		activity.pageNo = 1;
		activity.loadData();
		
		// Index 2 is the payment tab, matching the order tabs were added.
		activity.expandTabView.setTitle(text2, 2);

		activity.expandTabView.collapse();
	}
}
