/*
 * Push events the receiver forwards for five of its actions, when its static callback field is
 * set.
 */
package com.evmetix.qsports.push;

public interface PushCallback {
	public void onRegistrationIdReceived(String regId);
	public void onNotificationReceived(int notificationId);
	public void onNotificationOpened();
	public void onConnectionChanged(boolean connected);
	public void onRichPushReceived(String extras);
}
