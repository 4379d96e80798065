/*
 * Result handler for the publish request sent after the photos are uploaded. Every outcome first
 * dismisses the progress dialog. Success broadcasts UPDATE_SPORTS_TREND and closes the screen,
 * while a failure only shows a toast.
 */
package com.evmetix.qsports.activity.my;

import api.CommonEntity;
import api.ResultCallback;

import android.content.Intent;

import com.evmetix.qsports.util.UiUtil2;

/**
 * Result handler for the post with photos; it handles results the same way as the text-only
 * handler.
 */
class TrendPhotoPublishCallback implements ResultCallback {

	final MyPublishTrendActivity activity;
	
	TrendPhotoPublishCallback(MyPublishTrendActivity mp){
		this.activity = mp;
	}
	



	@Override
	public void onSuccess(String resp) {
		UiUtil2.dismissProgress();
		UiUtil2.showToast(activity, "发布成功！");
		// The broadcast goes out before finish, so receivers registered for UPDATE_SPORTS_TREND
		// hear of the new post even though this screen closes.
		activity.sendBroadcast(new Intent("UPDATE_SPORTS_TREND"));
		activity.finish();
		
	}

	/**
	 * Any returned entity counts as a failure; the form stays so the user can retry.
	 */
	@Override
	public void onResponse(CommonEntity entity) {
		UiUtil2.dismissProgress();
		UiUtil2.showToast(activity,
		"发布失败" + entity.toString());
		
	}

	/**
	 * The transport error text is appended to the failure prefix, and the form keeps what the user
	 * typed.
	 */
	@Override
	public void onError(String errMsg) {
		UiUtil2.dismissProgress();
		UiUtil2.showToast(activity,
		        "发布失败" + errMsg);
		
	}

}
