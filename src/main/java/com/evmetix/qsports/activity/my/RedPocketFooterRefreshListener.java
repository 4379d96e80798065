/*
 * Pull-up listener that increments MyRedPocketActivity.pageNo before it calls loadPockets, so that
 * call sees the next page number.
 */
package com.evmetix.qsports.activity.my;

import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.RefreshListener;

/**
 * Attached as the footer (pull-up) listener and moves to the next page.
 */
class RedPocketFooterRefreshListener implements RefreshListener {
	final MyRedPocketActivity activity;
	RedPocketFooterRefreshListener(MyRedPocketActivity ac) {
		this.activity =ac;
	}
	
	@Override
    public void onRefresh(PullToRefreshView view) {
        // 上拉时加载下一页
    	activity.pageNo++;
    	activity.loadPockets();
    }
}
