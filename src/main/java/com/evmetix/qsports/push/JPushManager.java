/*
 * Wraps the JPush SDK calls the app uses, passing the application instance from QSportsApplication
 * as the context each time so callers need none; one shared instance is reached through
 * getInstance.
 */
package com.evmetix.qsports.push;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.evmetix.qsports.QSportsApplication;

public class JPushManager {
	
	private static JPushManager instance;
	
	private JPushManager() {
		
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static JPushManager getInstance() {
		if (instance == null) {
			instance = new JPushManager();
		}
		return instance;
	}
	
	public void init() {
		JPushInterface.init(QSportsApplication.getInstance());
	}
	
	public void stopPush() {
		JPushInterface.stopPush(QSportsApplication.getInstance());
	}
	
	public void resumePush() {
		JPushInterface.resumePush(QSportsApplication.getInstance());
	}
	
	public String getRegistrationId() {
		return JPushInterface.getRegistrationID(QSportsApplication.getInstance());
	}
	
	/**
	 * 添加本地通知
	 * @param jPushLocalNotification 本地通知
	 */
	public void addLocalNotification(JPushLocalNotification jPushLocalNotification) {
		JPushInterface.addLocalNotification(QSportsApplication.getInstance(), jPushLocalNotification);
	}
	
}
