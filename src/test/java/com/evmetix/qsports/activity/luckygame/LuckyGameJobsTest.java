/*
 * Drives the lucky-game flow: the game list, the scratch card, its prize dialog, the winning
 * record and the delivery-address form. openCard logs in and opens card LG1 once its three tries
 * have loaded. scratch then starts one draw, rubs the GuaGuaKa view with synthetic touch events
 * and returns the new PrizeDialog. The tests depend on the backend giving draw results in a fixed
 * order: a third prize, then a miss, then a first prize. Activity results are not delivered
 * between activities here, so the test feeds them back by hand with receiveResult.
 */
package com.evmetix.qsports.activity.luckygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evmetix.qsports.AppTestBase;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.login.LoginActivity;
import com.evmetix.qsports.widget.GuaGuaKa;
import com.evmetix.qsports.widget.PrizeDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LuckyGameJobsTest extends AppTestBase {

	@Test
	public void hotGamesOpenTheScratchCardWhichAsksToLogInFirst() throws Exception {
		LuckyGameListActivity list = start(LuckyGameListActivity.class, null);
		ListView games = (ListView) list.findViewById(R.id.LV_layout_game_list);
		// The list fills from a server reply, so the test waits until both hot games have been
		// added as rows.
		await("hot games", () -> games.getChildCount() == 2);
		assertEquals("幸运刮刮卡", text(games.getChildAt(0), R.id.game_title));
		assertEquals("刮刮卡", text(games.getChildAt(0), R.id.game_type));
		assertEquals("投票", text(games.getChildAt(1), R.id.game_type));
		// Clicking row 0, the scratch card game, opens ScratchCardActivity.
		games.performItemClick(games.getChildAt(0), 0, 0);
		ScratchCardActivity card = next(list, ScratchCardActivity.class);
		await("game", () -> text(card, R.id.game_desc_text).contains("每天3次机会"));
		// Before a login, the remaining-times field shows a login prompt instead of a count.
		assertEquals("请先登录!", text(card, R.id.remaining_times_text));
		// Starting without a login opens LoginActivity for a result instead of drawing.
		click(card, R.id.btn_start);
		LoginActivity login = login(next(card, LoginActivity.class), "13800000000", "123456");
		// Passes LoginActivity's result code back to the card together with the intent the card
		// started it with, so that the card's result handler runs.
		shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, shadowOf(login).getResultCode(), null);
		// After a login result, the card reloads the user's tries, which are 3 for a fresh user.
		await("tries", () -> "3".equals(text(card, R.id.remaining_times_text)));
		assertEquals("点我开始刮奖", text(card, R.id.btn_start));
	}

	@Test
	public void scratchingUsesTheTriesAndShowsEachPrizeUntilNoneAreLeft() throws Exception {
		ScratchCardActivity card = openCard();
		ListView prizes = (ListView) card.findViewById(R.id.lvPrizeList);
		// The prize list loads separately from the tries, so the test waits for its three entries.
		await("prizes", () -> prizes.getAdapter().getCount() == 3);
		// The first draw gives the third prize and lowers the tries from 3 to 2.
		assertTrue(texts(scratch(card).getWindow().getDecorView()).contains("获得三等奖运动水杯"));
		assertEquals("2", text(card, R.id.remaining_times_text));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().cancel();
		// Cancelling the prize dialog covers the card again, and a new draw needs that cover.
		await("card covered again", () -> card.findViewById(R.id.cover_layout).getVisibility() == View.VISIBLE);
		// The second draw is a miss, but it still uses up a try.
		assertTrue(texts(scratch(card).getWindow().getDecorView()).contains("哎呀,就差一丢丢~"));
		ShadowDialog.getLatestDialog().cancel();
		assertTrue(texts(scratch(card).getWindow().getDecorView()).contains("获得一等奖10元优惠券"));
		// Three draws bring the count to 0.
		assertEquals("0", text(card, R.id.remaining_times_text));
		ShadowDialog.getLatestDialog().cancel();
		// A fourth start does not draw. It shows a dialog saying the tries are used up and
		// offering one more try for sharing.
		click(card, R.id.btn_start);
		await("out of tries", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("亲,您的机会用完了哦~"));
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("分享即可获得1次机会"));
	}

	@Test
	public void myPrizesListTheWinWithALinkToGiveTheAddress() throws Exception {
		ScratchCardActivity card = openCard();
		// The first draw from openCard is a win, so the record below has exactly one row.
		Dialog won = scratch(card);
		byText(won.getWindow().getDecorView(), "查看中奖记录").performClick();
		MyWinningRecordActivity mine = next(card, MyWinningRecordActivity.class);
		ListView rows = (ListView) mine.findViewById(R.id.listview);
		await("my prizes", () -> rows.getChildCount() == 1);
		View row = rows.getChildAt(0);
		assertEquals("运动水杯", text(row, R.id.prize_name));
		// An unclaimed prize row shows an address button that leads to the form.
		row.findViewById(R.id.get_reward_address_btn).performClick();
		InputAddressInfoActivity form = next(mine, InputAddressInfoActivity.class);
		assertEquals("填写收货地址", text(form, R.id.title));
	}

	@Test
	public void deliveryAddressIsCheckedThenSavedAndShownInMyPrizes() throws Exception {
		ScratchCardActivity card = openCard();
		Dialog won = scratch(card);
		View claim = byText(won.getWindow().getDecorView(), "领取奖品");
		// The claim button is visible only while the prize still has no address.
		assertEquals(View.VISIBLE, claim.getVisibility());
		claim.performClick();
		InputAddressInfoActivity form = next(card, InputAddressInfoActivity.class);
		((EditText) form.findViewById(R.id.ET_input_address_name)).setText("张三");
		((EditText) form.findViewById(R.id.ET_input_address_phone)).setText("1380000");
		((EditText) form.findViewById(R.id.ET_input_address_address)).setText("长沙市岳麓区麓山南路1号");
		// The seven-digit phone is refused on the device before any request, so the toast is
		// asserted without waiting.
		click(form, R.id.TV_layout_input_address_subimt);
		assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.ET_input_address_phone)).setText("13812345678");
		click(form, R.id.TV_layout_input_address_subimt);
		// The form finishes only after the server accepts the address.
		await("address saved", () -> form.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// The prize dialog is still open, and its claim button is hidden once the address is
		// saved.
		assertEquals(View.GONE, claim.getVisibility());

		byText(won.getWindow().getDecorView(), "查看中奖记录").performClick();
		MyWinningRecordActivity mine = next(card, MyWinningRecordActivity.class);
		ListView rows = (ListView) mine.findViewById(R.id.listview);
		await("my prizes", () -> rows.getChildCount() == 1);
		// Address details stay folded until the expand icon is clicked, and they show after a
		// refresh, so the test waits.
		rows.getChildAt(0).findViewById(R.id.get_reward_expand_icon).performClick();
		await("address shown", () -> rows.getChildAt(0).findViewById(R.id.address_info_layout).getVisibility() == View.VISIBLE);
		View row = rows.getChildAt(0);
		// A row that already has an address no longer offers the address button.
		assertEquals(View.GONE, row.findViewById(R.id.get_reward_address_btn).getVisibility());
		// The region, venue and sports views of the row hold the name, phone and address lines.
		assertEquals("姓名: 张三", text(row, R.id.region));
		assertEquals("电话: 13812345678", text(row, R.id.venue));
		assertEquals("地址: 长沙市岳麓区麓山南路1号", text(row, R.id.sports));
	}

	private ScratchCardActivity openCard() throws Exception {
		// The login must come first, because the card loads the tries of whoever is logged in when
		// it starts.
		login("13800000000", "123456");
		// The "id" extra selects which game the card loads.
		ScratchCardActivity card = start(ScratchCardActivity.class, new Intent(context(), ScratchCardActivity.class).putExtra("id", "LG1"));
		await("tries", () -> "3".equals(text(card, R.id.remaining_times_text)));
		return card;
	}

	/** Starts a draw, rubs the whole card with the finger and waits for the result dialog. */
	private static Dialog scratch(ScratchCardActivity card) throws Exception {
		// The previous dialog is kept so that the wait below can tell a new result dialog from one
		// that is already showing.
		Dialog before = ShadowDialog.getLatestDialog();
		click(card, R.id.btn_start);
		// Touching before the cover is gone or while isRequesting is still true would rub a card
		// whose draw has not finished loading.
		await("draw", () -> card.findViewById(R.id.cover_layout).getVisibility() == View.GONE && !card.isRequesting);
		GuaGuaKa view = (GuaGuaKa) card.findViewById(R.id.guaguaka);
		// Every event uses the same timestamp t. The view is driven only by their order and
		// positions.
		long t = SystemClock.uptimeMillis();
		// The view must be at least 10 pixels in each direction, because the loop steps are h / 10
		// and w / 10.
		int w = view.getWidth(), h = view.getHeight();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Moves over an 11 by 11 grid of points. For w = 100 the x values are 0, 10, … 100, so 121
		// move events in all cover the whole card.
		for (int y = 0; y <= h; y += h / 10) {
			for (int x = 0; x <= w; x += w / 10) {
				view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
			}
		}
		// The up event at the far corner ends the gesture, and the result dialog comes only after
		// the gesture ends.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w, h, 0));
		// Requiring both a change and a PrizeDialog keeps another kind of dialog from being taken
		// as the draw result.
		await("prize", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof PrizeDialog);
		return ShadowDialog.getLatestDialog();
	}
}
