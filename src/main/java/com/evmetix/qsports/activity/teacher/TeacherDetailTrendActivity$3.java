package com.evmetix.qsports.activity.teacher;

import api.ApiError;
import api.ResponseListener;

import com.evmetix.qsports.util.AppUtil;
import com.evmetix.qsports.util.LogUtil;

class TeacherDetailTrendActivity$3 implements ResponseListener {
	
	final TeacherDetailTrendActivity activity;

	TeacherDetailTrendActivity$3(TeacherDetailTrendActivity teacherdetailtrendactivity) {
		activity = teacherdetailtrendactivity;
	}

	@Override
	public void onSuccess(String response) {
		// Only a page-1 response clears the list; later pages are appended to what is already
		// shown.
		if (activity.pageNo == 1) {
			activity.trendList.clear();
		}
		activity.adapter.reset();
		activity.handleTrendResponse(response, activity.pageNo + "");
		LogUtil.d(activity.tag, activity.tag
				+ "请求成功" + activity.trendList.toString());
		// Every outcome (success, failure, error) ends the refresh animation, so the pull view
		// never stays stuck.
		AppUtil.finishRefresh(activity.refreshView);

	}

	@Override
	public void onFailure(ApiError error) {
		LogUtil.d(activity.tag, activity.tag
				+ error.message);
		AppUtil.finishRefresh(activity.refreshView);
	}

	@Override
	public void onError(String message) {
		LogUtil.d(activity.tag, activity.tag + message);
		AppUtil.finishRefresh(activity.refreshView);
	}

}
