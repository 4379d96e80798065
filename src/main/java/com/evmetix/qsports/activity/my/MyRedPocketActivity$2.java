package com.evmetix.qsports.activity.my;

import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.RefreshListener;

/**
 * Attached as the footer (pull-up) listener and moves to the next page.
 */
class MyRedPocketActivity$2 implements RefreshListener {
	final MyRedPocketActivity activity;
	MyRedPocketActivity$2(MyRedPocketActivity ac) {
		this.activity =ac;
	}
	
	@Override
    public void onRefresh(PullToRefreshView view) {
        // 上拉时加载下一页
    	activity.pageNo++;
    	activity.loadPockets();
    }
}
