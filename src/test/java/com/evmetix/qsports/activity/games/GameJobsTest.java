/*
 * Drives the competition tab of the main screen through user flows in Robolectric: games and
 * banners, paging, game details, registering contestants, paying, and finding registered games
 * again. Each test starts from MainActivity, often after logging in. It moves from screen to
 * screen by clicking views and taking the next started activity. Seed backend data (games, items,
 * balances) decides the counts and texts asserted. The static helpers hold the shared navigation:
 * join walks tab → game detail → add-person screen, contestant fills one entry and hands its
 * result back, and submit ticks the terms and confirms.
 */
package com.evmetix.qsports.activity.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.evmetix.qsports.AppTestBase;
import com.evmetix.qsports.MainActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.login.LoginActivity;
import com.evmetix.qsports.activity.my.MyGameActivity;
import com.evmetix.qsports.activity.my.MyOrderActivity;
import com.evmetix.qsports.entities.Resp8001003;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GameJobsTest extends AppTestBase {

	@Test
	public void competitionTabShowsBannersAdvertsGamesPagesAndAsksLoginForMyGames() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		View tab = tab(main);
		final ListView games = (ListView) tab.findViewById(R.id.competitionsListView);
		final ViewPager banners = (ViewPager) tab.findViewById(R.id.clubPager);
		// the tab loads when the app has tried to locate the user and settled on the city
		await("games and banners", () -> QSportsApplication.networkAvailable && games.getAdapter().getCount() == 2
				&& banners.getAdapter() != null);
		// The first of the two seed games in the list is the walking event that later tests
		// register for as the free entry.
		assertEquals("城市健步走", ((Resp8001003) games.getAdapter().getItem(0)).getTitle());
		assertEquals(2, banners.getAdapter().getCount());
		assertEquals("全部比赛", text(tab, R.id.competition_all_games_adv_title));
		assertEquals("全部新闻", text(tab, R.id.competition_all_news_adv_title));
		idle(1000); // the last refresh's spinner ends
		// Drags the list up by 300 pixels to ask for the next page. Both seed games already show,
		// so the page comes back empty: the no-more-data toast appears and the count stays at 2.
		pull(tab, -300);
		await("next page", () -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, games.getAdapter().getCount());
		// While logged out, the my-games radio leads to login instead of switching lists, and the
		// all-games radio stays checked, as the next assertion shows.
		tab.findViewById(R.id.competition_my_join_games_radio).performClick();
		next(main, LoginActivity.class);
		assertTrue(((android.widget.RadioButton) tab.findViewById(R.id.competition_all_games_radio)).isChecked());
		tab.findViewById(R.id.competition_all_games_layout).performClick();
		// Each banner entry (all games, all news) opens its own list screen, which loads its own
		// two seed rows.
		CompetitonAllGamesActivity all = next(main, CompetitonAllGamesActivity.class);
		final ListView allList = (ListView) all.findViewById(R.id.competition_all_games_list);
		await("all games", () -> allList.getAdapter().getCount() == 2);
		tab.findViewById(R.id.competition_all_news_layout).performClick();
		CompetitionAllNewsActivity news = next(main, CompetitionAllNewsActivity.class);
		final ListView newsList = (ListView) news.findViewById(R.id.competition_all_news_list);
		await("news", () -> newsList.getAdapter().getCount() == 2);
	}

	@Test
	public void gameBannerOpensTheGameByIdAndJoiningAsksLogin() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		final ViewPager banners = (ViewPager) tab(main).findViewById(R.id.clubPager);
		// Needs child views as well as an adapter, because the click below goes to the first child
		// page.
		await("banners", () -> banners.getAdapter() != null && banners.getChildCount() > 0);
		banners.getChildAt(0).performClick(); // 羽毛球公开赛, a game advert (type 6, objid G1)
		final CompetitionJoinGamesDetialActivity detail = next(main, CompetitionJoinGamesDetialActivity.class);
		final ListView items = (ListView) detail.findViewById(R.id.competition_join_game_items_lv);
		// The two items and a non-empty title are awaited together, so the title assertion below
		// never reads a view that is still empty.
		await("game and items", () -> items.getAdapter().getCount() == 2 && text(detail, R.id.competition_join_game_title_tv).length() > 0);
		assertEquals("长沙羽毛球公开赛", text(detail, R.id.competition_join_game_title_tv));
		// Choosing an item while logged out must lead to login rather than to the add-person
		// screen.
		tap(items, 0);
		next(detail, LoginActivity.class);
	}

	@Test
	public void registeringContestantsRefusesTheSameIdTwiceAndSettlesAFreeEntry() throws Exception {
		login("13800000000", "123456");
		CompetitonAddPersonActivity add = join(start(MainActivity.class, null), 0, 0); // 城市健步走, free
		contestant(add, "张三", "430102199001011234");
		// The second contestant reuses the first one's ID number, so the add screen refuses it and
		// the counter still shows a single entry.
		contestant(add, "李四", "430102199001011234");
		assertEquals("该参赛人已添加", ShadowToast.getTextOfLatestToast());
		assertEquals("(1/5)", text(add, R.id.order_count));
		// Submitting before the disclaimer box is ticked is refused; submit() below ticks it and
		// confirms.
		click(add, R.id.submit);
		assertEquals("请阅读并勾选《选手免责条款》", ShadowToast.getTextOfLatestToast());
		submit(add);
		await("free entry settled", () -> "报名成功！".equals(ShadowToast.getTextOfLatestToast()));
		final ListView orders = (ListView) next(add, MyOrderActivity.class).findViewById(R.id.containerLayout);
		// The entry costs nothing, so it settles with no pay screen, and My Orders, opened right
		// after the success toast, must list it as paid.
		await("the settled entry among my orders", () -> paid(orders, "11"));
	}

	@Test
	public void payingARegistrationByAlipayFailsUnpaidAndByBalancePays() throws Exception {
		login("13800000000", "123456");
		MainActivity main = start(MainActivity.class, null);
		CompetitonAddPersonActivity add = join(main, 1, 0); // 男子单打, 80 元, for one
		CompetitonAddPersonActivity late = join(main, 1, 0); // the same item, opened before the first registers
		contestant(add, "张三", "430102199001011234");
		submit(add);
		// The pay screen follows the order submission rather than the click, so it is awaited
		// instead of taken at once.
		final CompetitionPayActivity pay = awaitNext(add, CompetitionPayActivity.class);
		await("price", () -> "￥80.0".equals(text(pay, R.id.price_textview)));
		assertEquals("1", text(pay, R.id.count_view));
		// Selects the Alipay option; the test expects that route to answer with failure and leave
		// the order unpaid.
		click(pay, R.id.pay_checkbox_1);
		click(pay, R.id.btn_buy);
		await("alipay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// The order id comes from the pay screen's intent, and reopening that order from My Orders
		// must give the same game's pay screen.
		CompetitionPayActivity again = payFromMyOrders(pay.getIntent().getStringExtra("order_id"), CompetitionPayActivity.class);
		assertEquals("长沙羽毛球公开赛", text(again, R.id.name_view));
		// The earlier screen for the same item now submits after the unpaid order above has taken
		// the only place, so it is refused as full.
		contestant(late, "李四", "430102199202021234");
		submit(late);
		await("item full", () -> "报名人数已满".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("(0/0)", text(join(main, 1, 0), R.id.order_count)); // the unpaid entry holds the place
		// The first pay screen is still open, and its 500.00 balance covers the 80 元 price, so the
		// balance option is offered and paying by it finishes the screen.
		assertEquals(View.VISIBLE, pay.findViewById(R.id.balance_layout).getVisibility());
		assertEquals("我的余额 500.00", text(pay, R.id.balance_text_view));
		click(pay, R.id.balance_checkbox);
		click(pay, R.id.btn_buy);
		await("paid", () -> pay.isFinishing());
		final ListView orders = (ListView) next(pay, MyOrderActivity.class).findViewById(R.id.containerLayout);
		await("the paid entry among my orders", () -> paid(orders, "11"));
	}

	@Test
	public void aBalanceBelowThePriceIsNotOffered() throws Exception {
		// Before login, lowers the seed user's available funds in the backend's assets table to
		// 50.00, below the 80 元 item price.
		for (JsonObject a : table(backend, "assets"))
			if ("A10001".equals(a.get("assets_code").getAsString())) a.addProperty("fundavl", "50.00"); // 13800000000's RMB
		login("13800000000", "123456");
		CompetitonAddPersonActivity add = join(start(MainActivity.class, null), 1, 0); // 男子单打, 80 元
		contestant(add, "张三", "430102199001011234");
		submit(add);
		final CompetitionPayActivity pay = awaitNext(add, CompetitionPayActivity.class);
		await("price", () -> "￥80.0".equals(text(pay, R.id.price_textview)));
		// The balance row is only judged after the asset queries have answered, so GONE below
		// means not offered, not merely not loaded yet.
		awaitAnswers("assets answers");
		assertEquals(View.GONE, pay.findViewById(R.id.balance_layout).getVisibility());
		// With no balance offered, the first pay checkbox stays the selected method.
		assertTrue(((CheckBox) pay.findViewById(R.id.pay_checkbox_1)).isChecked());
	}

	@Test
	public void aClosedPayScreenNoLongerHearsTheWeChatResult() throws Exception {
		// Runs the pay screen through its whole lifecycle and destroys it before the WeChat
		// failure broadcast is sent. A receiver left registered would still show the failure
		// toast.
		Robolectric.buildActivity(CompetitionPayActivity.class, new Intent(context(), CompetitionPayActivity.class)).setup().destroy();
		context().sendBroadcast(new Intent("wx_pay_result_faile"));
		// Lets the main looper deliver the broadcast before the toast is checked.
		idle(100);
		assertFalse(ShadowToast.showedToast("支付失败"));
	}

	@Test
	public void myGamesOnTheTabAndInMyListShowTheGameRegisteredFor() throws Exception {
		login("13800000000", "123456");
		MainActivity main = start(MainActivity.class, null);
		// Registers for the first, free game so that the user has exactly one game to find.
		CompetitonAddPersonActivity add = join(main, 0, 0);
		contestant(add, "张三", "430102199001011234");
		submit(add);
		await("registered", () -> "报名成功！".equals(ShadowToast.getTextOfLatestToast()));
		final ListView tabList = (ListView) tab(main).findViewById(R.id.competitionsListView);
		// Logged in now, the my-games radio switches the tab list to the registered games instead
		// of asking for login.
		tab(main).findViewById(R.id.competition_my_join_games_radio).performClick();
		await("my games on the tab", () -> tabList.getAdapter().getCount() == 1);
		main.findViewById(R.id.my_game_layout).performClick();
		MyGameActivity mine = next(main, MyGameActivity.class);
		final ListView list = (ListView) mine.findViewById(R.id.game_list);
		await("my games", () -> list.getAdapter().getCount() == 1);
		assertEquals("城市健步走", ((Resp8001003) list.getAdapter().getItem(0)).getTitle());
		// A game in My Games opens the same detail screen as one tapped on the tab.
		tap(list, 0);
		next(mine, CompetitionJoinGamesDetialActivity.class);
	}

	/** From the competition tab: a game of the list, then one of its items. */
	static CompetitonAddPersonActivity join(MainActivity main, int game, int item) throws Exception {
		final ListView games = (ListView) tab(main).findViewById(R.id.competitionsListView);
		// Both seed games must be loaded so that `game` indexes a real row; 0 is the free walking
		// event and 1 the badminton game.
		await("games", () -> games.getAdapter().getCount() == 2);
		tap(games, game);
		CompetitionJoinGamesDetialActivity detail = next(main, CompetitionJoinGamesDetialActivity.class);
		final ListView items = (ListView) detail.findViewById(R.id.competition_join_game_items_lv);
		// Waits for more than `item` rows, so the index below is in range before it is tapped.
		await("items", () -> items.getAdapter().getCount() > item);
		tap(items, item);
		return next(detail, CompetitonAddPersonActivity.class);
	}

	/** Adds one contestant through the contestant-info screen, as the user types it. */
	static void contestant(CompetitonAddPersonActivity add, String name, String idNumber) {
		click(add, R.id.add_person_text);
		// The intent is read before next() takes the started activity, because receiveResult needs
		// that same intent to return the contestant.
		Intent started = shadowOf(add).peekNextStartedActivity();
		CompetitionInputInfoActivity in = next(add, CompetitionInputInfoActivity.class);
		((EditText) in.findViewById(R.id.competition_contestant_info_name)).setText(name);
		((EditText) in.findViewById(R.id.competition_contestant_info_birthday)).setText("19900101");
		((EditText) in.findViewById(R.id.competition_contestant_info_phone)).setText("13812345678");
		((EditText) in.findViewById(R.id.competition_contestant_info_certificate_number)).setText(idNumber);
		click(in, R.id.competition_contestant_ok_bnt);
		// The result is handed back only when the input screen accepted the entry and finished. A
		// refused entry leaves the screen open and delivers nothing.
		if (in.isFinishing())
			shadowOf(add).receiveResult(started, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
	}

	/** Ticks the terms, submits and confirms. */
	static void submit(CompetitonAddPersonActivity add) {
		((CheckBox) add.findViewById(R.id.agree_checkbox)).setChecked(true);
		click(add, R.id.submit);
		// The confirm dialog's alertTitle2 view is clicked as the confirm action.
		ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle2).performClick();
	}

	static void tap(ListView list, int i) {
		// Builds a fresh row view for position i and clicks it with i as both position and id, as
		// a finger would.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	static View tab(MainActivity main) {
		// Walks up from the games list to the enclosing PullToRefreshView, which holds the whole
		// tab. If no such ancestor exists, the walk reaches the root and the cast fails.
		View v = main.findViewById(R.id.competitionsListView);
		while (!(v instanceof PullToRefreshView))
			v = (View) v.getParent();
		return v;
	}

}
