/*
 * Drives the My section: a user's page with trends and follows, publishing, trend comments,
 * profile editing, follow and fan lists, the user's own comments, notices and the daily sign-in.
 * Backend data is set up and checked directly through ask. ask posts a KESB-style JSON envelope to
 * /kesb_req and returns the first answer's ANS_COMM_DATA array. pickPhoto writes a real JPEG file
 * and answers MediaStore queries with only that file. It then picks the file in
 * ImageSelectorActivity and hands the result back to the host. Results between activities are not
 * routed for the test, so a test takes the started intent with peekNextStartedActivity before
 * next(...) and later passes it to receiveResult.
 */
package com.evmetix.qsports.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.evmetix.qsports.AppTestBase;
import com.evmetix.qsports.MainActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.map.ChangGuangLocationActivity;
import com.evmetix.qsports.widget.AlertMessageDialog;
import com.evmetix.qsports.widget.ConfirmDialog;
import com.evmetix.qsports.widget.ImageCut.CropImageActivity;
import com.evmetix.qsports.widget.ImageSelector.ImageSelectorActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class AccountJobsTest extends AppTestBase {

	@Test
	public void aUsersPageShowsTheProfilePagesTrendsAndFollowsAndUnfollows() throws Exception {
		// Eleven entries are posted for C10002 before any screen loads. The counts of 10 on the
		// first page and 12 after pulling rest on these plus what the backend already holds.
		for (int i = 1; i <= 11; i++)
			ask(backend, "7101801", "cust_id", "C10002", "content", "动态" + i);
		ask(backend, "7101101", "cust_id", "C10001", "lover_cust_id", "C10002");
		login("13800000000", "123456");
		MainActivity main = start(MainActivity.class, null);
		tap(main.findViewById(R.id.my_followed));
		MyFocusActivity focus = next(main, MyFocusActivity.class);
		ListView follows = (ListView) focus.findViewById(R.id.focus_list);
		await("follows", () -> follows.getAdapter().getCount() == 1);
		// A null view is enough, because only the position picks the followed user.
		follows.performItemClick(null, 0, 0);
		MyUserCenterActivity page = next(focus, MyUserCenterActivity.class);
		ListView trends = (ListView) page.findViewById(R.id.trend_list);
		// The first page stops at 10 rows, even though more are stored.
		await("profile and first page", () -> trends.getAdapter().getCount() == 10);
		assertEquals("王队长", text(page, R.id.nickname_text));
		assertEquals("岳麓区", text(page, R.id.region_text));
		tap(page.findViewById(R.id.radio_profile_bar));
		// Idling lets the tab switch settle, so that the pull reaches the list.
		shadowOf(Looper.getMainLooper()).idle();
		// Pulling by -300 makes the list ask for its next page, which grows it from 10 to 12 rows.
		pull(page.findViewById(R.id.pull_refresh_view), -300);
		await("second page", () -> trends.getAdapter().getCount() == 12);
		assertEquals(View.VISIBLE, page.findViewById(R.id.attention_button).getVisibility());
		// While attention_button shows, the user is followed. Tapping it unfollows and swaps in
		// detach_button, and tapping that one follows again.
		tap(page.findViewById(R.id.attention_button));
		await("unfollowed", () -> "已经取消关注".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, page.findViewById(R.id.detach_button).getVisibility());
		tap(page.findViewById(R.id.detach_button));
		await("followed", () -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, page.findViewById(R.id.attention_button).getVisibility());
		// After an unfollow and a follow, C10002 is back to one follower, so the server saw both
		// changes.
		assertEquals("1", ask(backend, "7001303", "cust_id", "C10002").getJSONObject(0).getString("myfollowers"));
	}

	@Test
	public void publishATrendWithAPhotoFromMyPage() throws Exception {
		login("13800000000", "123456");
		MainActivity main = start(MainActivity.class, null);
		tap(main.findViewById(R.id.my_personal));
		MyUserCenterActivity page = next(main, MyUserCenterActivity.class);
		tap(page.findViewById(R.id.radio_profile_bar));
		tap(page.findViewById(R.id.start_travel_btn));
		MyPublishTrendActivity publish = next(page, MyPublishTrendActivity.class);
		tap(publish.findViewById(R.id.btn_red));
		// Empty content is refused on the device before any upload.
		assertEquals("请输入动态内容", ShadowToast.getTextOfLatestToast());
		tap(publish.findViewById(R.id.btn_add_photo));
		// Multi mode is used because the publish screen opens the selector allowing more than one
		// image.
		pickPhoto(publish, true);
		// After one photo is picked, the container holds two child views.
		assertEquals(2, ((ViewGroup) publish.findViewById(R.id.photo_container)).getChildCount());
		type(publish, R.id.et_comment, "晨跑五公里");
		tap(publish.findViewById(R.id.btn_red));
		await("published", () -> publish.isFinishing());
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		JSONObject trend = ask(backend, "7101802", "cust_id", "C10001").getJSONObject(0);
		assertEquals("晨跑五公里", trend.getString("content"));
		// Uploaded files are stored under a path that starts with the user's id.
		assertTrue(trend.getString("fileurls").startsWith("qsports/android/C10001/"));
		HttpURLConnection photo = (HttpURLConnection) new URL(backend.url() + "/oss/" + trend.getString("fileurls")).openConnection();
		// Fetching the stored key through /oss/ and checking image/jpeg shows that the picked
		// file's bytes were really uploaded.
		assertEquals("image/jpeg", photo.getContentType());
	}

	@Test
	public void trendDetailShowsCommentsAndTakesANewOne() throws Exception {
		ask(backend, "7101801", "cust_id", "C10001", "content", "周末约球");
		login("13800000000", "123456");
		MainActivity main = start(MainActivity.class, null);
		tap(main.findViewById(R.id.my_personal));
		MyUserCenterActivity page = next(main, MyUserCenterActivity.class);
		ListView trends = (ListView) page.findViewById(R.id.trend_list);
		await("trend", () -> trends.getAdapter().getCount() == 1);
		// The row is clicked through its own view from getView, because the row handles the click
		// itself.
		trends.getAdapter().getView(0, null, trends).performClick();
		MyTrendDetailActivity detail = next(page, MyTrendDetailActivity.class);
		assertEquals("周末约球", text(detail, R.id.trend_content));
		ListView comments = (ListView) detail.findViewById(R.id.trend_comment_list);
		tap(detail.findViewById(R.id.add_comment_submit_btn));
		// An empty comment is refused, and the toast has to be awaited here.
		await("empty comment refused", () -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		type(detail, R.id.add_comment_content_input, "算我一个");
		tap(detail.findViewById(R.id.add_comment_submit_btn));
		await("comment listed", () -> comments.getAdapter().getCount() == 1);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// A successful comment clears the input box.
		assertEquals("", text(detail, R.id.add_comment_content_input));
	}

	@Test
	public void editTheProfileWithPhotosRegionBirthdayAndSports() throws Exception {
		// The map screen is expected to locate at an address containing 麓山南路 while these are set.
		// They are cleared once it has done so, so that they do not affect later tests.
		System.setProperty("qsports.location.city", "长沙市");
		System.setProperty("qsports.location.address", "湖南省长沙市岳麓区麓山南路");
		login("13800000000", "123456");
		MainActivity main = start(MainActivity.class, null);
		tap(main.findViewById(R.id.my_personal));
		MyUserCenterActivity page = next(main, MyUserCenterActivity.class);
		tap(page.findViewById(R.id.edit_user_button));
		MyEditUserActivity edit = next(page, MyEditUserActivity.class);
		type(edit, R.id.name, "跑步达人");
		tap(edit.findViewById(R.id.gender_value));
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		assertEquals("女", text(edit, R.id.gender_value));
		tap(edit.findViewById(R.id.birthday_layout));
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 10 is November, and the date is stored as
		// "19951103".
		date.updateDate(1995, 10, 3);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		tap(edit.findViewById(R.id.region_layout));
		// The request must be taken before next(...), so that the map's result can be passed back
		// with it.
		Intent request = shadowOf(edit).peekNextStartedActivity();
		ChangGuangLocationActivity map = next(edit, ChangGuangLocationActivity.class);
		await("located", () -> text(map, R.id.map_address_tv).contains("麓山南路"));
		System.clearProperty("qsports.location.city");
		System.clearProperty("qsports.location.address");
		tap(map.findViewById(R.id.map_sure));
		shadowOf(edit).receiveResult(request, Activity.RESULT_OK, shadowOf(map).getResultIntent());
		assertEquals("湖南省长沙市岳麓区麓山南路", text(edit, R.id.region_value));
		tap(edit.findViewById(R.id.portrait));
		// The portrait needs a single image, which is then cropped.
		pickPhoto(edit, false);
		request = shadowOf(edit).peekNextStartedActivity();
		CropImageActivity crop = next(edit, CropImageActivity.class);
		byText(crop.getWindow().getDecorView(), "确定").performClick();
		// The cropped image reaches the edit screen only through this result.
		shadowOf(edit).receiveResult(request, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		tap(edit.findViewById(R.id.change_background));
		// The background is picked without a crop step.
		pickPhoto(edit, false);
		tap(edit.findViewById(R.id.sports_type_layout));
		GridView sports = (GridView) edit.sportsPopup.getContentView().findViewById(R.id.gv_list);
		for (int i = 0; i < sports.getAdapter().getCount(); i++)
			sports.getAdapter().getView(i, null, sports).performClick(); // toggles: on for those not chosen
		tap(edit.sportsPopup.getContentView().findViewById(R.id.tv_button));
		// Confirming the popup sets sportsPopup to null, so the popup must not be used after this.
		assertTrue(edit.sportsPopup == null);
		type(edit, R.id.autograph_desc, "加油\uD83D\uDE00");
		tap(edit.findViewById(R.id.save));
		assertEquals("不支持输入表情符号", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.autograph_desc, "每天一万步");
		tap(edit.findViewById(R.id.save));
		await("saved", () -> "编辑个人资料成功".equals(ShadowToast.getTextOfLatestToast()));
		// The values are checked on the server, not on screen, so each one must have been stored.
		JSONObject me = ask(backend, "7001303", "cust_id", "C10001").getJSONObject(0);
		assertEquals("跑步达人", me.getString("name"));
		assertEquals("2", me.getString("gender"));
		assertEquals("19951103", me.getString("birthday"));
		assertEquals("每天一万步", me.getString("autograph"));
		assertTrue(me.getString("photokey").startsWith("qsports/android/C10001/"));
		assertTrue(me.getString("backgroundphoto").startsWith("qsports/android/C10001/"));
		assertTrue(me.getString("sports_type").split(",").length > 2);
		// The My tab shows the new name without being reopened.
		assertEquals("跑步达人", text(main, R.id.my_name));
	}

	@Test
	public void followsAndFansWithUnfollowFromTheList() throws Exception {
		// Three pairings are set up so that C10001 starts with two follows and one fan, as the
		// counts asserted below show.
		ask(backend, "7101101", "cust_id", "C10001", "lover_cust_id", "C10002");
		ask(backend, "7101101", "cust_id", "C10001", "lover_cust_id", "C10003");
		ask(backend, "7101101", "cust_id", "C10003", "lover_cust_id", "C10001");
		login("13800000000", "123456");
		MainActivity main = start(MainActivity.class, null);
		assertEquals("2", text(main, R.id.my_followed_attentions_fans));
		tap(main.findViewById(R.id.my_followed));
		Intent request = shadowOf(main).peekNextStartedActivity();
		MyFocusActivity focus = next(main, MyFocusActivity.class);
		ListView follows = (ListView) focus.findViewById(R.id.focus_list);
		await("follows", () -> follows.getAdapter().getCount() == 2);
		// The row is removed at once, before the server replies. That is why the count is asserted
		// before waiting for the toast.
		follows.getAdapter().getView(0, null, follows).findViewById(R.id.select_radio).performClick();
		assertEquals(1, follows.getAdapter().getCount());
		await("unfollowed", () -> "取消关注成功！".equals(ShadowToast.getTextOfLatestToast()));
		// RESULT_OK tells the caller that the list changed and its counts need reloading.
		assertEquals(Activity.RESULT_OK, shadowOf(focus).getResultCode());
		// Feeding the result to main makes it reload the count, which drops from 2 to 1.
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
		await("count refreshed", () -> "1".equals(text(main, R.id.my_followed_attentions_fans)));
		tap(main.findViewById(R.id.my_fans));
		MyFansActivity fans = next(main, MyFansActivity.class);
		ListView list = (ListView) fans.findViewById(R.id.list);
		await("fans", () -> list.getAdapter().getCount() == 1);
		assertEquals("李教练", text(list.getAdapter().getView(0, null, list), R.id.name));
		list.performItemClick(null, 0, 0);
		// Opening a fan passes that fan's id as the "cust_id" extra.
		assertEquals("C10003", shadowOf(fans).getNextStartedActivity().getStringExtra("cust_id"));
	}

	@Test
	public void myCommentsOpenTheCommentedTrend() throws Exception {
		// Sets up a comment by C10001 on object T1 with objtype 7, so that T1 appears in C10001's
		// comment list.
		ask(backend, "7101401", "cust_id", "C10001", "objtype", "7", "objid", "T1", "content", "打得漂亮");
		login("13800000000", "123456");
		MainActivity main = start(MainActivity.class, null);
		tap(main.findViewById(R.id.my_comment_layout));
		MyCommentActivity comments = next(main, MyCommentActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.listView);
		await("my comments", () -> list.getAdapter().getCount() > 0);
		// Clicks only the row whose objid is T1, because other comments may be listed before it.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if ("T1".equals(((com.evmetix.qsports.entities.Resp7101404) list.getAdapter().getItem(i)).getObjid()))
				list.performItemClick(null, i, i);
		// The detail screen opens after a delay, so the test waits for it instead of expecting it
		// at once.
		MyTrendDetailActivity detail = awaitNext(comments, MyTrendDetailActivity.class);
		assertEquals("今天的羽毛球打得很过瘾！", text(detail, R.id.trend_content));
		ListView replies = (ListView) detail.findViewById(R.id.trend_comment_list);
		await("its comments", () -> replies.getAdapter().getCount() == 1);
	}

	@Test
	public void theMessagesMenuOpensItsThreeScreens() throws Exception {
		login("13800000000", "123456");
		// nothing in the app starts the messages menu: it runs from its explicit intent
		MyMessageActivity menu = start(MyMessageActivity.class, new Intent(context(), MyMessageActivity.class));
		tap(menu.findViewById(R.id.privateMsgLayout));
		next(menu, MyPrivateMSGActivity.class);
		tap(menu.findViewById(R.id.commentLayout));
		next(menu, MyCommentAboutMeActivity.class);
		tap(menu.findViewById(R.id.noticeLayout));
		MyNoticeActivity notices = next(menu, MyNoticeActivity.class);
		// The list fills from the server, and two notices are expected for C10001.
		await("notices", () -> ((ListView) notices.findViewById(R.id.noticelistView)).getAdapter().getCount() == 2);
	}

	@Test
	public void noticesListMarkReadDetailAndClear() throws Exception {
		// main starts before the login, so the badge has to update once the login lands.
		MainActivity main = start(MainActivity.class, null);
		login("13800000000", "123456");
		await("badge", () -> "1".equals(text(main, R.id.text_notice_badge)));
		main.findViewById(R.id.image_notice).performClick();
		Intent request = shadowOf(main).peekNextStartedActivity();
		MyNoticeActivity notices = next(main, MyNoticeActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.noticelistView);
		await("notices", () -> list.getAdapter().getCount() == 2);
		// Works out which row is unread. If row 0 has messageflag "1", index 0 is unread;
		// otherwise index 1 is.
		int unread = "1".equals(((com.evmetix.qsports.entities.Resp6001601) list.getAdapter().getItem(0)).getMessageflag()) ? 0 : 1;
		View row = list.getAdapter().getView(unread, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.unreadDot).getVisibility());
		tap(row.findViewById(R.id.container));
		MyNoticeDetailActivity detail = awaitNext(notices, MyNoticeDetailActivity.class);
		assertEquals("欢迎使用", text(detail, R.id.noticeTitle));
		assertEquals("欢迎加入，预订场馆享优惠。", text(detail, R.id.noticeText));
		// Opening a notice's detail marks it read, so its row loses the dot.
		assertEquals(View.GONE, list.getAdapter().getView(unread, null, list).findViewById(R.id.unreadDot).getVisibility());
		tap(notices.findViewById(R.id.successbutton));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(2, list.getAdapter().getCount());
		tap(notices.findViewById(R.id.successbutton));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await("cleared", () -> list.getAdapter().getCount() == 0);
		// Clearing also deletes the notices on the server.
		assertEquals(0, ask(backend, "6001601", "cust_id", "C10001").length());
		// The badge hides only after the result of the notices screen is passed back to main.
		shadowOf(main).receiveResult(request, shadowOf(notices).getResultCode(), shadowOf(notices).getResultIntent());
		assertEquals(View.GONE, main.findViewById(R.id.text_notice_badge).getVisibility());
	}

	@Test
	public void signInOnceADayFromTheMyTab() throws Exception {
		login("13800000000", "123456");
		MainActivity main = start(MainActivity.class, null);
		// An update dialog opens first and covers the sign-in button, so it has to be dismissed
		// before the button is tapped.
		await("update offered", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_button).performClick(); // 下次提示
		tap(main.findViewById(R.id.is_sign));
		await("signed in", () -> ShadowDialog.getLatestDialog() instanceof AlertMessageDialog);
		// The first sign-in of the day earns 5 points and a streak of 1.
		assertEquals("今天获得5积分,您已连续签到1天", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textview_dialog_title)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle).performClick();
		tap(main.findViewById(R.id.is_sign)); // a second time the same day: what was earned is shown again
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The total is read from the server, so an award from the second tap would show here.
		assertEquals(125, ask(backend, "7001303", "cust_id", "C10001").getJSONObject(0).getDouble("totalpoints"), 0);
	}

	/** Picks the image the media store holds in the selector the host just opened. */
	static void pickPhoto(Activity host, boolean multi) throws Exception {
		// Using uptimeMillis in the name gives each call its own file, so photos picked later do
		// not overwrite earlier ones.
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/p" + SystemClock.uptimeMillis() + ".jpg");
		file.getParentFile().mkdirs();
		// A blank 64 by 48 image is written as a real JPEG so that the upload sends valid image
		// bytes.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
		// The provider replaces the one registered for MediaStore.AUTHORITY. Its query ignores
		// every argument and always returns one row holding this file's path.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor images = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
				images.addRow(new Object[] { file.getPath() });
				return images;
			}

			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		// Taken before next(...), so that the selector's result can be returned to the host
		// against this request.
		Intent request = shadowOf(host).peekNextStartedActivity();
		ImageSelectorActivity selector = next(host, ImageSelectorActivity.class);
		// The first child of the content view holds the selector layout. Its child 1 is the image
		// grid, and child 1 of its child 0 is clicked to finish in multi mode.
		ViewGroup root = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
		((GridView) root.getChildAt(1)).performItemClick(null, 0, 0);
		if (multi)
			((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
		shadowOf(host).receiveResult(request, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
	}

	/** Asks the backend stand-in directly, as another user's app would: set-up and checks of what it stored. */
	static JSONArray ask(Backend backend, String serviceId, String... keysAndValues) throws Exception {
		JSONObject data = new JSONObject();
		// Reads the arguments in key and value pairs. An odd number of arguments throws
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < keysAndValues.length; i += 2)
			data.put(keysAndValues[i], keysAndValues[i + 1]);
		// The data is wrapped as a single request under REQUESTS, with the service id in
		// REQ_MSG_HDR.
		JSONObject request = new JSONObject().put("REQUESTS", new JSONArray().put(new JSONObject().put("REQ_COMM_DATA", data)
				.put("REQ_MSG_HDR", new JSONObject().put("SERVICE_ID", serviceId))));
		HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/kesb_req").openConnection();
		// Enabling output makes HttpURLConnection send the body as a POST.
		c.setDoOutput(true);
		c.getOutputStream().write(request.toString().getBytes("UTF-8"));
		// The delimiter \A makes next() return the whole response body as one string.
		String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		// Only the first answer's data is returned, so every call must ask for a single service.
		return new JSONObject(body).getJSONArray("ANSWERS").getJSONObject(0).getJSONArray("ANS_COMM_DATA");
	}
}
