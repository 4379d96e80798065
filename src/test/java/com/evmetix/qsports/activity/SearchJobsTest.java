/*
 * Exercises the search screen. The back_button view triggers the search. A type picker chooses
 * what is searched, and each result row opens its own detail screen. Keywords are kept as history
 * labels that survive a restart and can be cleared. Results arrive asynchronously, so every check
 * waits on the result list instead of asserting at once.
 */
package com.evmetix.qsports.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetix.qsports.AppTestBase;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.changguan.ChangGuanDetailActivity;
import com.evmetix.qsports.activity.games.CompetitionJoinGamesDetialActivity;
import com.evmetix.qsports.activity.games.CompetitionNewsWebviewActivity;
import com.evmetix.qsports.activity.sportsclub.SportsMyClubNewActivity;
import com.evmetix.qsports.activity.sportsclub.SportsYYDDetailActivity;
import com.evmetix.qsports.widget.LabelTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchJobsTest extends AppTestBase {

	@Test
	public void searchFindsVenuesGamesNewsClubsAndAppointments() throws Exception {
		SearchActivity search = start(SearchActivity.class, null);
		// With an empty search box, triggering the search only shows a toast.
		click(search, R.id.back_button);
		assertEquals("请输入搜索内容!", ShadowToast.getTextOfLatestToast());
		// Each row holds a keyword, the expected first result, the detail screen a tap on it opens
		// and an extra key that intent must carry; the row index equals the type's position in the
		// picker list.
		Object[][] cases = { { "羽毛球", "星沙羽毛球馆", ChangGuanDetailActivity.class, "stadium" },
				{ "羽毛球", "长沙羽毛球公开赛", CompetitionJoinGamesDetialActivity.class, "game" },
				{ "羽毛球", "长沙羽毛球公开赛开始报名", CompetitionNewsWebviewActivity.class, "url" },
				{ "羽毛球", "长沙羽毛球战队", SportsMyClubNewActivity.class, "clubid" },
				{ "篮球", "周末篮球局", SportsYYDDetailActivity.class, "item" } };
		ListView results = (ListView) search.findViewById(R.id.results_list);
		for (int type = 0; type < cases.length; type++) {
			// Type 0 is selected on start, so only the later types go through the picker.
			if (type > 0) {
				click(search, R.id.search_type_title);
				((ListView) search.findViewById(R.id.suggest_list)).performItemClick(null, type, type);
			}
			((EditText) search.findViewById(R.id.search_box_input)).setText((String) cases[type][0]);
			click(search, R.id.back_button);
			String expected = (String) cases[type][1];
			// The expected title must be among the texts of the first row; rows from the previous
			// type may still be shown until the new answer arrives.
			await(expected, () -> results.getChildCount() > 0 && texts(results.getChildAt(0)).contains(expected));
			results.performItemClick(results.getChildAt(0), 0, 0);
			Intent opened = shadowOf(search).getNextStartedActivity();
			assertEquals(((Class<?>) cases[type][2]).getName(), opened.getComponent().getClassName());
			assertTrue(opened.hasExtra((String) cases[type][3]));
		}
		// After the loop the last picked type, position 4, stays shown as the picker title.
		assertEquals("约战", text(search, R.id.search_type_title));
	}

	@Test
	public void aNewKeywordOrTypeReloadsTheResultsFromTheFirstPage() throws Exception {
		SearchActivity search = start(SearchActivity.class, null);
		ListView results = (ListView) search.findViewById(R.id.results_list);
		search(search, "羽毛球");
		// A drag of -400 pulls up to load the next page; the first keyword's results fit on one
		// page, so the end-of-list toast appears.
		pull(search.findViewById(R.id.results_list_refresher), -400);
		await("end of the list", () -> ShadowToast.showedToast("没有更多数据"));
		// A new keyword must restart from page one: its hit appears at index 0 instead of being
		// appended after the old rows.
		search(search, "游泳");
		await("岳麓游泳馆", () -> texts(results.getChildAt(0)).contains("岳麓游泳馆"));
		search(search, "篮球");
		await("芙蓉篮球公园", () -> texts(results.getChildAt(0)).contains("芙蓉篮球公园"));
		// Switching to type 4 while the keyword is still in the box reloads the results without
		// triggering the search again.
		click(search, R.id.search_type_title);
		((ListView) search.findViewById(R.id.suggest_list)).performItemClick(null, 4, 4);
		await("周末篮球局", () -> texts(results.getChildAt(0)).contains("周末篮球局"));
		results.performItemClick(results.getChildAt(0), 0, 0);
		Intent opened = shadowOf(search).getNextStartedActivity();
		assertEquals(SportsYYDDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.hasExtra("item"));
	}

	@Test
	public void searchHistoryIsKeptAndCleared() throws Exception {
		SearchActivity search = start(SearchActivity.class, null);
		assertEquals("还没有搜索记录哦!", text(search, R.id.search_empty_label));
		search(search, "羽毛球");
		// A restarted screen must read the history back from storage.
		search = start(SearchActivity.class, null);
		LabelTextView labels = (LabelTextView) search.findViewById(R.id.search_record_labels);
		// The expected strings show one "|"-terminated entry per label.
		assertEquals("羽毛球|", texts(labels));
		// Tapping a history label runs its search again.
		labels.getChildAt(0).performClick();
		ListView results = (ListView) search.findViewById(R.id.results_list);
		await("search again", () -> results.getChildCount() > 0 && texts(results.getChildAt(0)).contains("星沙羽毛球馆"));

		click(search, R.id.delete_history_record_button);
		View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button);
		assertEquals("确定", ((TextView) confirm).getText().toString());
		confirm.performClick();
		// The same labels view empties in place after the confirm.
		assertEquals("", texts(labels));
		assertEquals("还没有搜索记录哦!", text(search, R.id.search_empty_label));
		search(search, "篮球");
		assertEquals("篮球|", texts(labels));
		// After another restart only the keyword searched after clearing remains, so clearing also
		// emptied the stored history.
		search = start(SearchActivity.class, null);
		assertEquals("篮球|", texts(search.findViewById(R.id.search_record_labels)));
	}

	/**
	 * Waits for either the empty view or a first row, so it also returns for keywords without
	 * hits.
	 */
	private static void search(SearchActivity search, String keyword) throws Exception {
		((EditText) search.findViewById(R.id.search_box_input)).setText(keyword);
		click(search, R.id.back_button);
		ListView results = (ListView) search.findViewById(R.id.results_list);
		await(keyword, () -> search.emptyView.getVisibility() == View.VISIBLE || results.getChildCount() > 0);
	}
}
