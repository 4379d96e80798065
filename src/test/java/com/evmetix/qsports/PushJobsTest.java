/*
 * Drives the app's push handling end to end. Each test logs in, stages rows in the backend tables,
 * then fires a broadcast shaped like a JPush delivery and checks what the app does with it. The
 * msg_type in the extra JSON picks the path: "2" raises the red packet popup and "1" handles a
 * notice. The push helper sends the intent and then idles the main looper, so the receiver and its
 * follow-up requests have run before the assertions.
 */
package com.evmetix.qsports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evmetix.qsports.activity.my.MyNoticeActivity;
import com.evmetix.qsports.widget.NoticeDialog;

import com.google.gson.JsonObject;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PushJobsTest extends AppTestBase {

	@Test
	public void redPacketPushRaisesThePopupThatLoadsTheBalance() throws Exception {
		login("13800000000", "123456");
		start(MainActivity.class, null);
		idle(3000);
		// Clears any dialogs shown during startup, so getLatestDialog below can only return one
		// raised by the push.
		ShadowDialog.reset();
		// the server grants a red packet, then pushes
		table(backend, "redpockets").add(row("cust_id", "C10001", "assets_type", "11", "assets_state", "0",
				"agent_name", "乐跑星", "fundavl", "8.88", "get_date", "20990101"));
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"msg_type\":\"2\"}");
		// The flag is already set once the receiver has handled the push, before any dialog
		// interaction, and only closing the dialog clears it again.
		assertTrue(QSportsApplication.updatePending);
		final NoticeDialog dialog = value("red packet", () -> (NoticeDialog) ShadowDialog.getLatestDialog());
		// Tapping the price view is what loads the balance; the content text only reads 8.88 once
		// that request answers, so the test awaits it instead of asserting at once.
		dialog.findViewById(R.id.tv_price).performClick();
		await("balance", () -> "8.88".equals(((android.widget.TextView) dialog.findViewById(R.id.tv_notice_content)).getText().toString()));
		dialog.findViewById(R.id.iv_close).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(QSportsApplication.updatePending);
	}

	@Test
	public void customMessageInTheBackgroundIsNotifiedAndTheUnreadCountReread() throws Exception {
		login("13800000000", "123456");
		final MainActivity main = start(MainActivity.class, null);
		idle(3000);
		// the server stores a new notice, then pushes
		table(backend, "notices").add(row("id", "MSG9", "cust_id", "C10001", "title", "通知",
				"content", "您有一条新通知", "addtime", "20990101000000", "messageflag", "1"));
		// Registers the app's own process with cached importance in the shadow ActivityManager, so
		// the receiver sees the app in the background and posts a system notification.
		ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(context().getPackageName(), 1, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(am).setProcesses(java.util.Collections.singletonList(process));
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"msg_type\":\"1\"}");
		NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up under 13554, not under the EXTRA_NOTIFICATION_ID of 1 that
		// push sets.
		Notification n = shadowOf(nm).getNotification(13554);
		assertEquals("运动猿", shadowOf(n).getContentTitle().toString());
		assertEquals("您有一条新通知", shadowOf(n).getContentText().toString());
		await("unread count", () -> main.noticeBadge.getVisibility() == View.VISIBLE);
		assertEquals("2", text(main, R.id.text_notice_badge));
	}

	@Test
	public void openedNotificationShowsTheNoticesOverTheMainScreen() throws Exception {
		login("13800000000", "123456");
		// Nothing is started beforehand: opening the notification alone must start both screens.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"msg_type\":\"1\"}");
		// The first intent taken must name the notice screen and the second the main screen.
		Intent top = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent below = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MyNoticeActivity.class.getName(), top.getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), below.getComponent().getClassName());
	}

	/**
	 * Pairs consecutive arguments as property name and value, e.g. row("cust_id", "C10001") gives
	 * {"cust_id":"C10001"}; every value is stored as a JSON string, even "8.88". An odd argument
	 * count throws on the last index.
	 */
	static JsonObject row(String... fieldsAndValues) {
		JsonObject row = new JsonObject();
		for (int i = 0; i < fieldsAndValues.length; i += 2) {
			row.addProperty(fieldsAndValues[i], fieldsAndValues[i + 1]);
		}
		return row;
	}

	/** A push as the system delivers it to the receiver the manifest declares. */
	static void push(String action, String extra) {
		Intent intent = new Intent(action);
		// Category and explicit package both carry the app's package name, which limits the
		// broadcast to this app.
		intent.addCategory(context().getPackageName());
		intent.setPackage(context().getPackageName());
		// The same text as the staged notice content, so the notification text assertion holds
		// whichever of the two the receiver shows.
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, "您有一条新通知");
		// This JSON carries msg_type, which selects the handling path.
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1);
		context().sendBroadcast(intent);
		// Runs the queued main-looper work, so the receiver has handled the broadcast when push
		// returns.
		idle(0);
	}
}
