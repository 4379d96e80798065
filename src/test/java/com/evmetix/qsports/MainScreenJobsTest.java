/*
 * Tests of what the main screen does on start and from its top bar, run against the test backend
 * through AppTestBase. They cover auto-login once the network returns, the optional and forced
 * update dialogs, choosing a city or taking the located one, the search popup, the notice badge,
 * the My tab following a profile edit, and the double back press. Each test drives screens as a
 * user would and waits on the main looper for backend answers. back and count are small helpers
 * shared by these tests.
 */
package com.evmetix.qsports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evmetix.qsports.activity.changguan.ChangguanListActivity;
import com.evmetix.qsports.activity.city.CityChoose;
import com.evmetix.qsports.activity.login.LoginActivity;
import com.evmetix.qsports.activity.my.MyEditUserActivity;
import com.evmetix.qsports.activity.my.MyNoticeActivity;
import com.evmetix.qsports.activity.sportsclub.SportsActivityActivity;
import com.evmetix.qsports.activity.sportsclub.SportsClubActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenJobsTest extends AppTestBase {

	@Test
	public void startLogsInWithTheSavedPhoneAndPasswordOnceTheNetworkIsBack() throws Exception {
		// Logging in once leaves a saved phone and password behind; restartApp then clears the
		// current user, as a new process would.
		login("13800000000", "123456");
		restartApp();
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, the start cannot log in and shows the no-network toast instead.
		shadowOf(cm).setActiveNetworkInfo(null);
		final MainActivity main = start(MainActivity.class, null);
		assertTrue(ShadowToast.showedToast("当前网络不可用，请检查网络设置"));
		// Two seconds of looper time with no login show that no login happens while there is no
		// network.
		idle(2000);
		assertFalse(QSportsApplication.refreshRequired);
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_login).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(network);
		// After the network is restored, the connectivity broadcast is sent to the running main
		// screen.
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		await("auto-login", () -> QSportsApplication.refreshRequired);
		// The expected name and badge count are what the backend holds for this user.
		await("my tab", () -> "运动达人".equals(text(main, R.id.my_name)));
		assertEquals(View.GONE, main.findViewById(R.id.my_login).getVisibility());
		assertEquals("1", text(main, R.id.text_notice_badge));
		assertEquals(View.VISIBLE, main.noticeBadge.getVisibility());
	}

	@Test
	public void optionalUpdateIsNotOfferedAgainAfterNextTime() throws Exception {
		start(MainActivity.class, null);
		Dialog dialog = value("update dialog", () -> ShadowDialog.getLatestDialog());
		assertEquals("版本更新 1.1", ((android.widget.TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		// The left button declines the optional update and closes the dialog.
		dialog.findViewById(R.id.dialog_left_button).performClick();
		assertFalse(dialog.isShowing());
		// Clearing the latest dialog lets the check below see whether the second start showed any.
		ShadowDialog.reset();
		start(MainActivity.class, null);
		idle(3000);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void forcedUpdateCannotBeCancelledAndDownloadsTheNewVersion() throws Exception {
		// Marking the first row of the backend's versions table with isforce "1" makes the offered
		// update forced.
		table(backend, "versions").get(0).addProperty("isforce", "1");
		start(MainActivity.class, null);
		Dialog dialog = value("update dialog", () -> ShadowDialog.getLatestDialog());
		// Back leaves a forced update dialog open.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_right_button).performClick();
		assertEquals("版本下载中...", ShadowToast.getTextOfLatestToast());
		// The download ends with a VIEW intent on the downloaded file, started from the
		// application.
		Intent install = value("install", () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		File apk = new File(install.getData().getPath());
		// The file name and its non-zero size show that the APK was written.
		assertEquals("2.apk", apk.getName());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void chosenCityShowsOnTheMainScreenAndEveryTabReloadsForIt() throws Exception {
		final MainActivity main = start(MainActivity.class, null);
		// The tabs must have rows first, so that the reload below shows up as their emptying.
		await("rows", rows(main, R.id.stadium_listview, R.id.competitionsListView, R.id.list_sport));
		click(main, R.id.text_city);
		CityChoose choose = next(main, CityChoose.class);
		final ListView list = (ListView) choose.findViewById(R.id.city_listview);
		await("cities", () -> list.getAdapter().getCount() > 0);
		EditText search = (EditText) choose.findViewById(R.id.city_search_edit);
		// The filter applies as soon as the text is set, with no waiting: one text leaves no city,
		// the other exactly one.
		search.setText("北京");
		assertEquals(0, list.getAdapter().getCount());
		search.setText("株");
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		// Picking a city finishes the chooser at once.
		assertTrue(choose.isFinishing());
		// Runs what is already due, so the main screen takes the choice.
		idle(0);
		assertEquals("株洲", text(main, R.id.text_city));
		// count gives -1 for a list without an adapter, so only lists emptied for the new city
		// pass.
		await("tabs reloaded", () -> count(main, R.id.stadium_listview) == 0 && count(main, R.id.competitionsListView) == 0
				&& count(main, R.id.list_sport) == 0);
	}

	@Test
	public void locatedCityIsOfferedAndTakenOnConfirm() throws Exception {
		// The located position is supplied through qsports.location.* system properties.
		String[] keys = { "lat", "lng", "province", "city", "district", "address", "adcode" };
		String[] values = { "27.827433", "113.133853", "湖南省", "株洲市", "荷塘区", "湖南省株洲市荷塘区", "430200" };
		for (int i = 0; i < keys.length; i++) {
			System.setProperty("qsports.location." + keys[i], values[i]);
		}
		try {
			// With firstStart false, the test expects the start to offer the located city.
			QSportsApplication.firstStart = false;
			final MainActivity main = start(MainActivity.class, null);
			// Waits for an AlertMessageDialog in particular, since another kind of dialog may be
			// the latest one meanwhile.
			Dialog dialog = value("offer", () -> ShadowDialog.getLatestDialog() instanceof com.evmetix.qsports.widget.AlertMessageDialog
					? ShadowDialog.getLatestDialog() : null);
			assertEquals("您的所在地是【株洲市】,是否切换至【株洲市】?",
					((android.widget.TextView) dialog.findViewById(R.id.textview_dialog_title)).getText().toString());
			// The view with id alertTitle serves as the confirm button of this dialog.
			dialog.findViewById(R.id.alertTitle).performClick();
			idle(0);
			assertEquals("株洲", text(main, R.id.text_city));
			// The current region's code is the adcode of the location.
			assertEquals("430200", QSportsApplication.getCurrentRegion().getRegion_code());
		} finally {
			// The properties are cleared even when the test fails, so later tests see no location.
			for (String key : keys) {
				System.clearProperty("qsports.location." + key);
			}
		}
	}

	@Test
	public void searchOpensTheListOfTheChosenKindWithTheText() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.text_search);
		main.searchPopup.dismiss(); // closed without searching: nothing opens
		assertNull(shadowOf(main).getNextStartedActivity());
		int[] options = { R.id.tv_selector1, R.id.tv_selector2, R.id.tv_selector3 };
		Class<?>[] screens = { ChangguanListActivity.class, SportsClubActivity.class, SportsActivityActivity.class };
		// Each round picks one kind in the selector and expects that kind's list screen, with the
		// typed text as search_content.
		for (int i = 0; i < 3; i++) {
			click(main, R.id.text_search);
			View popup = main.searchPopup.getContentView();
			popup.findViewById(R.id.tv_selector).performClick();
			popup.findViewById(options[i]).performClick();
			((EditText) popup.findViewById(R.id.edittext)).setText("羽毛球");
			popup.findViewById(R.id.tv_ok).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals("羽毛球", intent.getStringExtra("search_content"));
		}
	}

	@Test
	public void noticesAskForLoginFirstThenListAndTheBadgeCountsDownAfterReading() throws Exception {
		final MainActivity main = start(MainActivity.class, null);
		click(main, R.id.image_notice);
		// Tapping notices while logged out opens the login screen; logging in there is what makes
		// the badge appear.
		login(next(main, LoginActivity.class), "13800000000", "123456");
		await("badge", () -> main.noticeBadge.getVisibility() == View.VISIBLE);
		assertEquals("1", text(main, R.id.text_notice_badge));
		click(main, R.id.image_notice);
		// The request is only peeked, so next can still take it. It is kept to route the notice
		// screen's result back.
		Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
		final MyNoticeActivity notices = next(main, MyNoticeActivity.class);
		final ListView list = (ListView) notices.findViewById(R.id.noticelistView);
		await("notices", () -> list.getAdapter().getCount() == 2);
		list.getAdapter().getView(1, null, list).findViewById(R.id.container).performClick(); // the older notice, still unread
		// The notice screen's result is handed to the main screen here, and the badge hides once
		// the last unread notice is read.
		shadowOf(main).receiveResult(request, shadowOf(notices).getResultCode(), shadowOf(notices).getResultIntent());
		assertEquals(View.GONE, main.noticeBadge.getVisibility());
	}

	@Test
	public void myTabFollowsAProfileChange() throws Exception {
		login("13800000000", "123456");
		final MainActivity main = start(MainActivity.class, null);
		await("my tab", () -> "运动达人".equals(text(main, R.id.my_name)));
		// The edit screen is started on its own, not from the main screen, so the new name has to
		// reach the main screen without a result.
		MyEditUserActivity edit = start(MyEditUserActivity.class, null);
		((EditText) edit.findViewById(R.id.name)).setText("跑步达人");
		click(edit, R.id.save);
		await("new name", () -> "跑步达人".equals(text(main, R.id.my_name)));
	}

	@Test
	public void backTwiceExits() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		// The first back press only shows a toast; the second finishes the screen.
		back(main);
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	static void back(MainActivity main) {
		// A key press is sent as a DOWN followed by an UP, as a real press delivers it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	static int count(MainActivity main, int listId) {
		ListView list = (ListView) main.findViewById(listId);
		// Returns -1 when there is no adapter yet, so such a list never counts as emptied.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}
}
