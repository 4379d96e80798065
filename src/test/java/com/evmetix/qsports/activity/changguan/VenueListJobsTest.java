/*
 * Checks the venue lists reached from the main screen: the venue tab's banners, hot and nearby
 * lists with paging and a countdown; the sport grid's list filtered by sport, region, sort and
 * name; the free list with paging across a failed request; and the two large-venue lists. Rows are
 * read by building each row's view from the list's adapter. When a test needs more rows than the
 * backend holds, it grows the backend's venues table in place.
 */
package com.evmetix.qsports.activity.changguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.evmetix.qsports.AppTestBase;
import com.evmetix.qsports.MainActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.StadiumEntity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VenueListJobsTest extends AppTestBase {

	@Test
	public void venueTabShowsBannersHotAndNearbyVenuesPagesAndCountsDown() throws Exception {
		// Key/value pairs set as qsports.location.* system properties before the main screen
		// starts; the finally block clears them so later tests in the same JVM do not see them.
		String[] where = { "lat", "28.2", "lng", "112.9", "city", "长沙市", "adcode", "430100" };
		for (int i = 0; i < where.length; i += 2) System.setProperty("qsports.location." + where[i], where[i + 1]);
		try {
			MainActivity main = start(MainActivity.class, null);
			ListView list = (ListView) main.findViewById(R.id.stadium_listview);
			await("hot venues", () -> list.getAdapter().getCount() == 2);
			assertEquals("星沙羽毛球馆", name(list, 0));
			View refresh = main.findViewById(R.id.changguan_refresh_view);
			// A pull down (dy > 0) reloads the tab, after which the banners and the located city
			// are awaited.
			pull(refresh, 400);
			ViewPager banners = (ViewPager) main.findViewById(R.id.changguan_view_pager);
			await("banners", () -> banners.getAdapter() != null);
			assertEquals(2, banners.getAdapter().getCount());
			await("located", () -> QSportsApplication.getInstance().getCurrentCity().getCityCode() != null);
			// The hot list loads again once the city is known and must still hold two rows.
			await("hot venues again, now that the user is located", () -> list.getAdapter().getCount() == 2);
			click(main, R.id.nearby_tab);
			await("nearby venues", () -> list.getAdapter().getCount() == 3);
			// Scrolls the tab to its end so the upward pull asks for the next page.
			main.findViewById(R.id.changguan_scrollview).scrollTo(0, 10000);
			pull(refresh, -400);
			await("end of the list", () -> ShadowToast.showedToast("没有更多数据"));
			// An empty next page leaves the three rows as they were.
			assertEquals(3, list.getAdapter().getCount());
			String clock = text(main, R.id.txt_hour) + text(main, R.id.txt_minute) + text(main, R.id.txt_second);
			// Both the wall clock and the main looper's clock move on before the countdown texts
			// are compared, and they must differ.
			Thread.sleep(1500);
			idle(2000);
			assertNotEquals(clock, text(main, R.id.txt_hour) + text(main, R.id.txt_minute) + text(main, R.id.txt_second));
		} finally {
			for (int i = 0; i < where.length; i += 2) System.clearProperty("qsports.location." + where[i]);
		}
	}

	@Test
	public void sportGridOpensVenueListFilteredBySportRegionSortAndName() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		await("regions of the city", () -> !QSportsApplication.getInstance().subRegions.isEmpty());
		ViewGroup grid = (ViewGroup) main.findViewById(R.id.grid_view);
		((GridView) grid).getAdapter().getView(1, grid.getChildAt(0), grid).performClick(); // the first cell, reused for 篮球
		ChangguanListActivity venues = next(main, ChangguanListActivity.class);
		ListView list = (ListView) venues.findViewById(R.id.listview);
		await("basketball venues", () -> list.getAdapter().getCount() == 1);
		assertEquals("芙蓉篮球公园", name(list, 0));
		// choose() opens the given tab of the filter bar and taps the option with that text; in
		// this test tab 0 is the region, 1 the sport and 2 the sort order.
		choose(venues, R.id.expandtab_view, 1, "游泳");
		await("swimming venues", () -> list.getAdapter().getCount() == 1 && "岳麓游泳馆".equals(name(list, 0)));
		choose(venues, R.id.expandtab_view, 0, "芙蓉区");
		await("none there", () -> list.getAdapter().getCount() == 0);
		// An empty result shows the empty text view.
		assertEquals(View.VISIBLE, venues.findViewById(R.id.empty_text).getVisibility());
		choose(venues, R.id.expandtab_view, 0, "不限");
		await("swimming venues again", () -> list.getAdapter().getCount() == 1);
		// With the name field still empty, a search lists all three venues.
		click(venues, R.id.search_m_btn);
		await("all venues", () -> list.getAdapter().getCount() == 3);
		choose(venues, R.id.expandtab_view, 2, "价格最高");
		// The two sort options swap the first row between the dearest and the cheapest venue.
		await("dearest first", () -> "星沙羽毛球馆".equals(name(list, 0)));
		choose(venues, R.id.expandtab_view, 2, "价格最低");
		await("cheapest first", () -> "芙蓉篮球公园".equals(name(list, 0)));
		((EditText) venues.findViewById(R.id.search_edit_view)).setText("游泳");
		click(venues, R.id.search_m_btn);
		await("found by name", () -> list.getAdapter().getCount() == 1 && "岳麓游泳馆".equals(name(list, 0)));
		list.performItemClick(null, 0, 0);
		ChangGuanDetailActivity detail = next(venues, ChangGuanDetailActivity.class);
		// The detail screen receives the tapped venue as a serialized "stadium" extra, here with
		// shop code SC002.
		assertEquals("SC002", ((StadiumEntity) detail.getIntent().getSerializableExtra("stadium")).getShop_code());
	}

	@Test
	public void otherSportsCellListsNearbyVenuesNearestFirst() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		((ViewGroup) main.findViewById(R.id.grid_view)).getChildAt(7).performClick(); // 其它
		ChangguanListActivity venues = next(main, ChangguanListActivity.class);
		ListView list = (ListView) venues.findViewById(R.id.listview);
		await("nearby venues", () -> list.getAdapter().getCount() == 3);
		assertEquals("星沙羽毛球馆", name(list, 0));
		// Selects the last row and lets the list lay out before pulling up from its end.
		list.setSelection(2);
		idle(100);
		pull(venues.findViewById(R.id.pull_refresh_view), -400);
		await("end of the list", () -> ShadowToast.showedToast("没有更多数据!"));
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void freeVenuesAreListedAndSearchedByName() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.layout_free);
		FreeChangguanListActivity free = next(main, FreeChangguanListActivity.class);
		ListView list = (ListView) free.findViewById(R.id.shoplist_listview);
		await("free venues", () -> list.getAdapter().getCount() == 1);
		assertEquals("芙蓉篮球公园", name(list, 0));
		((EditText) free.findViewById(R.id.regionselect_search_edit)).setText("游泳");
		click(free, R.id.regionselect_search_button);
		// No free venue matches this name, so the list empties and the empty view shows.
		await("no free pool", () -> list.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, free.findViewById(R.id.shoplist_empty).getVisibility());
		((EditText) free.findViewById(R.id.regionselect_search_edit)).setText("篮球");
		click(free, R.id.regionselect_search_button);
		await("found", () -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		next(free, ChangGuanDetailActivity.class);
		// 20 more free venues: a full first page and one on the second
		for (int i = 4; i <= 23; i++) {
			// Each copy is taken from row 2 of the venues table and given its own id (4 to 23),
			// shop code, cust_id and name.
			JsonObject more = table(backend, "venues").get(2).deepCopy();
			more.addProperty("id", String.valueOf(i));
			more.addProperty("shop_code", "SC0" + i);
			more.addProperty("cust_id", "V20" + i);
			more.addProperty("shop_name", "免费球场" + i);
			table(backend, "venues").add(more);
		}
		// The free list is opened again from the same main screen so it loads from the grown
		// table.
		click(main, R.id.layout_free);
		FreeChangguanListActivity all = next(main, FreeChangguanListActivity.class);
		ListView rows = (ListView) all.findViewById(R.id.shoplist_listview);
		// There are 21 free venues now, and the first page holds 20 of them.
		await("first page", () -> rows.getAdapter().getCount() == 20);
		// With the second-page request failing, FreeStadiumPageCallback.onError sets the
		// activity's pageNo from 2 back to 1.
		api.ApiUrls.apiUrl = "http://127.0.0.1:1/kesb_req"; // the second page's request fails
		pull(all.findViewById(R.id.shoplist_pullrefreshview), -400);
		await("request error", () -> ShadowToast.showedToast("请求错误!"));
		backend.pointApiUrlsHere();
		// The next-page listener raises pageNo to 2 again, so the same page is asked; without the
		// step back it would ask page 3 and the list would stay at 20.
		pull(all.findViewById(R.id.shoplist_pullrefreshview), -400);
		// The wait also ends on the end-of-list toast, so a wrong page stops it at once and the
		// count assertion below reports it.
		await("second page asked again", () -> rows.getAdapter().getCount() > 20 || ShadowToast.showedToast("没有更多数据!"));
		assertEquals(21, rows.getAdapter().getCount());
	}

	@Test
	public void largeVenuesAndFitnessTestInstitutionsAreListed() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.img_large_venue_first);
		BigChangguanListActivity large = next(main, BigChangguanListActivity.class);
		// Both buttons open BigChangguanListActivity; the two lists are told apart by their title
		// and by the one venue each shows.
		assertEquals("大型场馆列表", text(large, R.id.message_view));
		ListView list = (ListView) large.findViewById(R.id.listview);
		await("large venues", () -> list.getAdapter().getCount() == 1);
		assertEquals("岳麓游泳馆", name(list, 0));
		click(main, R.id.img_large_venue_second);
		BigChangguanListActivity tests = next(main, BigChangguanListActivity.class);
		assertEquals("体质检测机构列表", text(tests, R.id.message_view));
		ListView list2 = (ListView) tests.findViewById(R.id.listview);
		await("test institutions", () -> list2.getAdapter().getCount() == 1);
		assertEquals("星沙羽毛球馆", name(list2, 0));
		list2.performItemClick(null, 0, 0);
		next(tests, ChangGuanDetailActivity.class);
	}

	/**
	 * Builds a fresh view for row i from the adapter and reads its name text.
	 */
	static String name(ListView list, int i) {
		return text(list.getAdapter().getView(i, null, list), R.id.stadium_name_txt);
	}

}
