/*
 * Covers the club screens a user meets before and after joining: the recruitment and club lists
 * with sport filter and name search, my clubs, creating a club with pictures, a club's page with
 * its application popup, the newer club page with its wall, and the trend feed. Tests start from
 * openClubs or start a club screen with extras, log in when a guarded tap opens LoginActivity, and
 * read list items through their entity types. width fetches an uploaded picture back from the
 * backend to check which image went to which key.
 */
package com.evmetix.qsports.activity.sportsclub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.login.LoginActivity;
import com.evmetix.qsports.activity.my.MyPublishTrendActivity;
import com.evmetix.qsports.entities.Resp7101802;
import com.evmetix.qsports.entities.Resp8101006;
import com.evmetix.qsports.fragment.SportsTrendFragment;
import com.evmetix.qsports.entities.Resp7101403;
import com.evmetix.qsports.entities.Resp8101307;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Clubs: browse and search, my clubs, create one, a club's pages, apply to join, its wall. */
public class ClubJobsTest extends SportsJobs {

	@Test
	public void recruitmentsAndClubsAreListedFilteredBySportAndSearched() throws Exception {
		SportsClubActivity clubs = openClubs();
		ListView list = (ListView) clubs.findViewById(R.id.activity_sports_club_listview);
		// The list first shows recruitments; the my button switches the same ListView to clubs.
		await("recruitments", () -> list.getAdapter().getCount() == 1);
		assertEquals("招募羽毛球队员", ((Resp8101307) list.getAdapter().getItem(0)).getTitle());
		click(clubs, R.id.activity_sports_club_my);
		await("clubs", () -> list.getAdapter().getCount() == 2);
		click(clubs, R.id.activity_sports_club_sports_type);
		// Item 2 of the sport dialog narrows the clubs to the single basketball one.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		await("basketball clubs", () -> list.getAdapter().getCount() == 1 && "岳麓篮球队".equals(club(list, 0).getName()));
		((EditText) clubs.findViewById(R.id.activity_sc_search_edit)).setText("网球");
		click(clubs, R.id.activity_sports_club_search_btn);
		// Search matches by club name, so a partial name is enough; a sport that no club is named
		// after gives an empty list.
		await("none so named", () -> list.getAdapter().getCount() == 0);
		((EditText) clubs.findViewById(R.id.activity_sc_search_edit)).setText("羽毛");
		click(clubs, R.id.activity_sports_club_search_btn);
		await("found by name", () -> list.getAdapter().getCount() == 1 && "长沙羽毛球战队".equals(club(list, 0).getName()));
		// My clubs is guarded by login and opens LoginActivity when logged out.
		click(clubs, R.id.activity_sports_club_my_club);
		next(clubs, LoginActivity.class);
	}

	@Test
	public void myClubsListsTheCaptainsClubsAndOpensOneAsHis() throws Exception {
		login("13900000000", "123456");
		SportsClubActivity clubs = openClubs();
		click(clubs, R.id.activity_sports_club_my_club);
		SportsMyClubListActivity mine = next(clubs, SportsMyClubListActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.team_list);
		await("my clubs", () -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 0, 0);
		SportsMyClubActivity page = next(mine, SportsMyClubActivity.class);
		// Opened from my clubs as its captain, the page shows the settings button and hides the
		// apply button.
		await("club", () -> "长沙羽毛球战队".equals(text(page, R.id.club_name)));
		assertEquals(View.VISIBLE, page.findViewById(R.id.club_setting_bt).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.club_apply_corp).getVisibility());
	}

	@Test
	public void createClubUploadsLogoAndBackgroundThroughTheStandIn() throws Exception {
		login("13800000000", "123456");
		SportsClubActivity clubs = openClubs();
		click(clubs, R.id.sports_club_add);
		SportsCreClubActivity create = next(clubs, SportsCreClubActivity.class);
		((EditText) create.findViewById(R.id.sctName)).setText("麓山网球社");
		((EditText) create.findViewById(R.id.sctMaxNumEdit)).setText("1");
		// Item 4 of the sport dialog is tennis, shown back in the form.
		click(create, R.id.sctLayout);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		assertEquals("网球", text(create, R.id.sctetted));
		// 1 is below the range 2 to 1000; the eleven-digit value after it is beyond int range but
		// gets the same toast instead of an error.
		tap(create.findViewById(R.id.btnSubmit));
		assertEquals("战队人数范围2~1000", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.sctMaxNumEdit)).setText("99999999999");
		tap(create.findViewById(R.id.btnSubmit));
		assertEquals("战队人数范围2~1000", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.sctMaxNumEdit)).setText("30");
		// Logo and background get pictures of different widths, 40 and 120, so reading the widths
		// back shows each went to its own key.
		pickImage(create, create.findViewById(R.id.btnAddLogo), image(40, 40));
		pickImage(create, create.findViewById(R.id.btnAddBg), image(120, 60));
		tap(create.findViewById(R.id.btnSubmit));
		await("created", () -> create.isFinishing());
		assertEquals("战队创建成功", ShadowToast.getTextOfLatestToast());
		click(clubs, R.id.activity_sports_club_my_club);
		SportsMyClubListActivity mine = next(clubs, SportsMyClubListActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.team_list);
		// The new club is this user's only club.
		await("my new club", () -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		SportsMyClubActivity page = next(mine, SportsMyClubActivity.class);
		await("club page", () -> "麓山网球社".equals(text(page, R.id.club_name)));
		assertEquals(40, width(page.club.getPhoto_key()));
		assertEquals(120, width(page.club.getBackgroundphoto()));
	}

	@Test
	public void clubPageShowsTrendsAndMembersAndTakesAnApplication() throws Exception {
		SportsClubActivity clubs = openClubs();
		ListView list = (ListView) clubs.findViewById(R.id.activity_sports_club_listview);
		click(clubs, R.id.activity_sports_club_my);
		await("clubs", () -> list.getAdapter().getCount() == 2);
		// Row 1 of the club list is opened while logged out, as a visitor.
		list.performItemClick(null, 1, 0);
		SportsMyClubActivity page = next(clubs, SportsMyClubActivity.class);
		await("club", () -> "2人".equals(text(page, R.id.club_peoplenum)));
		assertEquals("长沙羽毛球战队", text(page, R.id.club_name));
		assertEquals("羽毛球圈", text(page, R.id.tv_circle_name));
		assertEquals("每周六下午训练", text(page, R.id.tv_club_notice));
		assertEquals("王队长", text(page, R.id.tv_club_trend_name));
		click(page, R.id.tab_members);
		await("members", () -> "成员(2)".equals(text(page, R.id.membercount)));
		// Applying is guarded by login; after logging in, the repeated tap opens the reason popup.
		click(page, R.id.club_apply_corp);
		next(page, LoginActivity.class);
		login("13800000000", "123456");
		click(page, R.id.club_apply_corp);
		View popup = popup();
		((EditText) popup.findViewById(R.id.reason)).setText("周末有空");
		// The counter shows typed length over 50: the four-character reason gives 4/50.
		assertEquals("4/50", text(popup, R.id.word_num));
		popup.findViewById(R.id.apply_button).performClick();
		await("applied", () -> "您已提交申请，正在审核".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void newClubPageJoinsPostsOnTheWallAndShares() throws Exception {
		login("13800000000", "123456");
		// The extra otherClub makes the page open as a club the user has not joined, which offers
		// the join button.
		SportsMyClubNewActivity page = start(SportsMyClubNewActivity.class,
				new Intent(context(), SportsMyClubNewActivity.class).putExtra("clubid", "K100").putExtra("otherClub", true));
		await("club", () -> "战队成员(2)".equals(text(page, R.id.member_count)));
		assertEquals("挥拍无悔", text(page, R.id.slogan));
		assertEquals(View.VISIBLE, page.findViewById(R.id.join_button).getVisibility());
		click(page, R.id.join_button);
		await("joined", () -> "欢迎加入该战队！".equals(ShadowToast.getTextOfLatestToast()));
		// Joining raises the member count from 2 to 3 and shows the share button.
		assertEquals("战队成员(3)", text(page, R.id.member_count));
		assertEquals(View.VISIBLE, page.findViewById(R.id.club_share).getVisibility());
		click(page, R.id.publish_layout);
		EditText post = (EditText) page.findViewById(R.id.club_publish_content);
		shadowOf(page).setCurrentFocus(post);
		// Submitting with the box still empty is refused with a toast.
		click(page, R.id.submit_button);
		assertEquals("发表内容为空！", ShadowToast.getTextOfLatestToast());
		post.setText("周六一起打球");
		click(page, R.id.submit_button);
		ListView wall = (ListView) page.findViewById(R.id.club_list);
		await("post on the wall", () -> wall.getAdapter().getCount() == 1);
		assertEquals("周六一起打球", ((Resp7101403) wall.getAdapter().getItem(0)).getContent());
		click(page, R.id.club_share);
		// Sharing is not available here, and the page reports that with a toast.
		await("share not available", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
		click(page, R.id.members_entry_layout);
		assertEquals(3, ((ListView) next(page, MyClubMembersActivity.class).findViewById(R.id.list_members)).getAdapter().getCount());
	}

	@Test
	public void trendFeedRefreshesByPullingAndTakesANewPost() throws Exception {
		FragmentActivity host = start(FragmentActivity.class, null);
		// The fragment is hosted in a bare FragmentActivity, and pending transactions are run so
		// its views exist before they are looked up.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SportsTrendFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ListView list = (ListView) host.findViewById(R.id.list_items);
		ViewGroup refresh = (ViewGroup) host.findViewById(R.id.pull_refresh_view);
		// The header reading its idle pull prompt marks the end of the first load, so the pull
		// below is not swallowed by a refresh already running.
		await("refresh finished", () -> "下拉刷新".equals(((TextView) refresh.getChildAt(0)).getText().toString()));
		// A 1000-pixel pull triggers a refresh that fills the feed.
		pull(refresh, 1000);
		await("trends", () -> list.getAdapter().getCount() > 0);
		int trends = list.getAdapter().getCount();
		ViewGroup content = (ViewGroup) host.findViewById(R.id.content_view);
		// The last child of content_view opens the publish screen, guarded by login like the other
		// entries.
		content.getChildAt(content.getChildCount() - 1).performClick();
		next(host, LoginActivity.class);
		login("13800000000", "123456");
		content.getChildAt(content.getChildCount() - 1).performClick();
		MyPublishTrendActivity publish = next(host, MyPublishTrendActivity.class);
		tap(publish.findViewById(R.id.btn_red));
		assertEquals("请输入动态内容", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.et_comment)).setText("晨跑五公里");
		tap(publish.findViewById(R.id.btn_red));
		await("published", () -> publish.isFinishing());
		// The new trend is put on top and the count grows by one with no further pull.
		await("new trend on top without a pull", () -> list.getAdapter().getCount() == trends + 1 && "晨跑五公里".equals(((Resp7101802) list.getAdapter().getItem(0)).getContent()));
	}

	/**
	 * Club list items are Resp8101006, and the cast fails while the list still holds recruitments.
	 */
	static Resp8101006 club(ListView list, int i) {
		return (Resp8101006) list.getAdapter().getItem(i);
	}

	/** the width of the picture the stand-in keeps under that key */
	int width(String key) throws Exception {
		// Downloads the picture under /oss/ plus the key from the test backend and decodes it; if
		// the bytes cannot be decoded, decodeStream returns null and getWidth throws.
		return BitmapFactory.decodeStream(java.net.URI.create(backend.url() + "/oss/" + key).toURL().openStream()).getWidth();
	}
}
