/*
 * Ignores the intent's content and resets only state held by the main activity: noticeCount
 * becomes 0 and the badge is hidden, the same end state UnreadCountReceiver gives for a zero
 * count.
 */
package com.evmetix.qsports;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 退出登录后清除通知角标
 */
class UnreadResetReceiver extends BroadcastReceiver {
	private final MainActivity mainActivity;

	UnreadResetReceiver(MainActivity activity) {
		this.mainActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mainActivity.noticeCount = 0;
		mainActivity.noticeBadge.setVisibility(View.GONE);
	}
}
