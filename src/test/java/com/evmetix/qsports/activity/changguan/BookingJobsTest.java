/*
 * Drives venue bookings end to end through the real screens. A day of a venue's sessions is
 * opened, grid cells or pool tickets are picked, and the order is confirmed and then paid by
 * balance with a coupon, by the member-card pay screen, or at once when the session is free. The
 * result is checked in My orders and in the day's grid. Every test logs in first and waits on
 * backend answers through the base class's await helpers, which run the main looper.
 */
package com.evmetix.qsports.activity.changguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evmetix.qsports.AppTestBase;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.alipay.PayOrderFormActivity;
import com.evmetix.qsports.activity.my.MyOrderActivity;
import com.evmetix.qsports.entities.Resp8501625;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BookingJobsTest extends AppTestBase {

	/** taps the date row of the venue detail and waits for that day's sessions */
	static ChangGuanOrderBadmintonActivity openDay(ChangGuanDetailActivity detail, int row) throws Exception {
		((ViewGroup) detail.findViewById(R.id.cg_order_container)).getChildAt(row).performClick();
		// next() takes the activity the detail screen started and runs it to resumed, so its
		// sessions request is already on its way.
		ChangGuanOrderBadmintonActivity booking = next(detail, ChangGuanOrderBadmintonActivity.class);
		// A court sport fills the grid table and a pool fills the ticket table; either one having
		// children means the day's sessions have been drawn.
		await("sessions", () -> ((ViewGroup) booking.findViewById(R.id.tl_other_sport_type_table)).getChildCount() > 0
				|| ((ViewGroup) booking.findViewById(R.id.ll_swim_table)).getChildCount() > 0);
		// The sessions are not the only requests the booking screen sends; draining every request
		// in flight keeps later taps from meeting half-loaded state.
		awaitAnswers("membership, free quota and unpaid-order answers");
		return booking;
	}

	/** the grid cell of this court at this start time */
	static View cell(Activity booking, String start, String court) {
		ViewGroup table = (ViewGroup) booking.findViewById(R.id.tl_other_sport_type_table);
		for (int i = 0; i < table.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) table.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				Object tag = row.getChildAt(j).getTag();
				// Cells are matched by the Resp8501625 tag each session cell carries, on start
				// time and court code, not by their shown text.
				if (tag instanceof Resp8501625 && start.equals(((Resp8501625) tag).getStarttime())
						&& court.equals(((Resp8501625) tag).getStadium_code()))
					return row.getChildAt(j);
			}
		}
		// Null means no cell for that court and time, which the tests read as the session being
		// taken.
		return null;
	}

	static String orderState(MyOrderActivity orders) throws Exception {
		ListView list = (ListView) orders.findViewById(R.id.containerLayout);
		// Waits for the first row to exist, then reads the state text of that first row only.
		await("orders", () -> list.getAdapter().getCount() > 0);
		return text(list.getAdapter().getView(0, null, list), R.id.order_list_order_state);
	}

	@Before
	public void noUnpaidOrderYet() {
		QSportsApplication.debugMode = false;
	}

	@Test
	public void bookTwoCourtsConfirmAndPayFromBalanceWithACoupon() throws Exception {
		login("13900000000", "123456");
		ChangGuanDetailActivity detail = VenueDetailJobsTest.openVenue();
		ChangGuanOrderBadmintonActivity booking = openDay(detail, 0);
		click(booking, R.id.ll_confirm_order);
		// Confirming with nothing picked must only toast and start no screen.
		assertEquals("OhooO~，未选中任何场次！", ShadowToast.getTextOfLatestToast());
		cell(booking, "080000", "01").performClick();
		cell(booking, "090000", "02").performClick();
		// Two cells picked give a count of 2 and a total of 80.00, which the confirm screen
		// repeats as ￥80.00 over two order rows.
		assertEquals("2", text(booking, R.id.tv_total_count));
		assertEquals("80.00", text(booking, R.id.tv_price));
		click(booking, R.id.ll_confirm_order);
		CgOrderFormConfirmActivity confirm = next(booking, CgOrderFormConfirmActivity.class);
		assertEquals("￥80.00", text(confirm, R.id.price));
		assertEquals(2, ((ViewGroup) confirm.findViewById(R.id.order_list_layout)).getChildCount());
		click(confirm, R.id.submit_button);
		PayOrderFormActivity pay = awaitNext(confirm, PayOrderFormActivity.class);
		await("coupon", () -> "1张可用".equals(text(pay, R.id.tv_coupon_count)));
		click(pay, R.id.tv_coupon_count);
		// The request intent is peeked before next() consumes it, so the coupon screen's result
		// can be handed back to the pay screen by hand; the two screens were built separately and
		// nothing returns the result on its own.
		Intent request = shadowOf(pay).peekNextStartedActivity();
		UseCouponActivity coupons = next(pay, UseCouponActivity.class);
		((ListView) coupons.findViewById(R.id.lv_use_coupon)).performItemClick(null, 0, 0);
		click(coupons, R.id.tv_use_coupon_ok);
		shadowOf(pay).receiveResult(request, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		// With the coupon chosen the total falls from 80.00 to 70.00.
		assertEquals("￥70.00", text(pay, R.id.tv_pay_order_total));
		click(pay, R.id.tv_pay_order_balance_ok);
		MyOrderActivity orders = awaitNext(pay, MyOrderActivity.class);
		assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("已支付", orderState(orders));
		// After paying, 08:00 on court 01 has no cell while 08:00 on court 02 still has one.
		ChangGuanOrderBadmintonActivity again = openDay(detail, 0);
		assertNull(cell(again, "080000", "01"));
		assertTrue(cell(again, "080000", "02") != null);
	}

	@Test
	public void aFreeSessionIsPaidAtOnce() throws Exception {
		login("13900000000", "123456");
		ChangGuanDetailActivity detail = VenueDetailJobsTest.openVenue();
		((ViewGroup) detail.findViewById(R.id.sports_cat_tab_layout)).getChildAt(1).performClick(); // 乒乓球
		ChangGuanOrderBadmintonActivity booking = openDay(detail, 0);
		cell(booking, "080000", "01").performClick();
		// This session costs 0.00, and confirming it leads straight to My orders with no pay
		// screen.
		assertEquals("0.00", text(booking, R.id.tv_price));
		click(booking, R.id.ll_confirm_order);
		CgOrderFormConfirmActivity confirm = next(booking, CgOrderFormConfirmActivity.class);
		click(confirm, R.id.submit_button);
		// click() clears the AppUtils tap guard before each tap, so the toast after this second
		// submit does not come from that guard.
		click(confirm, R.id.submit_button);
		assertEquals("点一次就够，手速不用如此快!", ShadowToast.getTextOfLatestToast());
		MyOrderActivity orders = awaitNext(confirm, MyOrderActivity.class);
		assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("已支付", orderState(orders));
	}

	@Test
	public void buyPoolTicketsByCountAndPayWithTheMemberCard() throws Exception {
		login("13800000000", "123456");
		com.evmetix.qsports.MainActivity main = start(com.evmetix.qsports.MainActivity.class, null);
		click(main, R.id.img_large_venue_first);
		BigChangguanListActivity large = next(main, BigChangguanListActivity.class);
		ListView list = (ListView) large.findViewById(R.id.listview);
		await("large venues", () -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		ChangGuanDetailActivity detail = next(large, ChangGuanDetailActivity.class);
		// The detail screen of this large venue shows three date rows.
		await("sessions", () -> ((ViewGroup) detail.findViewById(R.id.cg_order_container)).getChildCount() == 3);
		ChangGuanOrderBadmintonActivity booking = openDay(detail, 0);
		click(booking, R.id.tv_plus);
		// Raising the count before a ticket is picked must only toast.
		assertEquals("请先选择需要预订的场次!", ShadowToast.getTextOfLatestToast());
		ViewGroup tickets = (ViewGroup) booking.findViewById(R.id.ll_swim_table).findViewById(R.id.ll_swim_parent);
		tickets.getChildAt(0).performClick();
		click(booking, R.id.tv_plus);
		assertEquals("50.00", text(booking, R.id.tv_price));
		// tap() clears the tap guard first, unlike the bare performClick that picked this ticket
		// before.
		tap(tickets.getChildAt(0));
		click(booking, R.id.ll_confirm_order);
		CgOrderFormConfirmActivity confirm = next(booking, CgOrderFormConfirmActivity.class);
		assertEquals("￥50.00", text(confirm, R.id.price));
		click(confirm, R.id.submit_button);
		PayOrderFormActivity pay = awaitNext(confirm, PayOrderFormActivity.class);
		// A payment is chosen only once the member-card row is visible, since it appears only
		// after an answer.
		await("member card pay", () -> pay.findViewById(R.id.rl_pay_order_member_pay).getVisibility() == View.VISIBLE);
		click(pay, R.id.tv_pay_order_alipay);
		MyOrderActivity orders = awaitNext(pay, MyOrderActivity.class);
		assertEquals("已支付", orderState(orders));
	}

	@Test
	public void alipayAndWechatLeaveTheOrderUnpaidWhichBlocksTheNextBooking() throws Exception {
		login("13900000000", "123456");
		ChangGuanDetailActivity detail = VenueDetailJobsTest.openVenue();
		ChangGuanOrderBadmintonActivity booking = openDay(detail, 1);
		cell(booking, "100000", "01").performClick();
		click(booking, R.id.ll_confirm_order);
		CgOrderFormConfirmActivity confirm = next(booking, CgOrderFormConfirmActivity.class);
		click(confirm, R.id.submit_button);
		PayOrderFormActivity pay = awaitNext(confirm, PayOrderFormActivity.class);
		// Waits for the balance text so the pay screen has its answers before a payment method is
		// chosen.
		await("balance", () -> text(pay, R.id.tv_pay_order_balance).length() > 0);
		click(pay, R.id.rb_pay_order_wechat); // 支付宝支付
		click(pay, R.id.tv_pay_order_balance_ok);
		// The first attempt must end in the failure toast, leaving the order unpaid.
		await("alipay answers unpaid", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		click(pay, R.id.rb_pay_order_alipay); // 微信支付
		// The second attempt is not awaited here; openDay drains every request in flight before it
		// returns.
		click(pay, R.id.tv_pay_order_balance_ok);
		ChangGuanOrderBadmintonActivity again = openDay(detail, 1);
		cell(again, "110000", "01").performClick();
		// With an unpaid order, tapping another cell opens a dialog; tapping its title leads to My
		// orders, whose first row must show 待支付.
		ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle).performClick();
		assertEquals("待支付", orderState(next(again, MyOrderActivity.class)));
	}
}
