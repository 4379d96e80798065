/*
 * Drives My Orders and its detail screens for the seed user, whose nine orders O90001..O90009
 * cover every order type. openOrders logs in, opens the list and waits for all nine. pos finds an
 * order's row by id, row builds that row's view anew from the adapter, and open and rowClick act
 * on it and take the started screen. Tests cover filtering, each detail screen, cancelling,
 * refunding, rating with a photo, paying from list or detail, appealing a coach order, and buying
 * a course again.
 */
package com.evmetix.qsports.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.evmetix.qsports.AppTestBase;
import com.evmetix.qsports.MainActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.alipay.PayOrderFormActivity;
import com.evmetix.qsports.activity.health.HealthExaminePayActivity;
import com.evmetix.qsports.activity.teacher.ClassOrderFormActivity;
import com.evmetix.qsports.activity.teacher.CourseBuyDetailActivity;
import com.evmetix.qsports.activity.teacher.CourseDetailActivity;
import com.evmetix.qsports.entities.Resp8601104;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.widget.ImageSelector.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders (seed orders of 13800000000: O90001..O90009) and the order detail screens. */
public class OrderJobsTest extends AppTestBase {

	@Test
	public void ordersFilterByTypeAndState() throws Exception {
		final MyOrderActivity orders = openOrders();
		pick(orders, 0, 4); // 体质检测
		// The fitness-check filter leaves one seed order, O90006.
		await("fitness orders", () -> count(orders) == 1);
		assertEquals("体质检测预约订单", rowText(orders, 0, R.id.order_type));
		pick(orders, 0, 0); // 不限
		// Unfiltered, all nine seed orders return.
		await("all orders", () -> count(orders) == 9);
		pick(orders, 1, 4); // 退款中: none, a harmless pick
		await("no refunding orders", () -> count(orders) == 0);
		pick(orders, 1, 1); // 待支付
		// Four of the nine seed orders are unpaid, and the first row shown is one of them.
		await("unpaid orders", () -> count(orders) == 4);
		assertEquals("待支付", rowText(orders, 0, R.id.order_list_order_state));
	}

	@Test
	public void venueOrderDetailShowsItsSessionsAndCode() throws Exception {
		MyOrderActivity orders = openOrders();
		// The list row and the detail show the same validate code for paid O90002.
		assertEquals("802615", rowText(orders, pos(orders, "O90002"), R.id.order_list_validatecode));
		final MyOrderDetailActivity detail = open(orders, "O90002", MyOrderDetailActivity.class);
		assertEquals("802615", text(detail, R.id.validateCode));
		assertEquals("余额支付", text(detail, R.id.payMethod));
		// The sessions load after the detail opens, so the session row count is awaited before its
		// time is read.
		await("sessions", () -> detail.ticketContainer.getChildCount() == 1);
		assertEquals("18:00-19:00", text(detail, R.id.ticketTime));
		// Unpaid O90001 has its validate code hidden.
		assertEquals(View.GONE, open(orders, "O90001", MyOrderDetailActivity.class).findViewById(R.id.validateCodeLayout).getVisibility());
	}

	@Test
	public void fitnessCheckOrderDetailShowsItsItems() throws Exception {
		final MyPEOrderDetailActivity detail = open(openOrders(), "O90006", MyPEOrderDetailActivity.class);
		// The exam items are added into examContainer after opening, hence the wait for one child.
		await("items", () -> detail.examContainer.getChildCount() == 1);
		assertEquals("肺活量", text(detail, R.id.tv_itemName));
		assertEquals("运动达人", text(detail, R.id.tv_examtype));
	}

	@Test
	public void eventOrderDetailShowsItsParticipants() throws Exception {
		final MyGamesOrderDetailActivity detail = open(openOrders(), "O90005", MyGamesOrderDetailActivity.class);
		// Participants are added into detailContainer after opening, hence the wait for one child.
		await("participants", () -> detail.detailContainer.getChildCount() == 1);
		assertEquals("男子单打", text(detail, R.id.items_name));
		assertEquals("13800000000", text(detail, R.id.phone));
	}

	@Test
	public void memberCardOrderDetailShowsTheCard() throws Exception {
		final MyMemberCardOrderDetailActivity detail = open(openOrders(), "O90004", MyMemberCardOrderDetailActivity.class);
		// The card loads after opening, so its name is awaited before the other fields are read.
		await("card", () -> text(detail, R.id.cardNameView).equals("游泳储值卡"));
		assertEquals("支付成功", text(detail, R.id.orderStatusView));
		assertEquals("￥1200.00", text(detail, R.id.valueView));
		assertEquals(View.GONE, detail.findViewById(R.id.expireLayout).getVisibility());
		// The pay method of the card order is shown in the view with this id.
		assertEquals("余额支付", text(detail, R.id.myCommentAboutMeReplyTextView));
	}

	@Test
	public void cancelAnUnpaidOrder() throws Exception {
		final MyOrderActivity orders = openOrders();
		rowClick(orders, "O90001", R.id.order_list_cancel);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The first cancel is dismissed with the negative button, and the order must stay as it
		// was until the second cancel is confirmed.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // changes the mind first
		rowClick(orders, "O90001", R.id.order_list_cancel);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The state is read from a row rebuilt each poll, so it reflects the adapter after the
		// list reloads.
		await("cancelled", () -> "已取消".equals(rowText(orders, pos(orders, "O90001"), R.id.order_list_order_state)));
		assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
		// A cancelled order no longer offers its pay button.
		assertEquals(View.GONE, row(orders, pos(orders, "O90001")).findViewById(R.id.order_list_pay).getVisibility());
	}

	@Test
	public void refundAPaidOrderToTheBalance() throws Exception {
		final MyOrderActivity orders = openOrders();
		// The refund of paid O90002 goes to the balance, which the remaining-fee screen then shows
		// as ¥540.00.
		rowClick(orders, "O90002", R.id.order_list_refund);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await("refunded", () -> "已退款".equals(rowText(orders, pos(orders, "O90002"), R.id.order_list_order_state)));
		assertEquals("申请退款成功!", ShadowToast.getTextOfLatestToast());
		final MyRemainfeeActivity fee = start(MyRemainfeeActivity.class, null);
		await("balance", () -> text(fee, R.id.balance_my_remainfee).equals("¥540.00"));
	}

	@Test
	public void payFromTheList() throws Exception {
		MyOrderActivity orders = openOrders();
		rowClick(orders, "O90001", R.id.order_list_pay);
		// The venue order O90001 opens the generic order form, reached after a request, so it is
		// awaited.
		PayOrderFormActivity form = awaitNext(orders, PayOrderFormActivity.class);
		assertEquals("O90001", form.getIntent().getStringExtra("order_id"));
		rowClick(orders, "O90006", R.id.order_list_pay);
		HealthExaminePayActivity pay = next(orders, HealthExaminePayActivity.class);
		// The fitness order O90006 goes to the fitness pay screen with its 20 元 cost in the
		// intent.
		assertEquals(20.0, pay.getIntent().getDoubleExtra("health_examine_cost", 0), 0.001);
	}

	@Test
	public void rateAVenueOrderWithStarsTextAndAPhoto() throws Exception {
		final MyOrderActivity orders = openOrders();
		// O90003 is the order that still offers rating.
		View comment = row(orders, pos(orders, "O90003")).findViewById(R.id.order_list_comment);
		assertEquals(View.VISIBLE, comment.getVisibility());
		comment.performClick();
		MyPublishPicActivity pic = next(orders, MyPublishPicActivity.class);
		// Posting with no text is refused before any photo is added.
		click(pic, R.id.btn_red); // no text yet
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		click(pic, R.id.btn_add_photo);
		Intent selector = shadowOf(pic).getNextStartedActivityForResult().intent;
		assertEquals(ImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
		// The photo picker is started for a result and allows at most three photos.
		assertEquals(3, selector.getIntExtra("max_select_count", 0));
		ArrayList<String> photos = new ArrayList<String>();
		photos.add(image(64, 48));
		// Hands back one picked image as if the picker had returned it.
		shadowOf(pic).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos));
		// With one photo picked, the photo container holds two children.
		assertEquals(2, ((ViewGroup) pic.findViewById(R.id.photo_container)).getChildCount());
		((RatingBar) pic.findViewById(R.id.rb_comment)).setRating(4);
		((EditText) pic.findViewById(R.id.et_comment)).setText("场地干净，灯光很好");
		click(pic, R.id.btn_red);
		await("rated", () -> pic.isFinishing());
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
		final MyOrderActivity again = next(pic, MyOrderActivity.class);
		// The reopened list must reload all nine orders before O90003's row is read.
		await("orders", () -> count(again) == 9);
		assertEquals(View.GONE, row(again, pos(again, "O90003")).findViewById(R.id.order_list_comment).getVisibility());
		assertEquals("0", QSportsApplication.getCurrentUser().getOrder_evaluate_wait_count()); // paid O90002 is not done: no 评价 yet
		restartApp(); // its login brings the server's count
		MainActivity main = start(MainActivity.class, null);
		await("my tab", () -> "运动达人".equals(text(main, R.id.my_name)));
		// After the restart, the server's count of orders waiting for a rating is zero, so the
		// badge is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.my_order_badge).getVisibility());
	}

	@Test
	public void aPhotoThatCannotBeCompressedStillPostsTheRating() throws Exception {
		final MyOrderActivity orders = openOrders();
		row(orders, pos(orders, "O90003")).findViewById(R.id.order_list_comment).performClick();
		MyPublishPicActivity pic = next(orders, MyPublishPicActivity.class);
		click(pic, R.id.btn_add_photo);
		ArrayList<String> photos = new ArrayList<String>();
		photos.add(image(64, 48));
		shadowOf(pic).receiveResult(shadowOf(pic).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", photos));
		// Replaces the photo directory with a plain file, so writing the compressed copy of the
		// photo fails, while the rating must still post.
		File photoDir = new File(AppUtils.getPhotoDir());
		photoDir.delete();
		photoDir.createNewFile(); // storage that can't take the compressed copy
		((EditText) pic.findViewById(R.id.et_comment)).setText("场地干净");
		click(pic, R.id.btn_red);
		await("rated", () -> pic.isFinishing());
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void coachHelpOrderAppealAndRefund() throws Exception {
		MyHelpOrderDetailActivity detail = open(openOrders(), "O90007", MyHelpOrderDetailActivity.class);
		assertEquals("246810", text(detail, R.id.validate_code));
		assertEquals("13700000000", text(detail, R.id.order_coach_phone));
		click(detail, R.id.service_order_appeal);
		final AppealActivity appeal = next(detail, AppealActivity.class);
		((EditText) appeal.findViewById(R.id.reason_input_edittext)).setText("教练迟到了半小时");
		// The appeal needs an address, so submitting with only a reason is refused.
		click(appeal, R.id.button_submit); // no address yet
		assertEquals("请先获取地址，将作为申诉依据", ShadowToast.getTextOfLatestToast());
		// Supplies a location through these system properties while the address is fetched.
		System.setProperty("qsports.location.lat", "28.235193");
		System.setProperty("qsports.location.lng", "112.931376");
		System.setProperty("qsports.location.city", "长沙市");
		System.setProperty("qsports.location.address", "湖南省长沙市岳麓区麓山南路1号");
		// The finally block clears the properties even if the wait fails, so later tests see no
		// location.
		try {
			click(appeal, R.id.address_text);
			await("address", () -> text(appeal, R.id.address_text).equals("湖南省长沙市岳麓区麓山南路1号"));
		} finally {
			System.clearProperty("qsports.location.lat");
			System.clearProperty("qsports.location.lng");
			System.clearProperty("qsports.location.city");
			System.clearProperty("qsports.location.address");
		}
		click(appeal, R.id.button_submit);
		await("appealed", () -> appeal.isFinishing());
		assertEquals("申诉成功", ShadowToast.getTextOfLatestToast());
		// After a successful appeal, the detail's action button offers a refund.
		assertEquals("申请退款", text(detail, R.id.order_action_bt));
		click(detail, R.id.order_action_bt);
		await("refund", () -> "申请退款成功!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void coachHelpOrderPay() throws Exception {
		MyOrderActivity orders = openOrders();
		assertEquals("教练陪练订单", rowText(orders, pos(orders, "O90009"), R.id.order_type));
		rowClick(orders, "O90009", R.id.order_list_pay);
		// Paying the coach order from the list goes to the fitness pay screen with its order id.
		assertEquals("O90009", next(orders, HealthExaminePayActivity.class).getIntent().getStringExtra("order_id"));
		MyHelpOrderDetailActivity detail = open(orders, "O90009", MyHelpOrderDetailActivity.class);
		assertEquals("2025-03-25 09:00-10:00", text(detail, R.id.order_time));
		// Unpaid O90009 has no validate code, and its action button offers payment at 80 元.
		assertEquals(View.GONE, detail.findViewById(R.id.order_validate_code_layout).getVisibility());
		assertEquals("支付", text(detail, R.id.order_action_bt));
		click(detail, R.id.order_action_bt);
		HealthExaminePayActivity pay = next(detail, HealthExaminePayActivity.class);
		assertEquals(80.0, pay.getIntent().getDoubleExtra("health_examine_cost", 0), 0.001);
	}

	@Test
	public void courseOrderDetailPayThenBuyTheCourseAgain() throws Exception {
		MyOrderActivity orders = openOrders();
		assertEquals("课程报名订单", rowText(orders, pos(orders, "O90008"), R.id.order_type));
		final MyCourseOrderDetailActivity detail = open(orders, "O90008", MyCourseOrderDetailActivity.class);
		await("class", () -> text(detail, R.id.textview_Classname).equals("周六班"));
		assertEquals("支付", text(detail, R.id.btn_Order));
		click(detail, R.id.btn_Order);
		HealthExaminePayActivity pay = next(detail, HealthExaminePayActivity.class);
		assertEquals("O90008", pay.getIntent().getStringExtra("order_id"));
		// The class field of the course order opens the course, reached after a request, so it is
		// awaited.
		click(detail, R.id.classinfo_field);
		CourseDetailActivity course = awaitNext(detail, CourseDetailActivity.class);
		click(course, R.id.courseBuyButton);
		CourseBuyDetailActivity buy = next(course, CourseBuyDetailActivity.class);
		click(buy, R.id.buyButton);
		// The buy popup dims the window to half alpha while it shows.
		assertEquals(0.5f, buy.getWindow().getAttributes().alpha, 0);
		tap(popup().findViewById(R.id.paynow));
		final ClassOrderFormActivity form = next(buy, ClassOrderFormActivity.class);
		assertEquals("羽毛球入门班", text(form, R.id.class_title));
		assertEquals("星沙羽毛球馆", text(form, R.id.address));
		assertEquals("600.00", text(form, R.id.price_total));
		assertEquals("13800000000", text(form, R.id.mobile_num));
		// A seven-digit mobile number is refused even with the terms ticked.
		type(form, R.id.mobile_num, "1380000");
		((CheckBox) form.findViewById(R.id.chbox_agree)).setChecked(true);
		click(form, R.id.btn_submit_order);
		assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
		type(form, R.id.mobile_num, "13800000000");
		click(form, R.id.btn_submit_order);
		// A valid number leads to the pay screen for 600 元, and the order form finishes.
		pay = awaitNext(form, HealthExaminePayActivity.class);
		assertEquals("羽毛球入门班", text(pay, R.id.health_exam_detail_head_title));
		assertEquals("600.0", text(pay, R.id.health_exam_pay_totall_cost));
		assertTrue(form.isFinishing());
	}

	/** From the app's start: logged in, the "my" tab, my orders. */
	private static MyOrderActivity openOrders() throws Exception {
		login("13800000000", "123456");
		// Every test starts from a fresh login, so the seed orders are listed in their initial
		// states.
		final MyOrderActivity orders = myOrders();
		await("orders", () -> count(orders) == 9);
		return orders;
	}

	private static int count(MyOrderActivity orders) {
		return ((ListView) orders.findViewById(R.id.containerLayout)).getAdapter().getCount();
	}

	private static int pos(MyOrderActivity orders, String id) {
		// Searches the list in adapter order for the order id; an absent id fails the test with an
		// AssertionError.
		for (int i = 0; i < count(orders); i++) {
			if (id.equals(order(orders, i).getId())) {
				return i;
			}
		}
		throw new AssertionError("no order " + id);
	}

	private static Resp8601104 order(MyOrderActivity orders, int i) {
		return (Resp8601104) ((ListView) orders.findViewById(R.id.containerLayout)).getAdapter().getItem(i);
	}

	private static Resp8601104 order(MyOrderActivity orders, String id) {
		return order(orders, pos(orders, id));
	}

	private static View row(MyOrderActivity orders, int i) {
		ListView list = (ListView) orders.findViewById(R.id.containerLayout);
		// With no view to reuse, getView builds a fresh row, so each call reflects the current
		// adapter data.
		return list.getAdapter().getView(i, null, list);
	}

	private static String rowText(MyOrderActivity orders, int i, int id) {
		return text(row(orders, i), id);
	}

	private static void rowClick(MyOrderActivity orders, String orderId, int id) {
		row(orders, pos(orders, orderId)).findViewById(id).performClick();
	}

	private static <T extends Activity> T open(MyOrderActivity orders, String id, Class<T> type) {
		ListView list = (ListView) orders.findViewById(R.id.containerLayout);
		int i = pos(orders, id);
		// Clicks the order's row at its current position and takes the detail screen it starts, of
		// the given type.
		list.performItemClick(row(orders, i), i, i);
		return next(orders, type);
	}

	/** Opens filter tab `tab` and picks its option `option`, as a finger would. */
	private static void pick(MyOrderActivity orders, int tab, int option) {
		((ViewGroup) orders.expandTabView).getChildAt(tab).performClick();
		// The filter's options sit in a popup, whose left list holds the choices; `option` indexes
		// that list.
		View content = popup();
		ListView list = (ListView) content.findViewById(R.id.lv_left);
		list.getAdapter().getView(option, null, list).performClick();
	}
}
