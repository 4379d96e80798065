/*
 * On any broadcast it is registered for, replaces the application's current user with a fresh User
 * and refreshes the MyFragment. The intent's action is not checked.
 */
package com.evmetix.qsports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.entities.User;

class LogoutReceiver extends BroadcastReceiver {

	final MyFragment fragment;

	LogoutReceiver(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 清除Application上的当前用户，更新fragment
		QSportsApplication.setCurrentUser(new User());
		fragment.refresh();
	}
}
