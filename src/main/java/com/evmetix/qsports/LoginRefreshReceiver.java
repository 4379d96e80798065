package com.evmetix.qsports;

/**
 * 登录成功后按新用户的未读通知数刷新通知角标
 */
class LoginRefreshReceiver extends UnreadCountReceiver {

	LoginRefreshReceiver(MainActivity activity) {
		super(activity);
	}
}
