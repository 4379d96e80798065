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
import com.evmetix.qsports.util.DialogUtil;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.OrderApi;
import com.evmetix.qsports.util.ResponseCallback;
import com.evmetix.qsports.widget.OnFooterRefreshListener;
import com.evmetix.qsports.widget.OnHeaderRefreshListener;
import com.evmetix.qsports.widget.PullToRefreshView;

import network.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class LuckyGameListActivity extends BaseActivity
{

	List<HotActiList7301017> gameList = new ArrayList<HotActiList7301017>();
	private ListView listView;
	LuckyGameAdapter adapter;
	int headerTitleRes;
	int footerTitleRes;
	LinearLayout emptyView;
	PullToRefreshView refreshView;
	int loadingMessageRes;
	int pageIndex = 1;
	private int pageSize = 10;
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

		DialogUtil.showLoading(this, "努力加载中,请稍后...", true);

		loadGames();
	}

	final void loadGames()
	{
		OrderApi.queryHotActivities(
				this,
				QSportsApplication.getInstance().getUser().getRegion_code(),
				pageIndex + "", pageSize + "", new ResponseCallback()
				{
					@Override
					public void onSuccess(String response)
					{
						if (pageIndex == 1)
						{
							gameList.clear();
						}
						Gson gson = new Gson();
						Type type = new TypeToken<List<HotActiList7301017>>()
						{
						}.getType();
						JSONArray array = JsonParser.parseResultArray(response);
						if (array == null || array.length() == 0)
						{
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
						DialogUtil.dismissLoading();
						refreshView.onHeaderRefreshComplete();
						refreshView.onFooterRefreshComplete();
					}

					@Override
					public void onError(String error)
					{
						LogUtil.log("LuckyGameListActivity", error);
						DialogUtil.showMessage(QSportsApplication.getInstance(),
								error);
						DialogUtil.dismissLoading();
						pageIndex = pageIndex - 1;
						refreshView.onHeaderRefreshComplete();
						refreshView.onFooterRefreshComplete();
					}

					@Override
					public void onFailure(String error)
					{
						LogUtil.log("LuckyGameListActivity", error);
						pageIndex = pageIndex - 1;
						DialogUtil.showMessage(QSportsApplication.getInstance(),
								error);
						DialogUtil.dismissLoading();
						refreshView.onHeaderRefreshComplete();
						refreshView.onFooterRefreshComplete();

					}
				});
	}

	private void bindListeners()
	{
		refreshView
				.setOnHeaderRefreshListener(new OnHeaderRefreshListener()
				{

					@Override
					public void onHeaderRefresh(PullToRefreshView view)
					{
						pageIndex = 1;
						loadGames();
					}
				});
		refreshView
				.setOnFooterRefreshListener(new OnFooterRefreshListener()
				{

					@Override
					public void onFooterRefresh(PullToRefreshView view)
					{
						pageIndex = pageIndex + 1;
						loadGames();
					}
				});
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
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
