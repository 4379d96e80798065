/*
 * Job tests of the coach pages against the seed backend. They cover the coach page's four lists
 * and its trend and comment pages, and booking a sparring hour through the booking dialog up to
 * the pay screen. They also cover a coach editing and adding courses with photos, applying to be a
 * coach, and the my-coach and my-classes screens. Helpers build the coach page's intent, open a
 * row's booking dialog, pick a day in its date strip, and answer the photo picker. The booking
 * test edits the backend's tables before any screen loads, so the pages read the extra service and
 * the taken hour.
 */
package com.evmetix.qsports.activity.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.evmetix.qsports.AppTestBase;
import com.evmetix.qsports.MainActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.health.HealthExaminePayActivity;
import com.evmetix.qsports.activity.my.MyApplyTeacherActivity;
import com.evmetix.qsports.activity.my.MyClassActivity;
import com.evmetix.qsports.activity.my.MyClassDetailActivity;
import com.evmetix.qsports.activity.my.MyTeacherActivity;
import com.evmetix.qsports.activity.my.MyUserCenterActivity;
import com.evmetix.qsports.entities.ClassEntity;
import com.evmetix.qsports.entities.Resp7101403;
import com.evmetix.qsports.entities.Resp7101802;
import com.evmetix.qsports.entities.Teacher8201006;
import com.evmetix.qsports.entities.TeacherHelpTimeEntity;
import com.evmetix.qsports.widget.ImagePreview.ImagePreviewActivity;
import com.evmetix.qsports.widget.ImageSelector.ImageSelectorActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TeacherJobsTest extends AppTestBase {

	/** The coach of the seed (13700000000), as a host puts it into the teacher page's intent. */
	static Intent teacherPage() {
		Teacher8201006 t = new Teacher8201006();
		t.setCust_id("C10003");
		t.setName("李教练");
		t.setReal_name("李娜");
		t.setIscoach("1");
		return new Intent(context(), TeacherDetailActivity.class).putExtra("TEACHER_ITEM", t);
	}

	static ListView list(TeacherDetailActivity page, int id) {
		return (ListView) page.findViewById(id);
	}

	static android.app.Dialog bookingDialog(TeacherDetailActivity page, int row) {
		// Builds the row's view with getView and taps its book button, then takes the newest
		// dialog; if the tap opened none, an earlier dialog or null comes back.
		list(page, R.id.helpList).getAdapter().getView(row, null, list(page, R.id.helpList)).findViewById(R.id.book_button).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the day chip at this index of the booking dialog's date strip. */
	static void pickDay(android.app.Dialog dialog, int day) {
		((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.dateContainer)).getChildAt(day)).getChildAt(0).performClick();
	}

	@Test
	public void teacherPageShowsCoursesSparringTrendsAndComments() throws Exception {
		// setup() creates, starts and resumes the page, and the controller is kept so the page can
		// be recreated later.
		ActivityController<TeacherDetailActivity> controller = Robolectric.buildActivity(TeacherDetailActivity.class, teacherPage()).setup();
		final TeacherDetailActivity page = controller.get();
		// All four lists load from the backend, so the test polls until each has the seed's count:
		// two courses, one sparring service, one trend, one comment.
		await("courses, sparring, trends and comments", () -> list(page, R.id.class_class_list_pull).getCount() == 2
				&& list(page, R.id.helpList).getCount() == 1 && list(page, R.id.person_trend).getCount() == 1
				&& list(page, R.id.listview_comment).getCount() == 1);
		assertEquals("羽毛球入门班", ((ClassEntity) list(page, R.id.class_class_list_pull).getItemAtPosition(0)).getCourse_name());
		View help = list(page, R.id.helpList).getAdapter().getView(0, null, list(page, R.id.helpList));
		assertEquals("80.00元/小时", text(help, R.id.price_text));
		// The trend layout stays hidden until the dynamic tab is tapped.
		assertEquals(View.GONE, page.findViewById(R.id.teacher_trend_layout).getVisibility());
		click(page, R.id.dynamicTab);
		assertEquals(View.VISIBLE, page.findViewById(R.id.teacher_trend_layout).getVisibility());
		assertEquals("周六羽毛球入门班开课啦", ((Resp7101802) list(page, R.id.person_trend).getItemAtPosition(0)).getContent());
		click(page, R.id.tv_my_trend);
		final TeacherDetailTrendActivity trends = next(page, TeacherDetailTrendActivity.class);
		await("all trends", () -> ((ListView) trends.findViewById(R.id.order_list_view)).getCount() == 1);
		click(page, R.id.tv_comment);
		final TeacherDetailCommentActivity comments = next(page, TeacherDetailCommentActivity.class);
		await("all comments", () -> ((ListView) comments.findViewById(R.id.main_refresh_listview)).getCount() == 1);
		assertEquals("李教练讲解很细致", ((Resp7101403) ((ListView) comments.findViewById(R.id.main_refresh_listview)).getItemAtPosition(0)).getContent());
		// recreate() rebuilds the page as a configuration change does; the three lists must fill
		// again in the new instance.
		final TeacherDetailActivity again = controller.recreate().get();
		await("sparring, trends and comments again", () -> list(again, R.id.helpList).getCount() == 1
				&& list(again, R.id.person_trend).getCount() == 1 && list(again, R.id.listview_comment).getCount() == 1);
	}

	@Test
	public void bookSparringAtAFreeTimeAndPlaceOpensThePayScreen() throws Exception {
		// The booking is made as the other seed user, not as the coach of teacherPage.
		login("13800000000", "123456");
		// the coach's second service, evenings 19 to 21, and tomorrow's 9:00 of the first booked already
		final String tomorrow = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
		// The new service copies the first one so it keeps that service's other fields, then gets
		// id HP2, hours 19 to 21, empty address lists and no onsite service; the test's last,
		// missing-address case depends on these.
		JsonObject evenings = table(backend, "helps").get(0).deepCopy();
		evenings.addProperty("id", "HP2");
		evenings.addProperty("start_time", "19");
		evenings.addProperty("end_time", "21");
		evenings.addProperty("address", "[]");
		evenings.addProperty("teaching_addr", "[]");
		evenings.addProperty("onsite_service", "0");
		table(backend, "helps").add(evenings);
		JsonObject taken = new JsonObject();
		// Id HP1_<date>_<hour> with num 1 marks tomorrow's 9:00 of HP1 as booked, so that hour
		// comes disabled in the grid.
		taken.addProperty("id", "HP1_" + tomorrow + "_09");
		taken.addProperty("num", "1");
		table(backend, "taken").add(taken);
		// The tables are edited before coursesHome so every screen reads the changed data.
		MainActivity main = CourseJobsTest.coursesHome();
		click(main, R.id.teacher_tab);
		click(main, R.id.toggle_teacher_list);
		final ListView coaches = (ListView) main.findViewById(R.id.teacher_pull_list);
		await("coaches", () -> coaches.getCount() == 1);
		coaches.performItemClick(coaches.getAdapter().getView(0, null, coaches), 0, 0);
		final TeacherDetailActivity page = next(main, TeacherDetailActivity.class);
		// There are two services now: HP1 from the seed at row 0 and the evening HP2 at row 1.
		await("sparring services", () -> list(page, R.id.helpList).getCount() == 2);
		android.app.Dialog dialog = bookingDialog(page, 0);
		View box = dialog.getWindow().getDecorView();
		assertEquals("星沙羽毛球馆", ((CheckBox) dialog.findViewById(R.id.addressText)).getText().toString());
		// The first service's address comes already checked.
		assertTrue(((CheckBox) dialog.findViewById(R.id.addressText)).isChecked());
		dialog.findViewById(R.id.bottomLayout).performClick();
		// Submitting with no hour picked gives this toast.
		assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
		// an hour picked the day after tomorrow is let go when the date changes
		final GridView times = (GridView) dialog.findViewById(R.id.timeGridView);
		pickDay(dialog, 2);
		// The first item's date must differ from tomorrow too, so a grid that still shows another
		// day with the same count does not pass.
		await("the hours of the day after tomorrow", () -> times.getAdapter().getCount() == 9
				&& !tomorrow.equals(((TeacherHelpTimeEntity) times.getAdapter().getItem(0)).getSparring_date()));
		times.getAdapter().getView(5, null, times).performClick();
		assertEquals("1小时", text(box, R.id.totalHoursText));
		// tomorrow: this service's hours, 9 to 17, 9:00 taken
		pickDay(dialog, 1);
		await("tomorrow's hours", () -> times.getAdapter().getCount() == 9
				&& tomorrow.equals(((TeacherHelpTimeEntity) times.getAdapter().getItem(0)).getSparring_date()));
		View nine = times.getAdapter().getView(0, null, times);
		assertTrue(!nine.isEnabled() && times.getAdapter().getView(1, null, times).isEnabled());
		tap(nine);
		// A tap on the taken 9:00 adds nothing, and the total is 0, which also shows the hour
		// picked on the other day was dropped when the date changed.
		assertEquals("0小时", text(box, R.id.totalHoursText));
		times.getAdapter().getView(1, null, times).performClick();
		assertEquals("1小时", text(box, R.id.totalHoursText));
		// The price is 1 hour × 80.00元/小时, the rate the page showed in the other test.
		assertEquals("80.00", text(box, R.id.totalPriceText));
		dialog.findViewById(R.id.bottomLayout).performClick();
		final TeacherOrderFormActivity form = next(page, TeacherOrderFormActivity.class);
		assertEquals("李娜", text(form, R.id.teacher_name));
		// The regex turns yyyyMMdd into yyyy-MM-dd; 10:00 is item 1, the hour after the taken
		// 9:00.
		assertEquals(tomorrow.replaceAll("(....)(..)(..)", "$1-$2-$3") + " 10:00", text(form, R.id.class_time));
		assertEquals("星沙羽毛球馆", text(form, R.id.address));
		assertEquals("80.00", text(form, R.id.price));
		((CheckBox) form.findViewById(R.id.agree_protocol)).setChecked(false);
		// With the disclaimer unchecked, submit only toasts.
		click(form, R.id.submit_order);
		assertEquals("请先阅读并同意《免责条款》", ShadowToast.getTextOfLatestToast());
		((CheckBox) form.findViewById(R.id.agree_protocol)).setChecked(true);
		click(form, R.id.submit_order);
		// The order is placed over the backend, so the test polls with peek, which leaves the
		// intent queued for getNextStartedActivity.
		await("the pay screen", () -> shadowOf(form).peekNextStartedActivity() != null);
		Intent pay = shadowOf(form).getNextStartedActivity();
		assertEquals(HealthExaminePayActivity.class.getName(), pay.getComponent().getClassName());
		// The pay screen gets the price as a double, and the delta of 0.001 absorbs rounding.
		assertEquals(80.0, pay.getDoubleExtra("health_examine_cost", 0), 0.001);
		assertTrue(form.isFinishing());
		HealthExaminePayActivity payScreen = start(HealthExaminePayActivity.class, pay);
		assertEquals("李娜", text(payScreen, R.id.health_exam_detail_head_title));
		// The pay screen prints the double as it is, so 80.0 with one decimal rather than the
		// form's 80.00.
		assertEquals("80.0", text(payScreen, R.id.health_exam_pay_totall_cost));
		// The first dialog is closed before the evening service's dialog opens from row 1.
		dialog.findViewById(R.id.closeDetailButton).performClick();
		android.app.Dialog evening = bookingDialog(page, 1);
		final GridView hours = (GridView) evening.findViewById(R.id.timeGridView);
		pickDay(evening, 1);
		await("tomorrow's evening hours", () -> hours.getAdapter().getCount() == 2
				&& tomorrow.equals(((TeacherHelpTimeEntity) hours.getAdapter().getItem(0)).getSparring_date()));
		hours.getAdapter().getView(0, null, hours).performClick();
		evening.findViewById(R.id.bottomLayout).performClick();
		// HP2 has empty address lists and no onsite service, so there is no place to pick and
		// submit stops at this toast.
		assertEquals("请选择运动地址!", ShadowToast.getTextOfLatestToast());
	}

	/** The photo picker answers with these paths, as ImageSelectorActivity does. */
	static void pickPhotos(android.app.Activity from, int resultCode, String... paths) {
		// Takes the intent the last click started off the queue, so call this right after the
		// click that opens the picker; the checks pin the picker class and its limit of 5.
		Intent picker = shadowOf(from).getNextStartedActivity();
		assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals(5, picker.getIntExtra("max_select_count", 0));
		// With no paths, select_result is an empty list.
		shadowOf(from).receiveResult(picker, resultCode,
				new Intent().putStringArrayListExtra("select_result", new ArrayList<String>(Arrays.asList(paths))));
	}

	@Test
	public void teacherEditsCoursesAddsOneWithPhotosAndModifiesOne() throws Exception {
		// This is the coach's own login, the seed coach whose intent teacherPage builds.
		login("13700000000", "123456");
		TeacherDetailActivity page = start(TeacherDetailActivity.class, teacherPage());
		click(page, R.id.editButton);
		TeacherDetailEditActivity edit = next(page, TeacherDetailEditActivity.class);
		ViewGroup rows = (ViewGroup) edit.findViewById(R.id.courseListLayout);
		assertEquals("网球初级班", text(rows.getChildAt(0), R.id.courseTextView));
		rows.getChildAt(1).performClick();
		CourseModifyActivity modify = next(edit, CourseModifyActivity.class);
		assertEquals("修改课程", text(modify, R.id.titleView));
		click(modify, R.id.backImageView);
		assertTrue(modify.isFinishing());
		click(edit, R.id.addCourseButton);
		CourseAddActivity add = next(edit, CourseAddActivity.class);
		assertEquals("添加课程", text(add, R.id.titleView));
		ViewGroup photos = (ViewGroup) add.findViewById(R.id.photoLayout);
		click(add, R.id.addButton);
		pickPhotos(add, android.app.Activity.RESULT_OK, "/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg");
		// Two photos plus the add button, which moves to the end.
		assertEquals(3, photos.getChildCount());
		assertEquals(R.id.addButton, photos.getChildAt(2).getId());
		click(add, R.id.addButton);
		pickPhotos(add, android.app.Activity.RESULT_CANCELED);
		// A cancelled pick leaves the photos as they were.
		assertEquals(3, photos.getChildCount());
		photos.getChildAt(1).findViewById(R.id.imageView).performClick();
		Intent preview = shadowOf(add).getNextStartedActivity();
		assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
		// The preview opens at the tapped photo's index, 1 for the second photo.
		assertEquals(1, preview.getIntExtra("position", -1));
	}

	@Test
	public void applyToBeACoachWithPhotos() throws Exception {
		MyApplyTeacherActivity apply = start(MyApplyTeacherActivity.class, null);
		assertEquals("教练申请", text(apply, R.id.title));
		click(apply, R.id.button_show_popup_my_apply_teacher);
		android.widget.PopupWindow popup = shadowOf(apply.getApplication()).getLatestPopupWindow();
		// Showing the popup dims the window to alpha 0.5; OK dismisses it and sets alpha back to
		// 1.
		assertEquals(0.5f, apply.getWindow().getAttributes().alpha, 0);
		popup.getContentView().findViewById(R.id.button_ok_popup_menu).performClick();
		assertTrue(!popup.isShowing() && apply.getWindow().getAttributes().alpha == 1f);
		ViewGroup photos = (ViewGroup) apply.findViewById(R.id.image_container_my_apply_teacher);
		int before = photos.getChildCount();
		click(apply, R.id.button_select_image_my_apply_teacher);
		pickPhotos(apply, android.app.Activity.RESULT_CANCELED);
		assertEquals(before, photos.getChildCount());
		click(apply, R.id.button_select_image_my_apply_teacher);
		pickPhotos(apply, android.app.Activity.RESULT_OK, "/sdcard/DCIM/card.jpg");
		// One photo and the select button, which stays last.
		assertEquals(2, photos.getChildCount());
		assertEquals(R.id.button_select_image_my_apply_teacher, photos.getChildAt(1).getId());
	}

	@Test
	public void myCoachAndMyClasses() throws Exception {
		MyTeacherActivity coach = start(MyTeacherActivity.class, null);
		assertEquals("教练", text(coach, R.id.title));
		click(coach, R.id.my_teacher_layout);
		Intent center = shadowOf(coach).getNextStartedActivity();
		assertEquals(MyUserCenterActivity.class.getName(), center.getComponent().getClassName());
		assertTrue(center.getBooleanExtra("isCanFocus", false));
		MyClassActivity classes = start(MyClassActivity.class, null);
		click(classes, R.id.left_img);
		// Both my-classes screens are started with no intent, and their back image finishes them.
		assertTrue(classes.isFinishing());
		MyClassDetailActivity detail = start(MyClassDetailActivity.class, null);
		click(detail, R.id.left_img);
		assertTrue(detail.isFinishing());
	}
}
