/*
 * Pull-down listener that sets MyRedPocketActivity.pageNo to 1 before loadPockets; because the
 * page is 1, RedPocketListCallback then clears pocketList.
 */
package com.evmetix.qsports.activity.my;

import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;

/**
 * Despite the interface name, this is attached as the header (pull-down) listener and resets
 * paging.
 */
class RedPocketHeaderRefreshListener implements LoadMoreListener {

	final MyRedPocketActivity activity;
	RedPocketHeaderRefreshListener(MyRedPocketActivity ac) {
		this.activity = ac;
	}
	
	@Override
	public void onLoadMore(PullToRefreshView view) {
		// 下拉时重新加载第一页
        activity.pageNo = 1;
        activity.loadPockets();
	}
	
}
