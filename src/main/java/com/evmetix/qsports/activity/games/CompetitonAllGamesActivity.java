/*
 * Shows a paged list of competitions fetched with service 8001007, building each request from
 * pageNo and pageCount through CompetitionFragment.allGamesParams. onCreate wires the list and
 * both pull gestures, then loads page 1. The header gesture resets pageNo to 1 and the footer
 * gesture increments it, and both then call loadGames. Each successful answer goes to
 * AppUtils.addPage together with games, pageNo, the adapter and refreshView. Non-success responses
 * and errors are only logged, and the refresh animation is ended.
 */
package com.evmetix.qsports.activity.games;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.ActivityAdapter;
import com.evmetix.qsports.entities.Resp8001003;
import com.evmetix.qsports.fragment.CompetitionFragment;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.RefreshListener;

import java.util.ArrayList;
import java.util.List;


import api.CommonEntity;
import api.HttpReqHelper;
import api.ResultCallback;
import api.ServiceIds;

/**
 * 全部赛事：当前城市的赛事列表(8001007)，下拉重新加载，上拉加载下一页
 */
public class CompetitonAllGamesActivity extends BaseActivity {

	PullToRefreshView refreshView;
	private ListView listView;
	ActivityAdapter adapter;
	/**
	 * The adapter reads this list directly, and the click handler indexes it by row position, so
	 * rows and entries must stay in the same order.
	 */
	List<Resp8001003> games = new ArrayList<Resp8001003>();
	/**
	 * A 1-based page number that loadGames reads when it builds the request; only the two pull
	 * listeners change it.
	 */
	int pageNo = 1;
	private int pageCount = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_competition_all_games);
		setTitleText("全部赛事");
		refreshView = (PullToRefreshView) findViewById(R.id.competition_all_games_pull);
		listView = (ListView) findViewById(R.id.competition_all_games_list);
		adapter = new ActivityAdapter(this, games);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CompetitonAllGamesActivity.this, CompetitionJoinGamesDetialActivity.class);
				// The tapped entry itself is passed as the "game" extra.
				intent.putExtra("game", games.get(position));
				startActivity(intent);
			}
		});
		// This is the pull-down (header) gesture despite the listener type, so it restarts from
		// page 1.
		refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {
			@Override
			public void onLoadMore(PullToRefreshView view) {
				pageNo = 1;
				loadGames();
			}
		});
		refreshView.setOnFooterRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh(PullToRefreshView view) {
				// The increment comes first because loadGames sends the current pageNo; after page
				// 1, a pull-up asks for page 2.
				pageNo++;
				loadGames();
			}
		});
		loadGames();
	}

	final void loadGames() {
		HttpReqHelper.request(this, AppUtils.toJsonObject(CompetitionFragment.allGamesParams(pageNo, pageCount)), ServiceIds.serviceId8001007, new ResultCallback() {

			@Override
			public void onSuccess(String result) {
				AppUtils.addPage(CompetitonAllGamesActivity.this, result, Resp8001003.class, games, pageNo, adapter, refreshView);
			}

			@Override
			public void onResponse(CommonEntity entity) {
				LogUtil.log("CompetitonAllGamesActivity", entity.msgText);
				// Nothing is added to games here; only the refresh animation is ended, after a
				// delay.
				AppUtils.finishRefreshDelayed(refreshView);
			}

			@Override
			public void onError(String error) {
				LogUtil.log("CompetitonAllGamesActivity", error);
				AppUtils.finishRefreshDelayed(refreshView);
			}
		});
	}
}
