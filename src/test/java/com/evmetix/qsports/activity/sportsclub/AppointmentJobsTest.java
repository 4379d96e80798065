/*
 * Drives the sports tab and the appointment screens end to end under Robolectric, using the
 * helpers inherited from SportsJobs. Each test starts an activity, waits with await until a list
 * adapter, a text view or the latest toast reaches the expected state, and follows each screen
 * change with next. Guarded actions first open LoginActivity; the test logs in there and repeats
 * the tap. The counts asserted come from the backend data each test starts from, plus whatever
 * that same test has already published, signed up for or cancelled.
 */
package com.evmetix.qsports.activity.sportsclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.evmetix.qsports.MainActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.login.LoginActivity;
import com.evmetix.qsports.activity.my.MyYueyundongActivity;
import com.evmetix.qsports.entities.Resp8301004;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sports tab and the appointments (约运动): browse, publish, detail, confirm, my appointments. */
public class AppointmentJobsTest extends SportsJobs {

	@Test
	public void sportsTabShowsPublicAndAfterLoginMyAppointments() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		ListView list = (ListView) main.findViewById(R.id.list_sport);
		await("public appointments", () -> list.getAdapter().getCount() == 1);
		// Tapping the my tab while logged out does not switch lists: it shows a toast and opens
		// the login screen, and the tap is repeated after logging in.
		click(main, R.id.sports_my_tab);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		next(main, LoginActivity.class);
		login("13900000000", "123456");
		// The public adapter is kept so the wait below can tell that the my tab put in a new
		// adapter, because both lists hold exactly one appointment.
		Object publicList = list.getAdapter();
		click(main, R.id.sports_my_tab);
		await("my appointments", () -> list.getAdapter() != publicList && list.getAdapter().getCount() == 1);
		assertEquals("周末篮球局", title(list, 0));
		// Both shortcut layouts sit on the main activity, and each must open its own screen
		// whatever the tab state.
		click(main, R.id.sports_club_layout);
		next(main, SportsClubActivity.class);
		click(main, R.id.sports_activity_layout);
		next(main, SportsActivityActivity.class);
	}

	@Test
	public void appointmentsAreFilteredBySportStatusPayAndGenderAndSearched() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.sports_activity_layout);
		SportsActivityActivity page = next(main, SportsActivityActivity.class);
		ListView list = (ListView) page.findViewById(R.id.my_activity_list);
		await("all", () -> list.getAdapter().getCount() == 1);
		// Tab 0 of the expand view is the sport filter; choosing badminton empties the list, which
		// shows that the only appointment is not badminton.
		choose(page, R.id.qsports_expandtabview, 0, "羽毛球");
		await("no badminton", () -> list.getAdapter().getCount() == 0);
		choose(page, R.id.qsports_expandtabview, 0, "篮球");
		// Filters add up: basketball, open for sign-up and host pays together still match the
		// single appointment.
		choose(page, R.id.qsports_expandtabview, 1, "报名中");
		choose(page, R.id.qsports_expandtabview, 2, "我请客");
		await("basketball, open, host pays", () -> list.getAdapter().getCount() == 1);
		choose(page, R.id.qsports_expandtabview, 3, "女");
		await("none for women only", () -> list.getAdapter().getCount() == 0);
		// Gender goes back to all before searching, so only the keyword decides the search result
		// while the other three filters stay set.
		choose(page, R.id.qsports_expandtabview, 3, "全部");
		((EditText) page.findViewById(R.id.activity_search_edit)).setText("足球");
		click(page, R.id.activity_search_button);
		await("nothing called so", () -> list.getAdapter().getCount() == 0);
		((EditText) page.findViewById(R.id.activity_search_edit)).setText("篮球");
		click(page, R.id.activity_search_button);
		await("found", () -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		// The detail screen must be opened with the extra myyyyd_state set to myyyd_normal when
		// reached from this list.
		assertEquals("myyyd_normal", next(page, SportsYYDDetailActivity.class).getIntent().getStringExtra("myyyyd_state"));
	}

	@Test
	public void publishingWithAVenueFromTheSearchShowsOnTheSportsTab() throws Exception {
		// Logging in before MainActivity starts lets the publish entry open without a login
		// detour.
		login("13800000000", "123456");
		MainActivity main = start(MainActivity.class, null);
		ListView list = (ListView) main.findViewById(R.id.list_sport);
		await("public appointments", () -> list.getAdapter().getCount() == 1);
		ViewGroup banner = (ViewGroup) main.findViewById(R.id.banner_container);
		// The last child of the banner container is the entry that opens the publish form.
		banner.getChildAt(banner.getChildCount() - 1).performClick();
		SportsPublishyydActivity publish = next(main, SportsPublishyydActivity.class);
		assertEquals("", text(publish, R.id.title_input));
		((EditText) publish.findViewById(R.id.title_input)).setText("周日羽毛球");
		click(publish, R.id.sports_type_layout);
		// The sports type list is an alert dialog, so the item is picked by index and the chosen
		// name is read back from the form.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // 羽毛球
		assertEquals("羽毛球", text(publish, R.id.sports_type_text));
		AutoCompleteTextView venue = (AutoCompleteTextView) publish.findViewById(R.id.stadium_text);
		venue.setText("羽毛球");
		// Venue suggestions arrive asynchronously, so the adapter is awaited; the query matches
		// one venue, and completing it fills that venue's address.
		await("venues found", () -> venue.getAdapter() != null && venue.getAdapter().getCount() == 1);
		venue.setListSelection(0);
		venue.performCompletion();
		assertEquals("岳麓区麓山南路1号", text(publish, R.id.address));
		// The venue field is tapped again before the broader query, which then matches both
		// venues.
		tap(venue);
		venue.setText("馆");
		await("both venues", () -> venue.getAdapter().getCount() == 2);
		venue.setListSelection(0);
		venue.performCompletion();
		venue.setText("岳麓");
		// showDropDown makes the field filter again for the narrower query; completing it
		// overwrites the address with the second venue's, so the latest completion always wins.
		venue.showDropDown();
		await("the one in 岳麓", () -> venue.getAdapter().getCount() == 1);
		venue.setListSelection(0);
		venue.performCompletion();
		assertEquals("岳麓区桐梓坡路8号", text(publish, R.id.address));
		// Next year keeps both times in the future; start and end both at 9:00 on June 1st are
		// equal, and submit rejects that with the same toast as an earlier end.
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		pickTime(publish, R.id.start_time_layout, year, 9);
		pickTime(publish, R.id.end_time_layout, year, 9);
		((EditText) publish.findViewById(R.id.total_person)).setText("4");
		((EditText) publish.findViewById(R.id.remark)).setText("自带球拍");
		tap(publish.findViewById(R.id.submit));
		assertEquals("结束时间比开始时间早", ShadowToast.getTextOfLatestToast());
		// Moving only the end to 11:00 on the same day gives a valid two-hour slot.
		pickTime(publish, R.id.end_time_layout, year, 11);
		tap(publish.findViewById(R.id.submit));
		await("published", () -> publish.isFinishing());
		assertEquals("发布活动成功", ShadowToast.getTextOfLatestToast());
		// The tab's ListView was never reopened, yet its adapter grows to two with the new
		// appointment second, so publishing refreshes the main list.
		await("on the sports tab", () -> list.getAdapter().getCount() == 2);
		assertEquals("周日羽毛球", title(list, 1));
	}

	@Test
	public void detailSignsUpCancelsLikesCommentsAndShowsApplicants() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		ListView list = (ListView) main.findViewById(R.id.list_sport);
		await("public appointments", () -> list.getAdapter().getCount() == 1);
		// Viewing a detail needs no login; the joined count loads asynchronously and starts at
		// two.
		list.performItemClick(null, 0, 0);
		SportsYYDDetailActivity detail = next(main, SportsYYDDetailActivity.class);
		await("applicants", () -> "2人".equals(text(detail, R.id.tv_join_count)));
		// Liking while logged out opens the login screen first.
		click(detail, R.id.like_linear);
		next(detail, LoginActivity.class);
		login("13800000000", "123456");
		// Signing up raises the joined count from 2 to 3 and shows the cancel button in place of
		// sign-up.
		click(detail, R.id.sign_up_button);
		await("signed up", () -> "3人".equals(text(detail, R.id.tv_join_count)));
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.cancel_sign_up_button).getVisibility());
		// Cancelling brings the sign-up button back; the count is not checked here.
		click(detail, R.id.cancel_sign_up_button);
		await("cancelled", () -> "取消报名成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.sign_up_button).getVisibility());
		click(detail, R.id.like_linear);
		await("liked", () -> "1".equals(text(detail, R.id.tv_like_ount)));
		click(detail, R.id.comment_btn);
		EditText comment = (EditText) detail.findViewById(R.id.edit_comment);
		// The comment box is made the current focus before typing, as a user tapping into it
		// would.
		shadowOf(detail).setCurrentFocus(comment);
		comment.setText("算我一个");
		click(detail, R.id.send_btn);
		ListView comments = (ListView) detail.findViewById(R.id.list_view);
		// The comment list reaches two entries, so one comment was already there.
		await("comment shown", () -> comments.getAdapter().getCount() == 2);
		click(detail, R.id.share_linear);
		click(detail, R.id.avatar_container);
		SportsApplicationUserActivity users = next(detail, SportsApplicationUserActivity.class);
		assertEquals(2, ((ListView) users.findViewById(R.id.invited_user_list)).getAdapter().getCount());
		// For someone who is not the creator, the confirm button at the bottom of the applicants
		// screen stays hidden.
		assertEquals(View.GONE, users.findViewById(R.id.bottom_button).getVisibility());
	}

	@Test
	public void creatorConfirmsWhoTakesPart() throws Exception {
		// This account created the appointment, so the detail opens in the creator's view.
		login("13900000000", "123456");
		MainActivity main = start(MainActivity.class, null);
		ListView list = (ListView) main.findViewById(R.id.list_sport);
		await("public appointments", () -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		SportsYYDDetailActivity detail = next(main, SportsYYDDetailActivity.class);
		await("creator and applicant", () -> "2人".equals(text(detail, R.id.tv_join_count)));
		// The creator is offered no sign-up button.
		assertEquals(View.GONE, detail.findViewById(R.id.sign_up_button).getVisibility());
		click(detail, R.id.avatar_container);
		SportsApplicationUserActivity users = next(detail, SportsApplicationUserActivity.class);
		ListView rows = (ListView) users.findViewById(R.id.invited_user_list);
		// Confirming with nobody checked is refused before any dialog opens.
		tap(users.findViewById(R.id.bottom_button));
		assertEquals("选择人数不能为0", ShadowToast.getTextOfLatestToast());
		// Row 0 is the creator and row 1 the applicant, which matches the count of two; the row
		// view is built straight from the adapter.
		View applicant = rows.getAdapter().getView(1, null, rows);
		assertEquals("李教练", text(applicant, 2131101182));
		((CheckBox) applicant.findViewById(R.id.checkbox)).setChecked(true);
		// Checking the row's box updates the selected count on the screen to 1.
		assertEquals("1", text(users, R.id.num_text));
		tap(users.findViewById(R.id.bottom_button));
		// The confirmation is a custom dialog, so its message and buttons are found by their text
		// in the dialog's decor view.
		View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(byText(confirm, "确认参加者：李教练") != null);
		byText(confirm, "确认").performClick();
		await("confirmed", () -> "成功确认参加者".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void myAppointmentsListsMineAndCancelsOneWithAReason() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		// My appointments is guarded by login; the first tap only opens LoginActivity, and the
		// second tap after login opens the list.
		tap(main.findViewById(R.id.my_yue_yundong_layout));
		next(main, LoginActivity.class);
		login("13900000000", "123456");
		tap(main.findViewById(R.id.my_yue_yundong_layout));
		MyYueyundongActivity mine = next(main, MyYueyundongActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.my_yueyundong_lsv);
		await("mine", () -> list.getAdapter().getCount() == 1);
		// The row's btn_play starts the cancellation; the alert's positive button confirms it, and
		// the main looper is idled so the reason popup gets shown.
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_play).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View popup = popup();
		((EditText) popup.findViewById(R.id.input)).setText("下雨了");
		popup.findViewById(R.id.input_confirm).performClick();
		await("cancelled", () -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		// The typed reason ends up in the row's tv_distance view; the row is rebuilt with getView
		// on each poll so the value is current.
		await("reason shown", () -> "下雨了".equals(text(list.getAdapter().getView(0, null, list), R.id.tv_distance)));
	}

	/**
	 * Items on both appointment lists are Resp8301004, and the cast fails for any other adapter
	 * item type.
	 */
	static String title(ListView list, int i) {
		return ((Resp8301004) list.getAdapter().getItem(i)).getTitle();
	}

	/** opens the date-time picker of that row and confirms June 1st of the year at the hour */
	static void pickTime(Activity activity, int row, int year, int hour) throws Exception {
		// Tapping the row opens a dialog that is taken as the latest one shown; its root view is
		// reached through the year wheel.
		tap(activity.findViewById(row));
		View picker = ShadowDialog.getLatestDialog().findViewById(R.id.year).getRootView();
		int[] ids = { R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min };
		// Month 6, day 1 and minute 0 are fixed, so two calls that differ only in hour give a slot
		// of that many hours.
		int[] values = { year, 6, 1, hour, 0 };
		for (int i = 0; i < ids.length; i++)
			((NumberPicker) picker.findViewById(ids[i])).setValue(values[i]);
		// Nothing is written to the form until the confirm view is clicked.
		picker.findViewById(R.id.tv_confirm).performClick();
	}
}
