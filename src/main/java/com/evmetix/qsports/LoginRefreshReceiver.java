/*
 * Runs the inherited badge update first, then refreshes the fragment at index 3 of the main
 * activity's list.
 */
package com.evmetix.qsports;

import android.content.Context;
import android.content.Intent;

import com.evmetix.qsports.fragment.MyFragment;

/**
 * 登录成功后按新用户的未读通知数刷新通知角标，并按新用户刷新"我的"页
 */
class LoginRefreshReceiver extends UnreadCountReceiver {

	LoginRefreshReceiver(MainActivity activity) {
		super(activity);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		MyFragment myFragment = (MyFragment) mainActivity.fragments.get(3);
		// A fragment whose view has not been created yet is skipped, since it has no widgets to
		// update.
		if (myFragment.getView() != null) {
			myFragment.refresh();
		}
	}
}
