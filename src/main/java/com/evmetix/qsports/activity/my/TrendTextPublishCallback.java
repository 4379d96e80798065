/*
 * Handles the text-only publish request, and each callback starts by dismissing the progress
 * dialog, so it is closed whatever the outcome.
 */
package com.evmetix.qsports.activity.my;

import api.CommonEntity;
import api.ResultCallback;

import android.content.Intent;

import com.evmetix.qsports.util.UiUtil2;

/**
 * Result handler for the text-only post: it closes the screen on success and keeps it open with a
 * toast otherwise.
 */
class TrendTextPublishCallback implements ResultCallback {

	final MyPublishTrendActivity activity;

	TrendTextPublishCallback(MyPublishTrendActivity mp){
		this.activity = mp;
	}
	

	@Override
	public void onSuccess(String response) {
		UiUtil2.dismissProgress();
		UiUtil2.showToast(activity,
		"发布成功！");
		// The broadcast is sent before finish, so screens registered for UPDATE_SPORTS_TREND learn
		// of the new post.
		activity.sendBroadcast(new Intent("UPDATE_SPORTS_TREND"));
		activity.finish();
		
	}


	/**
	 * Here a returned entity means the post failed, so its text is shown and the screen stays
	 * open.
	 */
	@Override
	public void onResponse(CommonEntity entity) {
		UiUtil2.dismissProgress();
		UiUtil2.showToast(activity,
		"发布失败" + entity.toString());
		
	}


	/**
	 * A transport error shows its raw message after the failure prefix and leaves the form as
	 * typed for another try.
	 */
	@Override
	public void onError(String errMsg) {
		UiUtil2.dismissProgress();
		UiUtil2.showToast(activity,
		"发布失败" + errMsg);
		
	}
	
}
