/*
 * Robolectric tests that drive the wallet screens of the seeded user through taps and pulls, then
 * check the texts, list counts and toasts that appear once the backend answers. Each test logs in,
 * either starts a screen directly or walks there from the main screen through myTab and
 * openBalance, and then waits on displayed values. The recharge tests set static fields on
 * WXAPIFactory to decide what the WeChat round trip returns. Two tests delete the type "12" row
 * from the backend "assets" table to show the coupon disappearing on the next load.
 */
package com.evmetix.qsports.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetix.qsports.AppTestBase;
import com.evmetix.qsports.MainActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.alipay.RechargeActivity;
import com.evmetix.qsports.activity.games.CompetitionNewsWebviewActivity;
import com.evmetix.qsports.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import api.ApiUrls;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Wallet, balance, recharge, red packets, points, coupons and bank cards of the seed user 13800000000. */
public class WalletJobsTest extends AppTestBase {

	@Test
	public void walletShowsTheBalance() throws Exception {
		login("13800000000", "123456");
		final MyWalletActivity wallet = start(MyWalletActivity.class, null);
		// The wallet shows the amount without a currency sign, while the balance page below
		// prefixes "¥".
		await("funds", () -> text(wallet, R.id.funds_text).equals("500.00"));
		// This row opens no screen, so the only thing to check is the toast.
		click(wallet, R.id.coming_soon_layout);
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
		click(wallet, R.id.remainfee_layout);
		final MyRemainfeeActivity fee = next(wallet, MyRemainfeeActivity.class);
		await("balance", () -> text(fee, R.id.balance_my_remainfee).equals("¥500.00"));
	}

	@Test
	public void bankCardsListDetailAndAdd() throws Exception {
		login("13800000000", "123456");
		MyWalletActivity wallet = start(MyWalletActivity.class, null);
		click(wallet, R.id.bankcard_layout);
		MyBankcardActivity cards = next(wallet, MyBankcardActivity.class);
		assertEquals("我的银行卡", text(cards, R.id.title));
		click(cards, R.id.relative_view_detail_my_bankcard);
		assertEquals("银行卡详情", text(next(cards, MyBankcardDetailActivity.class), R.id.title));
		click(cards, R.id.relative_add_bankcard_my_bankcard);
		assertEquals("添加银行卡", text(next(cards, MyAddBankcardActivity.class), R.id.title));
	}

	@Test
	public void balanceHistoryIsPaged() throws Exception {
		MyRemainfeeActivity fee = openBalance();
		click(fee, R.id.btn_detail_my_remainfee);
		final MyRemainfeeDetailActivity detail = next(fee, MyRemainfeeDetailActivity.class);
		final ListView list = (ListView) detail.findViewById(R.id.listview_my_remainfee_detail);
		// The first page holds 10 rows, so page 2 is expected to add exactly one visible row.
		await("page 1", () -> list.getCount() == 10);
		// Building the row with a null convertView gives a fresh view whose texts can be read
		// without the list having been laid out.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("-60.00", text(first, R.id.trade_amt));
		assertEquals("余额 500.00", text(first, R.id.balance));
		// A negative distance pulls up to load the next page; the positive distance further down
		// refreshes back to page 1.
		pull(detail.refreshView, -600); // the points row of page 2 is left out
		await("page 2", () -> list.getCount() == 11);
		pull(detail.refreshView, -600); // nothing more
		// Child index 2 of the refresh view is taken to be the footer; the cast fails if that
		// layout changes.
		final TextView footer = (TextView) detail.refreshView.getChildAt(2);
		// When the footer returns to its idle label, the page-3 request has ended; the unchanged
		// count of 11 shows it added nothing.
		await("page 3", () -> footer.getText().toString().equals("上拉加载更多"));
		assertEquals(11, list.getCount());
		pull(detail.refreshView, 600);
		await("page 1 again", () -> list.getCount() == 10);
	}

	@Test
	public void rechargeByAlipayEndsUnpaid() throws Exception {
		MyRemainfeeActivity fee = openBalance();
		RechargeActivity recharge = openRecharge(fee);
		click(recharge, R.id.confirm_recharge);
		// An empty amount is rejected before any payment starts.
		assertEquals("请输入充值金额！", ShadowToast.getTextOfLatestToast());
		((EditText) recharge.findViewById(R.id.amount_input)).setText("20000");
		click(recharge, R.id.confirm_recharge);
		// 20000 is above the 10000 limit named in the toast, so the order is refused locally.
		assertEquals("单次充值金额不能大于10000元，或者小于等于0元！", ShadowToast.getTextOfLatestToast());
		click(recharge, R.id.amount100Text);
		// The preset tile writes the amount as a float, so it shows "100.0", not "100".
		assertEquals("100.0", text(recharge, R.id.amount_input));
		click(recharge, R.id.confirm_recharge);
		await("Alipay's answer", () -> "充值失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failed Alipay answer the recharge screen stays open, and a fresh balance page
		// still shows 500.00, so nothing was credited.
		assertFalse(recharge.isFinishing());
		final MyRemainfeeActivity again = start(MyRemainfeeActivity.class, null);
		await("balance", () -> text(again, R.id.balance_my_remainfee).equals("¥500.00"));
	}

	@Test
	public void rechargeByWechatWaitsForWechatsAnswer() throws Exception {
		MyRemainfeeActivity fee = openBalance();
		final RechargeActivity recharge = openRecharge(fee);
		click(recharge, R.id.payMethodText);
		ListView methods = (ListView) popup().findViewById(R.id.listView);
		// Row 1 of the pay-method popup is WeChat, as the next assertion confirms; the click
		// passes position 1 and id 1.
		methods.performItemClick(methods.getAdapter().getView(1, null, methods), 1, 1);
		assertEquals("微信支付", text(recharge, R.id.payMethodText));
		click(recharge, R.id.amount50Text);
		click(recharge, R.id.confirm_recharge);
		// The private prepayId is read by reflection; its "wx" prefix shows the order was created
		// even though WeChat never answers yet.
		await("the pay request handed to WeChat", () -> String.valueOf(field(recharge, "prepayId")).startsWith("wx"));
		// Running the main looper's queued tasks makes sure any finish or result would already
		// have happened before the assertions below.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(recharge.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(recharge).getResultCode());
		final MyRemainfeeActivity again = start(MyRemainfeeActivity.class, null);
		await("balance", () -> text(again, R.id.balance_my_remainfee).equals("¥500.00"));
		// with WeChat there, its answer comes through the app's pay result screen: first unpaid, then paid
		WXAPIFactory.sendReqResult = true;
		click(recharge, R.id.confirm_recharge);
		awaitNext(recharge, WXPayEntryActivity.class);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("充值失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(recharge.isFinishing());
		// An error code of 0 is the success answer, which sets RESULT_OK and finishes the recharge
		// screen.
		WXAPIFactory.payErrCode = 0;
		click(recharge, R.id.confirm_recharge);
		awaitNext(recharge, WXPayEntryActivity.class);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("充值成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
		assertTrue(recharge.isFinishing());
		// Removing the coupon before delivering the result makes the balance page's reload visible
		// through the accounts map.
		table(backend, "assets").removeIf(a -> "12".equals(a.get("assets_type").getAsString())); // coupon spent elsewhere
		// Delivers the recharge result to the balance page as Android would, so it reloads the
		// user's accounts.
		shadowOf(fee).receiveResult(recharge.getIntent(), Activity.RESULT_OK, null);
		await("balance reloaded without the coupon", () -> !QSportsApplication.getCurrentUser().getAccounts().containsKey("12"));
	}

	@Test
	public void redPacketsArePaged() throws Exception {
		MyRemainfeeActivity fee = openBalance();
		click(fee, R.id.btn_redpocket_my_remain_fee);
		final MyRedPocketActivity pockets = next(fee, MyRedPocketActivity.class);
		final ListView list = (ListView) pockets.findViewById(R.id.lv_pocket_info);
		await("page 1", () -> list.getCount() == 10);
		// 11 red packets with a total of 15.00; the eleventh, worth 5.00, only arrives with page
		// 2.
		assertEquals("共收到11个红包，共", text(pockets, R.id.tv_rowcount));
		assertEquals("15.00", text(pockets, R.id.tv_total_assets));
		pull(pockets.refreshView, -600);
		await("page 2", () -> list.getCount() == 11);
		assertEquals("5.00元", text(list.getAdapter().getView(10, null, list), R.id.amount));
	}

	@Test
	public void pointsAndTheRulesPage() throws Exception {
		MainActivity main = myTab();
		click(main, R.id.my_level_layout);
		final MyLevelActivity level = next(main, MyLevelActivity.class);
		await("points", () -> text(level, R.id.mylevel_jifen_tv).equals("120"));
		click(level, R.id.mypoints_layout);
		CompetitionNewsWebviewActivity rules = next(level, CompetitionNewsWebviewActivity.class);
		// The rules open in the shared web view screen, configured only through the "title" and
		// "url" extras.
		assertEquals("积分规则", rules.getIntent().getStringExtra("title"));
		assertEquals(ApiUrls.scoreRuleUrl, rules.getIntent().getStringExtra("url"));
	}

	@Test
	public void couponsAreListedOrSaidToBeNone() throws Exception {
		login("13800000000", "123456");
		MyCouponActivity coupons = start(MyCouponActivity.class, null);
		assertEquals("我的优惠券", text(coupons, R.id.title));
		ListView list = (ListView) coupons.findViewById(R.id.lv_my_coupon);
		await("coupons", () -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		// The expected string is the row's texts as joined by the texts helper.
		assertEquals("￥10.00 优惠券|", texts(list.getAdapter().getView(0, null, list)));
		table(backend, "assets").removeIf(a -> "12".equals(a.get("assets_type").getAsString())); // spent elsewhere
		// A fresh screen is started because the first one already holds its loaded list.
		MyCouponActivity none = start(MyCouponActivity.class, null);
		await("none", () -> none.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
		assertEquals("暂无优惠券", text(none, R.id.empty_layout));
	}

	/**
	 * Shared by openBalance and the points test: logs in the seed user, opens the main screen and
	 * selects the "my" tab.
	 */
	private static MainActivity myTab() throws Exception {
		login("13800000000", "123456");
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.main_tab_my);
		return main;
	}

	/** From the app's start: logged in, the "my" tab, the balance row. */
	private static MyRemainfeeActivity openBalance() throws Exception {
		MainActivity main = myTab();
		click(main, R.id.my_remain_fee_layout);
		final MyRemainfeeActivity fee = next(main, MyRemainfeeActivity.class);
		// Callers get a balance page that has already loaded, so their own waits start from
		// 500.00.
		await("balance", () -> text(fee, R.id.balance_my_remainfee).equals("¥500.00"));
		return fee;
	}

	private static RechargeActivity openRecharge(MyRemainfeeActivity fee) {
		click(fee, R.id.btn_recharge_my_remainfee);
		// Peeking leaves the started intent in place for next, and request code 1 is the code the
		// balance page must receive the recharge result under.
		assertEquals(1, shadowOf(fee).peekNextStartedActivityForResult().requestCode);
		return next(fee, RechargeActivity.class);
	}

	private static Object field(Object target, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so a field declared in a
		// superclass throws NoSuchFieldException.
		java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}
}
