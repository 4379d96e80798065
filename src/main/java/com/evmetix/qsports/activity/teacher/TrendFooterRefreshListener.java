/*
 * On a pull-up of the trend list, adds one to the activity's shared page number and reloads, so
 * TrendListCallback appends the next page.
 */
package com.evmetix.qsports.activity.teacher;

import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.PullToRefreshView;

class TrendFooterRefreshListener implements RefreshListener {
	
	final TeacherDetailTrendActivity activity;
	

	TrendFooterRefreshListener(TeacherDetailTrendActivity teacherdetailtrendactivity) {
		activity = teacherdetailtrendactivity;
	}

	@Override
	public void onRefresh(PullToRefreshView view) {
		// 上拉加载更多数据
		activity.pageNo = activity.pageNo + 1;
		activity.loadTrends();
	}

}
