/*
 * Lists the competitions the current user has joined, fetched in onCreate from service 8001202 by
 * cust_id. The adapter is built over the games list, and the success callback appends parsed rows
 * to that list before notifying the adapter. An empty answer on the first load shows the empty
 * view. Tapping a row passes that Resp8001003 as the "game" extra to
 * CompetitionJoinGamesDetialActivity.
 */
package com.evmetix.qsports.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.games.CompetitionJoinGamesDetialActivity;
import com.evmetix.qsports.adapter.ActivityAdapter;
import com.evmetix.qsports.entities.Resp8001003;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

/**
 * 【我】-【我的赛事】
 * 
 *
 */
public class MyGameActivity extends BaseActivity {
	private ListView listView;
	ActivityAdapter adapter;
	LinearLayout emptyView;

	/**
	 * Shared by reference with the adapter; rows are only ever appended here, never cleared.
	 */
	List<Resp8001003> games = new ArrayList<Resp8001003>();
	protected String tag = getClass().getSimpleName();
	/**
	 * Cleared after the first successful answer, so the empty view can appear only for the first
	 * load.
	 */
	boolean firstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygame);
		initViews();
		initListeners();
		loadGames();
	}

	/**
	 * @Description: 初始化控件
	 */
	private void initViews() {
		setTitleText("我的赛事");
		listView = (ListView) findViewById(R.id.game_list);
		// The adapter is set here before loadGames runs, since the callback only notifies it and
		// never sets it.
		adapter = new ActivityAdapter(this, games);
		emptyView = (LinearLayout) findViewById(R.id.game_empty);
		listView.setAdapter(adapter);
	}

	private void initListeners() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is cast to Serializable for the extra; any exception from the lookup,
				// the cast or the start is ignored, so the tap then does nothing.
				try {
					Intent i = new Intent(MyGameActivity.this,
							CompetitionJoinGamesDetialActivity.class);
					i.putExtra("game", (Serializable) games.get(position));
					startActivity(i);
				} catch (Exception e) {

				}
			}
		});

	}

	/**
	 * 
	 * @Description: 查询赛事信息列表
	 * @return void
	 */
	private void loadGames() {
		// The dialog is closed by whichever of the three callbacks runs.
		UiUtil2.showProgress(this, "正在查询赛事信息", true);
		Map<String, String> requestMap = AppUtils
				.buildRequestParams(ServiceIds.serviceId8001202);
		requestMap.put("cust_id", QSportsApplication.getCurrentUser()
				.getCust_id());
		HttpReqHelper.request(this, AppUtils.toJsonObject(requestMap),
				ServiceIds.serviceId8001202, new ResultCallback() {

					@Override
					public void onSuccess(String answer) {
						UiUtil2.dismissProgress();
						JSONArray jsonArray = JsonParser
								.parseAnswerArray(answer);
						// A null array skips both branches, leaving the list and the empty view as
						// they were.
						if (jsonArray != null && jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								Gson gson = new Gson();
								try {
									Resp8001003 game = gson.fromJson(
											jsonArray.get(i).toString(),
											Resp8001003.class);
									// Rows that fail to parse are logged and skipped.
									games.add(game);
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						} else if (jsonArray != null && jsonArray.length() == 0) {
							// Only an empty array on the first load shows the empty view.
							if (firstLoad) {
								AppUtils.showEmptyView(MyGameActivity.this,
										emptyView);
							}
						}
						firstLoad = false;
						adapter.notifyDataSetChanged();
						LogUtil.log(tag, tag + "请求成功");
						UiUtil2.dismissProgress();

					}

					@Override
					public void onResponse(CommonEntity commonEntity) {
						LogUtil.log(tag, tag + commonEntity.msgText);
						UiUtil2.dismissProgress();
					}

					@Override
					public void onError(String msg) {
						LogUtil.log(tag, tag + msg);
						UiUtil2.dismissProgress();
					}
				});
	}
}
