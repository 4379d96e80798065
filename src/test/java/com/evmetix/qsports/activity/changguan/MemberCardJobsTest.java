/*
 * Buys and tops up member cards. A venue's cards are bought through the venue detail, which needs
 * a login first. A second confirm screen in the membercard package buys a visit card built from
 * JSON. The stored-value card from the "my" tab is topped up after checking the amount. Payment is
 * always made from the balance, and the card list is reread from a fresh main screen to see the
 * result.
 */
package com.evmetix.qsports.activity.changguan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.evmetix.qsports.AppTestBase;
import com.evmetix.qsports.MainActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.alipay.PayOrderFormActivity;
import com.evmetix.qsports.activity.login.LoginActivity;
import com.evmetix.qsports.activity.membercard.MemberCardActivity;
import com.evmetix.qsports.activity.membercard.PayMemberCardRenewActivity;
import com.evmetix.qsports.activity.my.MyCardActivity;
import com.evmetix.qsports.activity.my.MyOrderActivity;
import com.evmetix.qsports.entities.Resp8401006;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MemberCardJobsTest extends AppTestBase {

	static View row(ListView list, int i) {
		// Builds a fresh row view from the adapter each call, so rows are readable before layout;
		// clicks land on that fresh view's listeners.
		return list.getAdapter().getView(i, null, list);
	}

	/** my cards, from the "my" tab */
	static ListView myCards(MainActivity main) throws Exception {
		tap(main.findViewById(R.id.my_card_layout));
		MyCardActivity cards = next(main, MyCardActivity.class);
		ListView list = (ListView) cards.findViewById(R.id.my_card_list);
		// Returns only once the card list has at least one row.
		await("my cards", () -> list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void venueCardsAreListedAndOneIsBoughtFromTheBalance() throws Exception {
		ChangGuanDetailActivity detail = VenueDetailJobsTest.openVenue();
		// The detail screen must show two cards before the list is opened.
		await("cards", () -> ((ViewGroup) detail.findViewById(R.id.cards_container)).getChildCount() == 2);
		click(detail, R.id.btnMemberCard);
		MemberCardActivity venueCards = next(detail, MemberCardActivity.class);
		ListView list = (ListView) venueCards.findViewById(R.id.lv_card_list);
		assertEquals("羽毛球次卡", text(row(list, 1), R.id.text_card_name));
		row(list, 1).findViewById(R.id.text_buy).performClick();
		SportCardDetailActivity card = next(venueCards, SportCardDetailActivity.class);
		assertEquals("仅限本场馆(星沙羽毛球馆)使用", text(card, R.id.sportcard_detail_limit_note_text));
		click(card, R.id.sportcard_listitem_to_buy_btn);
		// While logged out, the buy button leads to the login screen; after logging in, the same
		// button continues.
		next(card, LoginActivity.class);
		login("13800000000", "123456");
		click(card, R.id.sportcard_listitem_to_buy_btn);
		SportCardOrderFormConfirmActivity confirm = next(card, SportCardOrderFormConfirmActivity.class);
		click(confirm, R.id.sportcard_order_getcard_count_plus_btn);
		// Raising the count to 2 doubles the 300.00 card price to 600.00; the minus below brings
		// it back to 1, hence 300.00 on the payment screen.
		assertEquals("￥600.00", text(confirm, R.id.sportcard_order_getcard_total_price_text));
		click(confirm, R.id.sportcard_order_getcard_count_minus_btn);
		((EditText) confirm.findViewById(R.id.orderform_confirm_mobile_edit)).setText("1380000");
		click(confirm, R.id.sportcard_order_getcard_topay_btn);
		// A seven-digit mobile number is refused before any order is placed.
		assertEquals("手机号不正确!", ShadowToast.getTextOfLatestToast());
		((EditText) confirm.findViewById(R.id.orderform_confirm_mobile_edit)).setText("13800000000");
		click(confirm, R.id.sportcard_order_getcard_topay_btn);
		PayOrderFormActivity pay = awaitNext(confirm, PayOrderFormActivity.class);
		await("price", () -> "￥300.00".equals(text(pay, R.id.tv_pay_order_total)));
		click(pay, R.id.tv_pay_order_balance_ok);
		MyOrderActivity orders = awaitNext(pay, MyOrderActivity.class);
		assertEquals("已支付", BookingJobsTest.orderState(orders));
		ListView mine = myCards(start(MainActivity.class, null));
		// The count of 2 includes the card just bought.
		assertEquals(2, mine.getAdapter().getCount());
	}

	@Test
	public void theOtherConfirmScreenBuysAVisitCard() throws Exception {
		login("13800000000", "123456");
		// The card is built from JSON, with type "7" and price 300.00, and handed over under
		// MEMBER_CARD_ENTITY; the membercard-package confirm screen is named in full because the
		// changguan package has a class of the same name.
		Resp8401006 visits = new com.google.gson.Gson().fromJson("{\"id\":\"MC2\",\"shop_code\":\"SC001\",\"shop_name\":\"星沙羽毛球馆\","
				+ "\"membercard_name\":\"羽毛球次卡\",\"membercard_type\":\"7\",\"price\":\"300.00\",\"sell_num\":\"3\"}", Resp8401006.class);
		com.evmetix.qsports.activity.membercard.SportCardOrderFormConfirmActivity confirm = start(
				com.evmetix.qsports.activity.membercard.SportCardOrderFormConfirmActivity.class,
				new Intent(context(), com.evmetix.qsports.activity.membercard.SportCardOrderFormConfirmActivity.class).putExtra("MEMBER_CARD_ENTITY", visits));
		click(confirm, R.id.increase_bt);
		// Two visits at 300.00 give 600.00; decrease returns the count to 1.
		assertEquals("￥600.00", text(confirm, R.id.total_price));
		click(confirm, R.id.decrease_bt);
		click(confirm, R.id.btn_pay);
		click(confirm, R.id.btn_pay);
		// A second tap before the first has finished only shows this toast.
		assertEquals("点一次就够，手速不用如此快!", ShadowToast.getTextOfLatestToast());
		PayOrderFormActivity pay = awaitNext(confirm, PayOrderFormActivity.class);
		await("balance", () -> text(pay, R.id.tv_pay_order_balance).length() > 0);
		click(pay, R.id.tv_pay_order_balance_ok);
		awaitNext(pay, MyOrderActivity.class);
	}

	@Test
	public void myStoredValueCardIsToppedUpAndPaidFromTheBalance() throws Exception {
		login("13800000000", "123456");
		MainActivity main = start(MainActivity.class, null);
		ListView mine = myCards(main);
		View card = row(mine, 0);
		// The first card is the stored-value card, starting at 300.00.
		assertEquals("余额：300.00元", text(card, R.id.member_card_amount));
		card.findViewById(R.id.recharge).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.confirm).performClick();
		// An empty amount is refused.
		assertEquals("请输入金额!", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.amount)).setText(".");
		dialog.findViewById(R.id.confirm).performClick();
		// "." is refused with the range message.
		assertEquals("请输入1-5W元范围内的金额!", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.amount)).setText("200");
		dialog.findViewById(R.id.confirm).performClick();
		// The top-up screen is started from the card list's own screen, reached through the list's
		// context.
		PayMemberCardRenewActivity pay = awaitNext((android.app.Activity) mine.getContext(), PayMemberCardRenewActivity.class);
		await("balance", () -> pay.findViewById(R.id.radio_balance).getVisibility() == View.VISIBLE);
		// The total equals the entered amount of 200.
		assertEquals("200.00", text(pay, R.id.text_totalprice));
		click(pay, R.id.text_confirm);
		awaitNext(pay, MyOrderActivity.class);
		ListView after = myCards(start(MainActivity.class, null));
		// After payment the balance is 300.00 + 200.00 = 500.00.
		assertEquals("余额：500.00元", text(row(after, 0), R.id.member_card_amount));
	}
}
