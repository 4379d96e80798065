/*
 * Reads the unread count from the application's current user, stores it in the main activity's
 * noticeCount and shows or hides the badge from it; LoginRefreshReceiver extends this class.
 */
package com.evmetix.qsports;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * 用户信息刷新后，按未读通知数显示主界面的通知角标
 */
class UnreadCountReceiver extends BroadcastReceiver {
	final MainActivity mainActivity;

	UnreadCountReceiver(MainActivity activity) {
		this.mainActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String count = QSportsApplication.getCurrentUser().getMessage_noread_count();
		// An empty or null count becomes 0; a non-numeric string makes Integer.parseInt throw a
		// NumberFormatException.
		mainActivity.noticeCount = TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
		// Zero or a negative count hides the badge.
		if (mainActivity.noticeCount > 0) {
			mainActivity.noticeBadge.setText(mainActivity.noticeCount + "");
			mainActivity.noticeBadge.setVisibility(View.VISIBLE);
		} else {
			mainActivity.noticeBadge.setVisibility(View.GONE);
		}
	}
}
