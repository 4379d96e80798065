/*
 * Drives the fitness-check flows that start from a venue: the package detail, booking people into
 * time slots and items, paying, and reading or saving a finished report. Navigation goes venue
 * list → V2001's detail → health button → package detail → add person → input screen. The book
 * overloads share one path: they open the input screen, tick item rows, fill name, gender,
 * birthday and phone, submit, and pass the input screen's result back to the add-person screen.
 * Tests also change backend tables directly to make a report appear, and stop the backend to force
 * a failed download.
 */
package com.evmetix.qsports.activity.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.evmetix.qsports.AppTestBase;
import com.evmetix.qsports.MainActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.changguan.ChangGuanDetailActivity;
import com.evmetix.qsports.activity.login.LoginActivity;
import com.evmetix.qsports.activity.my.MyOrderActivity;
import com.evmetix.qsports.activity.my.MyPEResultActivity;
import com.evmetix.qsports.activity.my.MyPhysicalExaminationActivity;
import com.evmetix.qsports.entities.DetectReport8701007;
import com.evmetix.qsports.entities.StadiumEntity;
import com.google.gson.JsonObject;

import api.ApiUrls;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HealthJobsTest extends AppTestBase {

	@Test
	public void aVenuesFitnessPackageShowsItsItemsAndBookingAsksLogin() throws Exception {
		final HealthExamineDetailActivity detail = healthPackage(start(MainActivity.class, null));
		final ListView items = (ListView) detail.findViewById(R.id.item_info_list);
		// The package of V2001 lists three items, and the detail keeps them in its examItems field
		// in list order.
		await("items", () -> items.getAdapter().getCount() == 3);
		assertEquals("身高体重", detail.examItems.get(0).getItem_name());
		// Booking while logged out leads to login.
		click(detail, R.id.add_person_button);
		next(detail, LoginActivity.class);
	}

	@Test
	public void registeringAPersonChecksThePhoneAndAFreeOrderIsSettledAtOnce() throws Exception {
		login("13800000000", "123456");
		HealthExamineAddPersonActivity add = book("12345", 0); // 身高体重, free; a phone number too short
		assertEquals("请输入正确手机号!", ShadowToast.getTextOfLatestToast());
		// The refused phone keeps the person off the add-person screen, so nothing has been
		// selected.
		assertEquals(0, add.selectedPersons.size());
		HealthExamineInputInfoActivity in = book(add, "13812345678", false, 0); // the birthday picker cancelled
		// A cancelled picker leaves the birthday field empty, and submitting then stops on the
		// birthday prompt with the input screen still open.
		assertEquals("", text(in, R.id.birthday_txt));
		assertEquals("请选择出生日期!", ShadowToast.getTextOfLatestToast());
		assertFalse(in.isFinishing());
		book(add, "13812345678", 0);
		// Item 0 alone is free, so the total is zero and the book button settles the order at once
		// without a pay screen.
		assertEquals("0.00元", text(add, R.id.total_price_tv));
		click(add, R.id.book_btn);
		await("settled", () -> "支付成功!".equals(ShadowToast.getTextOfLatestToast()));
		final ListView orders = (ListView) next(add, MyOrderActivity.class).findViewById(R.id.containerLayout);
		await("the settled order among my orders", () -> paid(orders, "12"));
	}

	@Test
	public void payingAFitnessOrderByAlipayFailsUnpaidAndByBalancePays() throws Exception {
		login("13800000000", "123456");
		// One person with items 1 and 0 gives 20 + 0 = 20.00 元.
		final HealthExamineAddPersonActivity add = book("13812345678", 1, 0); // one person: 肺活量, 20 元, and 身高体重, free
		assertEquals("20.00元", text(add, R.id.total_price_tv));
		click(add, R.id.book_btn);
		final HealthExaminePayActivity pay = awaitNext(add, HealthExaminePayActivity.class);
		// The pay screen shows the same 20 as a plain double, without the two-decimal format of
		// the add screen.
		assertEquals("20.0", text(pay, R.id.health_exam_pay_totall_cost));
		click(pay, R.id.balance_check); // 支付宝支付
		click(pay, R.id.health_exam_pay_submit);
		await("alipay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		HealthExaminePayActivity again = payFromMyOrders(pay.getIntent().getStringExtra("order_id"), HealthExaminePayActivity.class);
		assertEquals("1", text(again, R.id.health_exam_pay_person_num)); // people, not items
		// The balance row is awaited on the first pay screen, which the test keeps using after the
		// one from My Orders opened.
		await("balance offered", () -> pay.findViewById(R.id.balance_layout).getVisibility() == View.VISIBLE);
		// Balance pay finishes the screen, and My Orders then lists the order as paid.
		click(pay, R.id.wallet_check); // 余额支付
		click(pay, R.id.health_exam_pay_submit);
		await("paid", () -> pay.isFinishing());
		final ListView orders = (ListView) next(pay, MyOrderActivity.class).findViewById(R.id.containerLayout);
		await("the paid order among my orders", () -> paid(orders, "12"));
	}

	@Test
	public void myFitnessReportsOpenOneReportAndSaveIt() throws Exception {
		login("13800000000", "123456");
		// A free booking settles at once, which produces a report entry for 张三 without any payment
		// step.
		HealthExamineAddPersonActivity add = book("13812345678", 0);
		click(add, R.id.book_btn);
		await("settled", () -> "支付成功!".equals(ShadowToast.getTextOfLatestToast()));
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.my_physical_examination_layout);
		MyPhysicalExaminationActivity mine = next(main, MyPhysicalExaminationActivity.class);
		ListView reports = (ListView) mine.findViewById(R.id.pe_reports);
		await("reports", () -> reports.getAdapter().getCount() == 1);
		assertEquals("张三", ((DetectReport8701007) reports.getAdapter().getItem(0)).getName());
		// Tapping a report with no report file yet only shows the please-wait toast and opens
		// nothing.
		reports.performItemClick(null, 0, 0);
		assertEquals("暂未出体检报告，请耐心等待！", ShadowToast.getTextOfLatestToast());
		for (JsonObject b : table(backend, "exam_bookings")) // the venue puts up the report
			if (b.get("name").getAsString().equals("张三")) b.addProperty("detect_report", "report.html");
		// Reopens the reports screen so that it reloads the bookings after the backend change
		// above.
		click(main, R.id.my_physical_examination_layout);
		mine = next(main, MyPhysicalExaminationActivity.class);
		ListView again = (ListView) mine.findViewById(R.id.pe_reports);
		await("reports", () -> again.getAdapter().getCount() == 1);
		again.performItemClick(null, 0, 0);
		MyPEResultActivity report = next(mine, MyPEResultActivity.class);
		// The report's web view loads the file name appended to the storage base URL; startsWith
		// allows anything after it.
		assertTrue(shadowOf((WebView) report.findViewById(R.id.webview)).getLastLoadedUrl().startsWith(ApiUrls.ossBaseUrl + "report.html"));
		click(report, R.id.tv_right); // 保存
		// The download toast is checked only by its prefix; String.valueOf keeps a null toast from
		// throwing while the wait repeats.
		await("saved", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载成功"));
		backend.stop(); // the server can no longer be reached
		click(report, R.id.tv_right); // 保存 again
		await("save failed", () -> "下载失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** From the venue tab: the venue's detail, then its fitness-check button. */
	static HealthExamineDetailActivity healthPackage(MainActivity main) throws Exception {
		final ListView venues = (ListView) main.findViewById(R.id.stadium_listview);
		await("venues", () -> venues.getAdapter() != null && venues.getAdapter().getCount() > 0);
		// Searches every row for cust_id V2001 and clicks each match. If none matches, nothing is
		// clicked and next() finds no detail screen.
		for (int i = 0; i < venues.getAdapter().getCount(); i++)
			if ("V2001".equals(((StadiumEntity) venues.getAdapter().getItem(i)).getCust_id()))
				venues.performItemClick(null, i, i);
		ChangGuanDetailActivity venue = next(main, ChangGuanDetailActivity.class);
		click(venue, R.id.health_button);
		return next(venue, HealthExamineDetailActivity.class);
	}

	/** Logged in: the package of the first venue, booking, then one person for the given item. */
	static HealthExamineAddPersonActivity book(String phone, int... items) throws Exception {
		// Each call starts a new MainActivity, so the venue list is loaded fresh for every
		// booking.
		HealthExamineDetailActivity detail = healthPackage(start(MainActivity.class, null));
		click(detail, R.id.add_person_button);
		HealthExamineAddPersonActivity add = next(detail, HealthExamineAddPersonActivity.class);
		book(add, phone, items);
		return add;
	}

	/** One person through the input screen: today's first slot, the items, name, birthday, phone. */
	static void book(HealthExamineAddPersonActivity add, String phone, int... items) throws Exception {
		book(add, phone, true, items);
	}

	/** As above; without a birthday the picker is cancelled. Returns the input screen. */
	static HealthExamineInputInfoActivity book(HealthExamineAddPersonActivity add, String phone, boolean birthday,
			int... items) throws Exception {
		click(add, R.id.add_btn_ll);
		// The intent is read before next() takes it, so that receiveResult can answer that same
		// start.
		Intent started = shadowOf(add).peekNextStartedActivity();
		final HealthExamineInputInfoActivity in = next(add, HealthExamineInputInfoActivity.class);
		// The input screen must show its two visible items before they are ticked; `items` indexes
		// these rows.
		await("slots", () -> in.visibleItems.size() == 2);
		ListView list = (ListView) in.findViewById(R.id.list);
		for (int item : items)
			list.getAdapter().getView(item, null, list).findViewById(R.id.health_exam_item_check).performClick();
		((EditText) in.findViewById(R.id.name_et)).setText("张三");
		((RadioGroup) in.findViewById(R.id.gender_rg)).check(R.id.male);
		click(in, R.id.birthday_txt);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so (1990, 0, 1) is 1 January 1990.
		picker.updateDate(1990, 0, 1);
		picker.getButton(birthday ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs pending main-looper work so the picker's callback fills or leaves the birthday
		// before the phone is typed and the form submitted.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) in.findViewById(R.id.phone_et)).setText(phone);
		click(in, R.id.submit);
		// Only a finished input screen passes the person back; a refused one stays open and is
		// returned for the caller's checks.
		if (in.isFinishing())
			shadowOf(add).receiveResult(started, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
		return in;
	}
}
