/*
 * Handles JPush broadcasts by action. Registration ids, notification ids, opens, rich-push extras
 * and connection changes go to the static callback when one is set; custom messages and
 * notification taps are handled here. A custom message marked as a red packet sets
 * QSportsApplication.updatePending, and a tap reads that flag to choose which screens to open and
 * when to send the delayed "show_red_packets_action" broadcast.
 */
package com.evmetix.qsports.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.evmetix.qsports.MainActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.activity.my.MyNoticeActivity;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;

import request.RequestSender;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

	/**
	 * Set from outside this class; every branch checks it for null, so events that arrive before
	 * it is set are only logged.
	 */
	public static PushCallback callback;

	@Override
	public void onReceive(final Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		LogUtil.log("yeqiz", intent.getAction());
		LogUtil.log("yeqiz", bundle.getString("message"));
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			LogUtil.log("JPush", "[广播消息] 接收Registration Id : " + regId);

			if (callback != null) {
				callback.onRegistrationIdReceived(regId);
			}

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			LogUtil.log("JPush", "[广播消息] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

			LogUtil.log("JPush", "[广播消息] 接收到推送下来的自定义附加数据: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			try {
				// A missing extra becomes an empty string, which JSONObject rejects; the
				// JSONException is caught and the message keeps its original text.
				JSONObject object = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA, ""));
				// opt returns the raw value, so only the string "2" matches; a numeric 2 in the
				// extras does not count as a red packet.
				if ("2".equals(object.opt("msg_type"))) {
					//收到红包
					QSportsApplication.updatePending = true;
					message = "运动猿给您发了一个红包！";
					//延迟2秒发红包广播
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Runs two seconds after the message arrives, on the looper of the
							// thread that ran onReceive.
							Intent intent = new Intent("show_red_packets_action");
							context.sendBroadcast(intent);
						}
					}, 2000);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			//延迟一秒发送请求
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
                    // Sent one second after every custom message, red packet or not.
                    new RequestSender(QSportsApplication.getInstance(), QSportsApplication.getCurrentUser()).send();
				}
            }, 1000);

			// The message reaches the user as a notification only while the app is in the
			// background; for a red packet the content is the replacement text set above.
			if(AppUtils.isAppInBackground()) {
				JPushLocalNotification ln = new JPushLocalNotification();
				ln.setContent(message);
				ln.setTitle("运动猿");
				ln.setBuilderId(1);
				// Every such notification uses this same fixed id.
				ln.setNotificationId(13554);
				ln.setExtras(bundle.getString(JPushInterface.EXTRA_EXTRA));
				JPushManager.getInstance().addLocalNotification(ln);
			}
		}else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			LogUtil.log("yeqiz", intent.getAction());
			LogUtil.log("JPush", "[广播消息] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

			LogUtil.log("JPush", "[广播消息] 接收到推送下来的附加内容: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

			LogUtil.log("JPush", "[广播消息] 接收到推送下来的通知的ID: " + notifactionId);

			if (callback != null) {
				callback.onNotificationReceived(notifactionId);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			LogUtil.log("yeqiz", "[广播消息] 用户点击打开了通知");
			//点击通知打开app
			boolean isAppRunning = AppUtils.isProcessRunning("com.evmetix.qsports");
			// A running app with no pending red packet gets MainActivity with MyNoticeActivity on
			// top; with one pending it gets MainActivity alone, plus the broadcast after five
			// seconds.
			if(isAppRunning){
				if (!QSportsApplication.updatePending) {
					Intent appIntent = new Intent(context, MainActivity.class);
					appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Intent myNoticeIntent = new Intent(context, MyNoticeActivity.class);
					context.startActivities(new Intent[]{appIntent, myNoticeIntent});
				} else {
					Intent appIntent = new Intent(context, MainActivity.class);
					appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(appIntent);
					//延迟5秒发红包广播
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent("show_red_packets_action");
							context.sendBroadcast(intent);
						}
					}, 5000);

				}
			}else{
				// When the process is not running, the app is started from its launch intent with
				// an empty launchBundle extra.
				Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.evmetix.qsports");
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
						Intent.FLAG_ACTIVITY_NEW_TASK);
				launchIntent.putExtra("launchBundle", new Bundle());
				context.startActivity(launchIntent);

				// In this branch the five-second broadcast is sent when updatePending is false,
				// the reverse of the condition used for a running app.
				if(!QSportsApplication.updatePending) {
					//延迟5秒发红包广播
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent("show_red_packets_action");
							context.sendBroadcast(intent);
						}
					}, 5000);
				}
			}

			if (callback != null) {
				callback.onNotificationOpened();
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			LogUtil.log("JPush", "[广播消息] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

			if (callback != null) {
				callback.onRichPushReceived(bundle.getString(JPushInterface.EXTRA_EXTRA));
			}

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to disconnected when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w("JPush", "[广播消息]" + intent.getAction() + " connected state change to " + connected);

			if (callback != null) {
				callback.onConnectionChanged(connected);
			}

		} else {
			LogUtil.log("JPush", "[广播消息] Unhandled intent - " + intent.getAction());
		}
	}




}
