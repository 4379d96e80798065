/*
 * Runnable that a caller can post to end refreshing on a PullToRefreshView, calling the header
 * completion before the footer completion on the same view.
 */
package com.evmetix.qsports.util;

import com.evmetix.qsports.widget.PullToRefreshView;

/**
 * Ends both header and footer refresh states on the given view in one step.
 */
class RefreshCompleteTask implements Runnable {
	
	private final PullToRefreshView view;
	
	RefreshCompleteTask(final PullToRefreshView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		this.view.onHeaderRefreshComplete();
		this.view.onFooterRefreshComplete();
	}
}
