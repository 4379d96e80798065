/*
 * Robolectric tests of club administration by seeded captain and member accounts: managing
 * members, editing settings, approving join applications, publishing and deleting recruitments,
 * and publishing club activities. The tests tap through the club pages, popups and dialogs, then
 * wait for role codes, member counts and toasts to reflect the backend's answers. The static
 * helpers chain the navigation: myClub and membersScreen open a club, settings opens the settings
 * screen for the user's role, and act runs a role change on member row 1. returnTo must follow a
 * settings screen that has set its result, so the club page handles that result as it would on
 * Android.
 */
package com.evmetix.qsports.activity.sportsclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.login.LoginActivity;
import com.evmetix.qsports.entities.Resp8101108;
import com.evmetix.qsports.entities.Resp8101205;
import com.evmetix.qsports.entities.Resp8101307;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Running a club: members, settings, join applications, recruitments, club activities. */
public class ClubAdminJobsTest extends SportsJobs {

	@Test
	public void captainAppointsDemotesAndHandsOverOnTheMembersTab() throws Exception {
		login("13900000000", "123456");
		SportsMyClubActivity page = myClub(1);
		SportsClubsetCAPActivity cap = settings(page, SportsClubsetCAPActivity.class);
		click(cap, R.id.exit_playout);
		// The settings screen's result is passed back before the members tab is read.
		returnTo(page, cap);
		ListView members = (ListView) page.findViewById(R.id.memberlist);
		await("members", () -> members.getAdapter().getCount() == 2);
		// The member type codes used below are "1" member, "2" vice-captain and "3" captain, as
		// the wait labels name them.
		act(members, R.id.say_layout);
		await("vice-captain", () -> "2".equals(type(members, 1)));
		act(members, R.id.demote_layout);
		await("member again", () -> "1".equals(type(members, 1)));
		act(members, R.id.captain_layout);
		// Handing over the captaincy asks the outgoing captain to choose a new role for
		// themselves.
		ShadowAlertDialog role = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("请选择自己的职位", role.getTitle().toString());
		// The reload started when the confirm popup closes is allowed to finish first, so it
		// cannot overwrite the list after the handover.
		awaitAnswers("the reload on closing the confirm popup"); // as a user takes time to choose
		// Choosing item 1 makes the outgoing captain a plain member ("1") and moves the new
		// captain to row 0.
		role.clickOnItem(1);
		await("new captain", () -> "3".equals(type(members, 0)) && "李教练".equals(member(members, 0).getName()));
		// The page's own memberType changes too, not only the list rows.
		await("now a member", () -> "1".equals(page.memberType));
	}

	@Test
	public void captainKicksTheViceCaptainWhoCannotBeHimselfQuit() throws Exception {
		login("13900000000", "123456");
		MyClubMembersActivity members = membersScreen("K100");
		ListView list = (ListView) members.findViewById(R.id.list_members);
		assertEquals("(2)", text(members, R.id.txt_member_count));
		// Row 0 is the logged-in captain, so the quit action is refused with a toast until someone
		// else is made captain.
		longPress(list, 0);
		popup().findViewById(R.id.b_quit_pop).performClick();
		assertEquals("队长退出战队需先任命其他人为队长！", ShadowToast.getTextOfLatestToast());
		longPress(list, 1);
		popup().findViewById(R.id.b_kick_pop).performClick();
		assertEquals("将李教练踢出战队", text(popup(), R.id.txt_comfirm_message));
		popup().findViewById(R.id.b_confirm_teamda_req).performClick();
		// Both the list and the "(n)" header must drop from 2 to 1.
		await("kicked", () -> list.getAdapter().getCount() == 1 && "(1)".equals(text(members, R.id.txt_member_count)));
	}

	@Test
	public void viceCaptainQuitsFromTheMembersScreen() throws Exception {
		login("13700000000", "123456");
		MyClubMembersActivity members = membersScreen("K100");
		tap(members.findViewById(R.id.b_quit_team));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
		// Once the user has left, the quit button is hidden.
		await("left", () -> members.findViewById(R.id.b_quit_team).getVisibility() == View.GONE);
		assertEquals(1, ((ListView) members.findViewById(R.id.list_members)).getAdapter().getCount());
	}

	@Test
	public void memberAndViceCaptainSettingsToggleTheirPushAndLeave() throws Exception {
		login("13700000000", "123456");
		SportsMyClubActivity page = myClub(0);
		assertEquals("2人", text(page, R.id.club_peoplenum));
		SportsClubsetActivity set = settings(page, SportsClubsetActivity.class);
		click(set, R.id.push_msg_toggle);
		// The read defaults to true, so this only passes if the toggle wrote false under
		// "ifPushClubMSG".
		assertTrue(!set.getSharedPreferences("qsport_shareference", 0).getBoolean("ifPushClubMSG", true));
		click(set, R.id.row_quit);
		assertEquals("确认退出战队？", text(popup(), R.id.popup_confirm_title));
		popup().findViewById(R.id.button_confirm).performClick();
		await("left", () -> set.isFinishing());
		returnTo(page, set);
		// After the result reaches the club page, its head count falls from 2 to 1.
		assertEquals("1人", text(page, R.id.club_peoplenum));
		// With the first club left, row 0 is now a club where this user is vice-captain, so the
		// vice settings screen opens.
		SportsMyClubActivity vice = myClub(0);
		SportsClubsetViceCAPActivity viceSet = settings(vice, SportsClubsetViceCAPActivity.class);
		click(viceSet, R.id.row_quit);
		popup().findViewById(R.id.button_confirm).performClick();
		await("left too", () -> viceSet.isFinishing());
		// Leaving from the vice-captain settings ends with result code 40.
		assertEquals(40, shadowOf(viceSet).getResultCode());
	}

	@Test
	public void captainEditsIntroMaxMembersAndLogo() throws Exception {
		login("13900000000", "123456");
		SportsMyClubActivity page = myClub(0);
		SportsClubsetCAPActivity cap = settings(page, SportsClubsetCAPActivity.class);
		click(cap, R.id.intro_layout);
		((EditText) popup().findViewById(R.id.input)).setText("每周两次训练");
		popup().findViewById(R.id.input_confirm).performClick();
		// The edit updates the settings screen's club object in place once the server confirms it.
		await("intro saved", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) && "每周两次训练".equals(cap.club.getIntroduce()));
		click(cap, R.id.max_member_layout);
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.ip_max_mem_num).getRootView();
		((EditText) dialog.findViewById(R.id.ip_max_mem_num)).setText("1");
		dialog.findViewById(R.id.ip_max_ment_btn_ok).performClick();
		// 1 is not above the current 2 members, so it is refused.
		assertEquals("社团人数必须大于现有人数且在2~1000内", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.ip_max_mem_num)).setText("99999999999");
		dialog.findViewById(R.id.ip_max_ment_btn_ok).performClick();
		assertEquals("社团人数必须大于现有人数且在2~1000内", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.ip_max_mem_num)).setText("60");
		dialog.findViewById(R.id.ip_max_ment_btn_ok).performClick();
		await("max saved", () -> cap.club.getMax_member_num() == 60);
		// The first child of the photo container is the logo slot; a 50x50 image is picked for it.
		pickImage(cap, ((android.view.ViewGroup) cap.findViewById(R.id.photo_container)).getChildAt(0), image(50, 50));
		await("logo saved", () -> cap.club.getPhoto_key().startsWith("qsports/android/C10002/"));
		returnTo(page, cap);
		// returnTo carries the new photo key back to the club page.
		assertEquals(cap.club.getPhoto_key(), page.club.getPhoto_key());
	}

	@Test
	public void captainApprovesAJoinApplication() throws Exception {
		login("13900000000", "123456");
		SportsMyClubActivity page = myClub(1);
		SportsClubsetCAPActivity cap = settings(page, SportsClubsetCAPActivity.class);
		await("pending", () -> "1".equals(text(cap, R.id.apply_count)));
		click(cap, R.id.apply_layout);
		SportsApplyActivity apply = next(cap, SportsApplyActivity.class);
		ListView list = (ListView) apply.findViewById(R.id.invited_user_list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("运动达人", text(row, R.id.name_txt));
		row.findViewById(R.id.op_agree).performClick();
		// Approving removes the application row, and a reopened club page counts 3 members.
		await("approved", () -> list.getAdapter().getCount() == 0);
		SportsMyClubActivity again = myClub(1);
		await("new member", () -> "3人".equals(text(again, R.id.club_peoplenum)));
	}

	@Test
	public void userViewsARecruitmentAppliesAndIsAmongItsApplicants() throws Exception {
		// No one is logged in yet, so the first submit sends the user to LoginActivity.
		SportsClubActivity clubs = openClubs();
		ListView list = (ListView) clubs.findViewById(R.id.activity_sports_club_listview);
		await("recruitments", () -> list.getAdapter().getCount() == 1);
		// A null view is enough here; only the position selects the recruitment.
		list.performItemClick(null, 0, 0);
		SportsClubRecruitDetailActivity detail = next(clubs, SportsClubRecruitDetailActivity.class);
		assertEquals("长沙羽毛球战队", text(detail, R.id.club_recruit_title));
		assertEquals("剩余10人", text(detail, R.id.club_detail_have_numbertext));
		await("apply offered", () -> detail.findViewById(R.id.apply_panel).getVisibility() == View.VISIBLE);
		click(detail, R.id.submit_btn);
		next(detail, LoginActivity.class);
		login("13800000000", "123456");
		click(detail, R.id.submit_btn);
		await("applied", () -> "您已提交申请，正在审核".equals(ShadowToast.getTextOfLatestToast()));
		list.performItemClick(null, 0, 0);
		SportsClubRecruitDetailActivity again = next(clubs, SportsClubRecruitDetailActivity.class);
		// The user who just applied is the recruitment's one applicant.
		await("one applicant", () -> "1人".equals(text(again, R.id.txt_club_member_count)));
		click(again, R.id.my_club_tittle);
		SportsApplicationClubUuserActivity applicants = next(again, SportsApplicationClubUuserActivity.class);
		assertEquals("运动达人", ((Resp8101108) ((ListView) applicants.findViewById(R.id.qpp_user_list)).getAdapter().getItem(0)).getName());
	}

	@Test
	public void captainEditsAndDeletesARecruitment() throws Exception {
		login("13900000000", "123456");
		SportsClubActivity clubs = openClubs();
		ListView list = (ListView) clubs.findViewById(R.id.activity_sports_club_listview);
		await("recruitments", () -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		SportsClubRecruitDetailActivity detail = next(clubs, SportsClubRecruitDetailActivity.class);
		await("owner", () -> detail.findViewById(R.id.owner_panel).getVisibility() == View.VISIBLE);
		click(detail, R.id.manage_button);
		SportsPublishRecruitActivity edit = next(detail, SportsPublishRecruitActivity.class);
		assertEquals("招募羽毛球队员", text(edit, R.id.et8102003));
		((EditText) edit.findViewById(R.id.et8102004)).setText("60");
		tap(edit.findViewById(R.id.btnSubmit));
		assertEquals("不能大于社团最大人数", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.et8102004)).setText("8");
		((EditText) edit.findViewById(R.id.et8102003)).setText("招募羽毛球新队员");
		tap(edit.findViewById(R.id.btnSubmit));
		await("edited", () -> edit.isFinishing());
		assertEquals("修改社团招募成功！", ShadowToast.getTextOfLatestToast());
		await("detail shows it", () -> "招募羽毛球新队员".equals(text(detail, R.id.recruit_content_title)));
		click(detail, R.id.apply_button);
		// The positive button confirms the deletion, which finishes the detail screen and empties
		// the list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await("deleted", () -> detail.isFinishing() && list.getAdapter().getCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void captainPublishesARecruitment() throws Exception {
		login("13900000000", "123456");
		SportsClubsetCAPActivity cap = settings(myClub(1), SportsClubsetCAPActivity.class);
		click(cap, R.id.recruit_layout);
		SportsPublishRecruitActivity publish = next(cap, SportsPublishRecruitActivity.class);
		// The member count field is prefilled with 19.
		assertEquals("19", text(publish, R.id.et8102004));
		((EditText) publish.findViewById(R.id.et8102003)).setText("招募篮球队员");
		tap(publish.findViewById(R.id.btnSubmit));
		// A title alone is not enough; the description is checked next.
		assertEquals("请输入招募说明！", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.et8102001)).setText("会运球就行");
		((EditText) publish.findViewById(R.id.et8102006)).setText("芙蓉篮球公园");
		((EditText) publish.findViewById(R.id.et8102004)).setText("99999999999");
		tap(publish.findViewById(R.id.btnSubmit));
		assertEquals("不能大于社团最大人数", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.et8102004)).setText("19");
		click(publish, R.id.et8102005);
		View picker = ShadowDialog.getLatestDialog().findViewById(R.id.year).getRootView();
		((NumberPicker) picker.findViewById(R.id.year)).setValue(Calendar.getInstance().get(Calendar.YEAR) + 1);
		picker.findViewById(R.id.confirm).performClick();
		tap(publish.findViewById(R.id.btnSubmit));
		await("published", () -> publish.isFinishing());
		assertEquals("发布社团招募成功！", ShadowToast.getTextOfLatestToast());
		SportsClubActivity clubs = openClubs();
		ListView list = (ListView) clubs.findViewById(R.id.activity_sports_club_listview);
		await("listed", () -> list.getAdapter().getCount() == 2);
		assertEquals("招募篮球队员", ((Resp8101307) list.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void captainPublishesAClubActivityAndAMemberAppliesAndCancels() throws Exception {
		login("13900000000", "123456");
		SportsClubsetCAPActivity cap = settings(myClub(0), SportsClubsetCAPActivity.class);
		click(cap, R.id.manage_act_layout);
		SportsManageClubActActivity manage = next(cap, SportsManageClubActActivity.class);
		ListView list = (ListView) manage.findViewById(R.id.listView);
		await("activities", () -> list.getAdapter().getCount() == 1);
		click(manage, R.id.publish_btn);
		SportsPublishActActivity publish = next(manage, SportsPublishActActivity.class);
		click(publish, R.id.btn_submit);
		assertEquals("请输入活动名称！", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.et_title)).setText("周日友谊赛");
		((EditText) publish.findViewById(R.id.et_address)).setText("星沙羽毛球馆");
		((EditText) publish.findViewById(R.id.et_content)).setText("和篮球队比赛");
		click(publish, R.id.rl_time);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so index 4 shows as "05" in the label below.
		date.getDatePicker().updateDate(2031, 4, 18);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The time dialog appears only after the date is confirmed, so queued tasks are run before
		// it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2031-05-18 09:05", text(publish, R.id.tv_time));
		click(publish, R.id.btn_submit);
		await("published", () -> "发布活动成功！".equals(ShadowToast.getTextOfLatestToast()));
		click(cap, R.id.manage_act_layout);
		ListView again = (ListView) next(cap, SportsManageClubActActivity.class).findViewById(R.id.listView);
		await("listed", () -> again.getAdapter().getCount() == 2);
		Resp8101205 act = (Resp8101205) again.getAdapter().getItem(0);
		// The server keeps the time as 14 digits, year to second, with the seconds set to 00.
		assertEquals("20310518090500", act.getActivity_time());
		// The detail screen is started directly with the listed activity in the "club" extra.
		SportsClubActDetailActivity detail = start(SportsClubActDetailActivity.class,
				new Intent(context(), SportsClubActDetailActivity.class).putExtra("club", act));
		// The same right-hand text toggles between applying ("报名") and cancelling ("取消报名").
		click(detail, R.id.right_text);
		await("applied", () -> "取消报名".equals(text(detail, R.id.right_text)));
		assertEquals("报名成功!", ShadowToast.getTextOfLatestToast());
		click(detail, R.id.right_text);
		await("cancelled", () -> "报名".equals(text(detail, R.id.right_text)));
		assertEquals("取消报名成功", ShadowToast.getTextOfLatestToast());
	}

	/** my clubs, the one at that row, opened as the user's own */
	static SportsMyClubActivity myClub(int row) throws Exception {
		// Opens the clubs list, then the user's own clubs, and picks one row.
		SportsClubActivity clubs = openClubs();
		click(clubs, R.id.activity_sports_club_my_club);
		SportsMyClubListActivity mine = next(clubs, SportsMyClubListActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.team_list);
		// Waiting for more rows than the index keeps the row click in range.
		await("my clubs", () -> list.getAdapter().getCount() > row);
		list.performItemClick(null, row, 0);
		SportsMyClubActivity page = next(mine, SportsMyClubActivity.class);
		// The caller gets a page with both its club and the user's role loaded.
		await("club and role", () -> page.club != null && page.memberType != null);
		return page;
	}

	static <T extends Activity> T settings(SportsMyClubActivity page, Class<T> type) throws Exception {
		// The role decides which settings class opens; next fails if the caller asked for a
		// different one.
		tap(page.findViewById(R.id.club_setting_bt));
		return next(page, type);
	}

	/** the result the settings screen set goes back to the club page, as Android delivers it */
	static void returnTo(Activity page, Activity from) {
		// The intent names the same settings class that the page started, so the result is handed
		// back as a reply to that start.
		Intent started = new Intent(page, from.getClass());
		shadowOf(page).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	static MyClubMembersActivity membersScreen(String clubId) throws Exception {
		SportsMyClubNewActivity page = start(SportsMyClubNewActivity.class,
				new Intent(context(), SportsMyClubNewActivity.class).putExtra("clubid", clubId));
		// Waits until both members and the user's role are loaded before opening the members
		// screen.
		await("members", () -> page.memberList.size() == 2 && page.memberType != null);
		click(page, R.id.members_entry_layout);
		return next(page, MyClubMembersActivity.class);
	}

	/** taps member row 1, the action in the role popup, and confirms */
	static void act(ListView members, int action) throws Exception {
		// Each action reloads the list, so the two rows are awaited again before the next tap.
		await("rows", () -> members.getAdapter().getCount() == 2);
		members.performItemClick(null, 1, 0);
		popup().findViewById(action).performClick();
		popup().findViewById(R.id.confirm_button).performClick();
	}

	static Resp8101108 member(ListView list, int i) {
		return (Resp8101108) list.getAdapter().getItem(i);
	}

	static String type(ListView list, int i) {
		// Returns null while the list is shorter than i, so waits that poll during a reload do not
		// throw.
		return list.getAdapter().getCount() > i ? member(list, i).getMember_type() : null;
	}

	static void longPress(ListView list, int i) {
		// The listener is called directly with a null view and the position as the id, bypassing
		// any touch handling.
		list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
	}
}
