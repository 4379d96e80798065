/*
 * Receives the result of a trend page request for TeacherDetailTrendActivity and uses the
 * activity's pageNo to choose between replacing and extending its trend list. A success resets the
 * adapter's agree counts and hands the raw response, with the page number as a string, to the
 * activity for parsing. Server errors and failures only log their message.
 */
package com.evmetix.qsports.activity.teacher;

import api.CommonEntity;
import api.ResultCallback;

import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;

class TrendListCallback implements ResultCallback {
	
	final TeacherDetailTrendActivity activity;

	TrendListCallback(TeacherDetailTrendActivity teacherdetailtrendactivity) {
		activity = teacherdetailtrendactivity;
	}

	@Override
	public void onSuccess(String response) {
		// Only a page-1 response clears the list; later pages are appended to what is already
		// shown.
		if (activity.pageNo == 1) {
			activity.trendList.clear();
		}
		activity.adapter.resetAgreeCounts();
		activity.handleTrendResponse(response, activity.pageNo + "");
		LogUtil.log(activity.tag, activity.tag
				+ "请求成功" + activity.trendList.toString());
		// Every outcome (success, failure, error) ends the refresh animation, so the pull view
		// never stays stuck.
		AppUtils.finishRefreshDelayed(activity.refreshView);

	}

	@Override
	public void onResponse(CommonEntity error) {
		LogUtil.log(activity.tag, activity.tag
				+ error.msgText);
		AppUtils.finishRefreshDelayed(activity.refreshView);
	}

	@Override
	public void onError(String message) {
		LogUtil.log(activity.tag, activity.tag + message);
		AppUtils.finishRefreshDelayed(activity.refreshView);
	}

}
