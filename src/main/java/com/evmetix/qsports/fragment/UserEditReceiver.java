/*
 * Refreshes a MyFragment from the application's current user. When the intent carries EDITUSER as
 * true, its name, signature and photokey extras overwrite those fields on that user object before
 * the refresh; signature is stored as autograph. A missing extra sets its field to null.
 */
package com.evmetix.qsports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmetix.qsports.QSportsApplication;

class UserEditReceiver extends BroadcastReceiver {

	final MyFragment fragment;

	UserEditReceiver(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 获取当前Application里存的User，更新fragment
		fragment.user = QSportsApplication.getCurrentUser();
		if (intent != null && intent.getBooleanExtra("EDITUSER", false)) {
			fragment.user.setName(intent.getStringExtra("name"));
			fragment.user.setAutograph(intent.getStringExtra("signature"));
			fragment.user.setPhotokey(intent.getStringExtra("photokey"));
		}
		fragment.refresh();
	}
}
