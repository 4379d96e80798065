// Stand-in for the JPush SDK, which no registry serves: no push server; a push arrives as a broadcast to push/JPushReceiver, local notifications are posted through NotificationManager.
package cn.jpush.android.api;

import java.util.UUID;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String CHANNEL_ID = "jpush_local";

	/** Set by stopPush, cleared by resumePush; while set, local notifications are not posted. */
	public static boolean pushStopped;

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Does nothing here, unlike JPush, which starts its push service and registers with its
	 * server.
	 */
	public static void init(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void stopPush(Context context) {
		pushStopped = true;
	}

	public static void resumePush(Context context) {
		pushStopped = false;
	}

	/** An id made once per install and kept in the app's preferences. */
	public static String getRegistrationID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
		String id = prefs.getString("registration_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("registration_id", id).commit();
		}
		return id;
	}

	/**
	 * Posts at once, and builderId is never read, so the default notification style is always
	 * used.
	 */
	public static void addLocalNotification(Context context, JPushLocalNotification ln) {
		if (pushStopped) {
			return;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "JPush", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// A tap is delivered to the app's receiver as an opened notification.
		Intent opened = new Intent(ACTION_NOTIFICATION_OPENED);
		opened.setPackage(context.getPackageName());
		opened.putExtra(EXTRA_NOTIFICATION_ID, (int) ln.getNotificationId());
		opened.putExtra(EXTRA_EXTRA, ln.getExtras());
		builder.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(ln.getTitle())
				.setContentText(ln.getContent())
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getBroadcast(context, (int) ln.getNotificationId(), opened,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		nm.notify((int) ln.getNotificationId(), builder.build());
	}
}
