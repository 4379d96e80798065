/*
 * Robolectric tests drive the venue detail screen from the main activity's venue tab. openVenue
 * starts MainActivity, waits for the hot-venue list, clicks its first row and waits for three
 * session rows, and every test except the last starts from that state. The tests then check the
 * shown venue data, the favourite toggle that needs a login, paged comments, and the map, intro,
 * photo-preview and share links. Banner pages are found by banner, which matches the advert title
 * held in each page view's tag rather than relying on page order.
 */
package com.evmetix.qsports.activity.changguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetix.qsports.AppTestBase;
import com.evmetix.qsports.MainActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.widget.ImagePreview.ImagePreviewActivity;
import com.evmetix.qsports.activity.games.CompetitionNewsWebviewActivity;
import com.evmetix.qsports.activity.login.LoginActivity;
import com.evmetix.qsports.activity.map.ChangGuangLocationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class VenueDetailJobsTest extends AppTestBase {

	/** the first hot venue (星沙羽毛球馆) opened from the venue tab, its sessions loaded */
	static ChangGuanDetailActivity openVenue() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		ListView list = (ListView) main.findViewById(R.id.stadium_listview);
		// The adapter fills after start, so the row click waits for at least one row; clicking
		// position 0 on an empty list would open nothing.
		await("hot venues", () -> list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		ChangGuanDetailActivity detail = next(main, ChangGuanDetailActivity.class);
		ViewGroup sessions = (ViewGroup) detail.findViewById(R.id.cg_order_container);
		// Three session rows is the loaded state the tests build on; the first test later expands
		// this same container to seven.
		await("sessions", () -> sessions.getChildCount() == 3);
		return detail;
	}

	@Test
	public void detailShowsVenueHoursNoticeServicesSessionsPhotosCommentsAndCards() throws Exception {
		ChangGuanDetailActivity detail = openVenue();
		assertEquals("星沙羽毛球馆", text(detail, R.id.cg_shop_name));
		assertEquals("请穿运动鞋入场", text(detail, R.id.shop_notice_text));
		assertEquals("13800000001", text(detail, R.id.shop_phone_text));
		assertEquals("周一至周五: 8:00 - 22:00", text(detail, R.id.weekday_business_hour));
		ViewGroup tabs = (ViewGroup) detail.findViewById(R.id.sports_cat_tab_layout);
		assertEquals("羽毛球", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("乒乓球", ((TextView) tabs.getChildAt(1)).getText().toString());
		ListView comments = (ListView) detail.findViewById(R.id.comment_list);
		// The pager adapter, comment adapter and two cards arrive separately, so all three are
		// polled together; reading the pager's count before its adapter is set would throw a
		// NullPointerException.
		await("photos, comment and cards", () -> ((ViewPager) detail.findViewById(R.id.cg_top_image)).getAdapter() != null
				&& comments.getAdapter() != null && ((ViewGroup) detail.findViewById(R.id.cards_container)).getChildCount() == 2);
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.cg_top_image)).getAdapter().getCount());
		assertEquals("1", text(detail, R.id.comment_count));
		click(detail, R.id.book_service_text);
		// The services text opens a dialog that getLatestDialog returns; it is dismissed so it no
		// longer counts as the latest dialog in later lookups.
		Dialog services = ShadowDialog.getLatestDialog();
		assertEquals("免费停车", ((TextView) services.findViewById(R.id.parking_content)).getText().toString());
		services.dismiss();
		// After switching to the second sport tab, the more-times control must raise the session
		// rows from three to seven.
		tabs.getChildAt(1).performClick();
		click(detail, R.id.cg_more_times);
		assertEquals(7, ((ViewGroup) detail.findViewById(R.id.cg_order_container)).getChildCount());
	}

	@Test
	public void favouriteNeedsLoginThenTogglesOnAndOff() throws Exception {
		ChangGuanDetailActivity detail = openVenue();
		// The first tap happens while logged out and opens the login screen; after login the same
		// detail activity stays in use.
		click(detail, R.id.favorite_icon1);
		next(detail, LoginActivity.class);
		login("13800000000", "123456");
		ImageView heart = (ImageView) detail.findViewById(R.id.favorite_icon1);
		// Three taps must alternate the heart blue, grey, blue, so each tap is awaited before the
		// next and a stuck toggle fails at that step.
		for (int drawable : new int[] { R.drawable.heart_blue, R.drawable.heart_grey, R.drawable.heart_blue }) {
			click(detail, R.id.favorite_icon1);
			await("heart", () -> shadowOf(heart.getDrawable()).getCreatedFromResId() == drawable);
		}
	}

	@Test
	public void allCommentsArePaged() throws Exception {
		ChangGuanDetailActivity detail = openVenue();
		await("comment", () -> ((ListView) detail.findViewById(R.id.comment_list)).getAdapter() != null);
		click(detail, R.id.comment_holder);
		CgAllCommentActivity all = next(detail, CgAllCommentActivity.class);
		ListView list = (ListView) all.findViewById(R.id.lv_all_comment);
		assertEquals(1, list.getAdapter().getCount());
		ViewGroup refresh = (ViewGroup) all.findViewById(R.id.refresh_view);
		// A negative pull drags upward, which asks for the next page; the footer is the refresh
		// view's last child and shows the loading text until that page returns.
		pull(refresh, -400);
		TextView footer = (TextView) refresh.getChildAt(refresh.getChildCount() - 1);
		assertEquals("正在加载...", footer.getText().toString());
		await("page 2 loaded", () -> "上拉加载更多".equals(footer.getText().toString()));
		// pageNo reaching 2 while the count stays 1 shows that the second page was requested, came
		// back empty and added no rows.
		assertEquals(2, all.pageNo);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void venueMapIntroSharePhotoPreview() throws Exception {
		ChangGuanDetailActivity detail = openVenue();
		click(detail, R.id.location_layout);
		ChangGuangLocationActivity map = next(detail, ChangGuangLocationActivity.class);
		assertEquals("岳麓区麓山南路1号", text(map, R.id.map_cg_address));
		click(detail, R.id.shop_intro_text);
		CompetitionNewsWebviewActivity intro = next(detail, CompetitionNewsWebviewActivity.class);
		assertEquals("场馆介绍", text(intro, R.id.titleTextView));
		// The intro opens in the shared web-view activity with the venue id as a query parameter,
		// id 1 for this venue.
		assertTrue(shadowOf((WebView) intro.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/pages/stadium.html?id=1"));
		ViewPager photos = (ViewPager) detail.findViewById(R.id.cg_top_image);
		await("photos", () -> photos.getAdapter() != null);
		// Clicking the second photo still passes the whole list of two image URLs to the preview,
		// not only the clicked one.
		detail.bannerViews.get(1).performClick();
		ImagePreviewActivity preview = next(detail, ImagePreviewActivity.class);
		assertEquals(2, preview.getIntent().getStringArrayListExtra("image").size());
		click(detail, R.id.share_icon);
		await("share offered", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void venueTabBannersOpenANewsPageWithShareAndAVenueById() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		// A downward pull of 400 refreshes the venue tab, which is what loads the two banner pages
		// matched below.
		pull(main.findViewById(R.id.changguan_refresh_view), 400);
		ViewPager banners = (ViewPager) main.findViewById(R.id.changguan_view_pager);
		await("banners", () -> banners.getChildCount() == 2);
		banner(banners, "夏日运动季").performClick();
		CompetitionNewsWebviewActivity news = next(main, CompetitionNewsWebviewActivity.class);
		assertEquals("夏日运动季", text(news, R.id.titleTextView));
		assertTrue(shadowOf((WebView) news.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/pages/news1.html"));
		click(news, R.id.share_image_btn);
		banner(banners, "星沙羽毛球馆").performClick();
		ChangGuanDetailActivity detail = next(main, ChangGuanDetailActivity.class);
		await("venue by id", () -> "星沙羽毛球馆".equals(text(detail, R.id.cg_shop_name)));
	}

	/**
	 * Only page views the pager has already created can match, because child views are scanned and
	 * not the adapter. Each tag is cast to Resp6001004, so a page with another tag type throws
	 * ClassCastException, and when no title matches the test fails with that title in the message.
	 */
	static android.view.View banner(ViewPager pager, String title) {
		for (int i = 0; i < pager.getChildCount(); i++)
			if (title.equals(((com.evmetix.qsports.entities.Resp6001004) pager.getChildAt(i).getTag()).getAdv_title()))
				return pager.getChildAt(i);
		throw new AssertionError("no banner " + title);
	}
}
