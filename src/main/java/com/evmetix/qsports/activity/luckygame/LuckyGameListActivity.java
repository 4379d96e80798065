/*
 * Shows a paged list of hot activities for the current user's region, with pull-down to reload and
 * pull-up to load more. pageIndex is shared between the pull listeners and loadGames. Each load
 * replaces the list on page 1 and appends on later pages; a failed load steps the page back.
 * Tapping a row opens a scratch card or a vote screen, depending on the item's type.
 */
package com.evmetix.qsports.activity.luckygame;

import android.os.Bundle;
import android.view.View;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.theme.VoteActivity;
import com.evmetix.qsports.entities.HotActiList7301017;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;

import api.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class LuckyGameListActivity extends BaseActivity
{

	/**
	 * Rows are matched to click positions by index, so this order must stay the same as the rows
	 * the list shows.
	 */
	List<HotActiList7301017> gameList = new ArrayList<HotActiList7301017>();
	private ListView listView;
	LuckyGameAdapter adapter;
	int headerTitleRes;
	int footerTitleRes;
	LinearLayout emptyView;
	PullToRefreshView refreshView;
	int loadingMessageRes;
	/**
	 * 1-based page number used by the next request; pageSize fixes 10 items per page.
	 */
	int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Set while the list is moving and cleared when it goes idle; the adapter is refreshed at each
	 * change.
	 */
	boolean isScrolling = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_game_list);
		initViews();
		bindListeners();
	}

	private void initViews()
	{

		setTitleText("热门活动");
		headerTitleRes = R.string.PULL_DOWN_REFRESH;
		footerTitleRes = R.string.load_more;
		loadingMessageRes = R.string.game_loading_message;

		refreshView = (PullToRefreshView) findViewById(R.id.RV_layout_game_list_refresh);
		listView = (ListView) findView(R.id.LV_layout_game_list);
		emptyView = (LinearLayout) findViewById(R.id.view_layout_empty);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Type "1" opens a scratch card with the item id; type "2" opens a vote screen
				// with id and title; any other type does nothing.
				String type = gameList.get(position).getType();
				if ("1".equals(type))
				{
					Intent intent = new Intent(LuckyGameListActivity.this,
							ScratchCardActivity.class);
					intent.putExtra("id", gameList.get(position).getId());
					startActivity(intent);
				}else if("2".equals(type)){
					Intent intent = new Intent(LuckyGameListActivity.this,
							VoteActivity.class);
					intent.putExtra("id", gameList.get(position).getId());
					intent.putExtra("title", gameList.get(position).getTitle());
					startActivity(intent);
				}
				
			}
		});

		adapter = new LuckyGameAdapter(this);
		listView.setAdapter(adapter);

		// Shown before the first load; every callback of loadGames dismisses it.
		UiUtil2.showProgress(this, "努力加载中,请稍后...", true);

		loadGames();
	}

	/**
	 * Requires a current user, because its region code is read before the request. Page number and
	 * size are sent as strings.
	 */
	final void loadGames()
	{
		QSportsApi.queryHotActivities(
				this,
				QSportsApplication.getCurrentUser().getRegion_code(),
				pageIndex + "", pageSize + "", new ResultCallback()
				{
					@Override
					public void onSuccess(String response)
					{
						// Clearing waits for the reply, so old rows stay visible during a reload;
						// later pages append.
						if (pageIndex == 1)
						{
							gameList.clear();
						}
						Gson gson = new Gson();
						Type type = new TypeToken<List<HotActiList7301017>>()
						{
						}.getType();
						JSONArray array = JsonParser.parseAnswerArray(response);
						if (array == null || array.length() == 0)
						{
							// The empty view replaces the list only when nothing is loaded; an
							// empty later page keeps the existing rows.
							if (gameList != null && gameList.size() == 0)
							{
								emptyView.setVisibility(View.VISIBLE);
								refreshView.setVisibility(View.GONE);
							}
						} else
						{
							List<HotActiList7301017> list = new ArrayList<HotActiList7301017>();
							list = gson.fromJson(array.toString(), type);
							gameList.addAll(list);
							adapter.notifyDataSetChanged();
						}
						UiUtil2.dismissProgress();
						// Both completions are called because either the header or the footer pull
						// may have started this load.
						refreshView.onHeaderRefreshComplete();
						refreshView.onFooterRefreshComplete();
					}

					@Override
					public void onCancel(String error)
					{
						LogUtil.log("LuckyGameListActivity", error);
						UiUtil2.showToast(QSportsApplication.getInstance(),
								error);
						UiUtil2.dismissProgress();
						// Rolls back the increment from the footer pull: at page 2, a pull asks
						// for 3, a failure resets to 2, and the next pull asks for 3 again.
						pageIndex = pageIndex - 1;
						refreshView.onHeaderRefreshComplete();
						refreshView.onFooterRefreshComplete();
					}

					@Override
					public void onFailure(String error)
					{
						LogUtil.log("LuckyGameListActivity", error);
						pageIndex = pageIndex - 1;
						UiUtil2.showToast(QSportsApplication.getInstance(),
								error);
						UiUtil2.dismissProgress();
						refreshView.onHeaderRefreshComplete();
						refreshView.onFooterRefreshComplete();

					}
				});
	}

	private void bindListeners()
	{
		refreshView
				.setOnHeaderRefreshListener(new LoadMoreListener()
				{

					@Override
					public void onLoadMore(PullToRefreshView view)
					{
						// Pull-down restarts from page 1, which makes the reply replace the list.
						pageIndex = 1;
						loadGames();
					}
				});
		refreshView
				.setOnFooterRefreshListener(new RefreshListener()
				{

					@Override
					public void onRefresh(PullToRefreshView view)
					{
						// Pull-up requests the next page; a failed request undoes this increment.
						pageIndex = pageIndex + 1;
						loadGames();
					}
				});
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Scroll states are grouped: touch-scroll and fling set isScrolling, idle clears
				// it, and the adapter is refreshed each time.
				switch (scrollState)
				{
				case SCROLL_STATE_IDLE:
					isScrolling = false;
					adapter.notifyDataSetChanged();
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
				case SCROLL_STATE_FLING:
					isScrolling = true;
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{

			}
		});
	}
}
