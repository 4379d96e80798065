/*
 * Job tests of the theme and vote pages against the seed backend. A theme that is offline shows a
 * tip and closes, while a live theme pages its venues ten at a time and opens a sub-theme. The
 * vote tests go from the game list to a campaign and vote as a logged-in user up to the daily
 * limit of three. They then check the detail page's rank and the list reload it triggers. rowText
 * and button read grid rows and dialogs.
 */
package com.evmetix.qsports.activity.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.evmetix.qsports.AppTestBase;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.login.LoginActivity;
import com.evmetix.qsports.activity.luckygame.LuckyGameListActivity;
import com.evmetix.qsports.widget.TipDialog;
import com.evmetix.qsports.widget.VoteSuccessDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.AppConfig;

public class ThemeVoteJobsTest extends AppTestBase {

	@Test
	public void themePageShowsCountdownSubThemesAndPagedVenues() throws Exception {
		ThemeHotAct gone = start(ThemeHotAct.class, new Intent(context(), ThemeHotAct.class).putExtra("id", "TH9"));
		// TH9 is answered with a tip dialog, and its first button closes the page.
		await("offline tip", () -> ShadowDialog.getLatestDialog() instanceof TipDialog);
		button(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
		assertTrue(gone.isFinishing());

		ThemeHotAct hot = start(ThemeHotAct.class, new Intent(context(), ThemeHotAct.class).putExtra("id", "TH1"));
		AdapterView<?> grid = (AdapterView<?>) hot.findViewById(R.id.gridView);
		// The first page holds ten venues; pulling the view up by 800 loads the next page, which
		// adds one.
		await("first page of venues", () -> grid.getCount() == 10);
		assertEquals("夏日游泳季", text(hot, R.id.title));
		assertTrue(text(hot, R.id.tv_countdown).matches("\\d+天\\d+小时\\d+分"));
		assertEquals("羽毛球月", text(hot, R.id.tv_title_one));
		pull(hot.findViewById(R.id.pullView), -800);
		await("second page of venues", () -> grid.getCount() == 11);

		click(hot, R.id.layout_item_one);
		ThemeDetailActivity detail = next(hot, ThemeDetailActivity.class);
		AdapterView<?> detailGrid = (AdapterView<?>) detail.findViewById(R.id.gridview_activities_hot_stadium);
		await("sub-theme venues", () -> detailGrid.getCount() == 1);
		assertEquals("羽毛球月", text(detail, R.id.title));
		assertEquals("夏日游泳季", text(detail, R.id.theme_detail_title_one));
		assertTrue(text(detail, R.id.theme_detail_countdown).matches("\\d+天\\d+小时\\d+分"));
	}

	@Test
	public void voteCampaignShowsIntroAndCandidatesAndKeepsTheDailyLimit() throws Exception {
		LuckyGameListActivity list = start(LuckyGameListActivity.class, null);
		ListView games = (ListView) list.findViewById(R.id.LV_layout_game_list);
		await("hot games", () -> games.getCount() == 2);
		games.performItemClick(null, 1, 1);
		VoteActivity vote = next(list, VoteActivity.class);
		GridView grid = (GridView) vote.findViewById(R.id.vote_grid);
		// getChildCount counts rows that are laid out, which rowText needs, since it reads rows by
		// getChildAt.
		await("candidates", () -> grid.getChildCount() == 3);
		assertEquals("最受欢迎场馆评选", text(vote, R.id.title));
		assertEquals("2025-01-01 ~ 2030-12-31", text(vote, R.id.voteDate_text));
		assertTrue(text(vote, R.id.countdown_text).matches("\\d+天\\d+小时\\d+分"));
		assertEquals(1, ((ViewPager) vote.findViewById(R.id.myViewPager)).getAdapter().getCount());
		click(vote, R.id.voteIntrod_text);
		VoteIntroActivity intro = next(vote, VoteIntroActivity.class);
		assertEquals(backend.url() + "/pages/vote1.html",
				shadowOf((WebView) intro.findViewById(R.id.vote_intro_webview)).getLastLoadedUrl());

		grid.getChildAt(0).findViewById(R.id.vote_stadium_button).performClick();
		// Voting while logged out opens the login screen first.
		next(vote, LoginActivity.class);
		login("13800000000", "123456");
		for (int i = 1; i <= 3; i++) {
			grid.getChildAt(0).findViewById(R.id.vote_stadium_button).performClick();
			// Row 0 starts at 12 votes, so it shows 13, 14 and 15票 in turn; only the third toast
			// differs.
			String votes = (12 + i) + "票";
			await("vote " + i, () -> votes.equals(rowText(grid, 0, R.id.vote_stadium_nums)));
			assertEquals(i < 3 ? "投票成功" : "最后一次投票成功了", ShadowToast.getTextOfLatestToast());
		}
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(done instanceof VoteSuccessDialog && done.isShowing());
		grid.getChildAt(1).findViewById(R.id.vote_stadium_button).performClick();
		// A fourth vote that day, on another row, is refused, and that row stays at 8票.
		await("daily limit", () -> "今天的投票次数已用完".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("8票", rowText(grid, 1, R.id.vote_stadium_nums));

		// The success dialog's first button opens the follow page.
		button(done.getWindow().getDecorView()).performClick();
		AttentionActivity attention = next(vote, AttentionActivity.class);
		assertEquals("关注我们", text(attention, R.id.title));
		assertEquals(AppConfig.ATTENTION_URL,
				shadowOf((WebView) attention.findViewById(R.id.webView_atten)).getLastLoadedUrl());
	}

	@Test
	public void candidateDetailShowsTheRankAndTakesVotesUntilTheLimit() throws Exception {
		login("13800000000", "123456");
		// The vote page is opened directly, with the campaign id and title in the intent.
		VoteActivity vote = start(VoteActivity.class, new Intent(context(), VoteActivity.class).putExtra("id", "VT1").putExtra("title", "最受欢迎场馆评选"));
		GridView grid = (GridView) vote.findViewById(R.id.vote_grid);
		await("candidates", () -> grid.getChildCount() == 3);
		((EditText) vote.findViewById(R.id.searchEdit)).setText("游泳");
		// The search keeps only the swimming venue in the grid.
		click(vote, R.id.search_text);
		await("found", () -> grid.getChildCount() == 1);
		grid.getChildAt(0).performClick();
		VoteDetailActivity detail = next(vote, VoteDetailActivity.class);
		await("candidate", () -> "岳麓游泳馆".equals(text(detail, R.id.vote_name_text)));
		assertEquals("8", text(detail, R.id.vote_numbers_text));
		assertEquals("2", text(detail, R.id.vote_ranking_text));
		// This is the gap to the rank above: 12 − 8 = 4, where 12 is the first row's count in the
		// list test.
		assertEquals("4", text(detail, R.id.vote_diff_num_text));
		assertEquals("畅游岳麓", text(detail, R.id.vote_slogan_text));
		for (int i = 1; i <= 3; i++) {
			click(detail, R.id.vote_button);
			String votes = String.valueOf(8 + i);
			await("vote " + i, () -> votes.equals(text(detail, R.id.vote_numbers_text)));
		}
		// Here the third vote's toast is the plain 投票成功, and the button then shows the limit text.
		assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
		assertEquals("投票次数已用完", text(detail, R.id.vote_button));
		// The detail page sets RESULT_OK for the page that started it.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// Hands the detail's result back to the list, which reloads the full list; row 1, 8票 in
		// the list test, now shows 8 + 3 = 11.
		shadowOf(vote).receiveResult(shadowOf(vote).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		await("list reloaded", () -> "11票".equals(rowText(grid, 1, R.id.vote_stadium_nums)));
	}

	static String rowText(AdapterView<?> list, int row, int id) {
		// Gives null for a row that is not laid out yet, so a polling wait reads again instead of
		// throwing.
		View child = list.getChildAt(row);
		return child == null ? null : text(child, id);
	}

	/** The first button in the view tree. */
	static Button button(View view) {
		// Searches depth-first with children in index order, and gives null if the tree has no
		// Button.
		if (view instanceof Button) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button b = button(((ViewGroup) view).getChildAt(i));
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
