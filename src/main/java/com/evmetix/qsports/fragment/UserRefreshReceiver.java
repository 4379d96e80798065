/*
 * Points a MyFragment's user field at the application's current user, logs that user and refreshes
 * the fragment. It does this on every broadcast it receives, without checking the action.
 */
package com.evmetix.qsports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.util.LogUtil;

class UserRefreshReceiver extends BroadcastReceiver {

	final MyFragment fragment;

	UserRefreshReceiver(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 获取当前Application里存的User，更新fragment
		fragment.user = QSportsApplication.getCurrentUser();
		LogUtil.log("devlog", "myfragment" + fragment.user.toString());
		fragment.refresh();
	}
}
