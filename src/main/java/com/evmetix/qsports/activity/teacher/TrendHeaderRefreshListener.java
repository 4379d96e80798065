/*
 * Resets the trend list's shared page number to 1 and reloads, which makes TrendListCallback clear
 * the list before it adds the fresh first page.
 */
package com.evmetix.qsports.activity.teacher;

import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;

class TrendHeaderRefreshListener implements LoadMoreListener {
	
	final TeacherDetailTrendActivity activity;

	TrendHeaderRefreshListener(TeacherDetailTrendActivity teacherdetailtrendactivity) {
		activity = teacherdetailtrendactivity;
	}	

	@Override
	public void onLoadMore(PullToRefreshView view) {
		// 下拉刷新重新加载数据
		activity.pageNo = 1;
		activity.loadTrends();
	}
}
