/*
 * Shows a paged list of venues fetched from service 8501007, narrowed either to large venues or to
 * venues sent with support_detect, depending on the launching intent's is_large_venues extra.
 * initialize reads that extra, wires the views and listeners, binds the adapter to the shared
 * stadiums list and loads page 1. Pulling the header reloads page 1 and pulling the footer asks
 * for the next page. Each reply replaces the list on page 1 or appends to it otherwise, and every
 * callback ends the refresh animations. Tapping a row opens ChangGuanDetailActivity with the
 * tapped StadiumEntity.
 */
package com.evmetix.qsports.activity.changguan;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.StadiumListAdapter;
import com.evmetix.qsports.entities.StadiumEntity;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.RefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class BigChangguanListActivity extends BaseActivity {
	private PullToRefreshView refreshView;
	private ListView listView;
	TextView emptyView;
	StadiumListAdapter adapter;
	/**
	 * loadStadiums adds a textname filter only when this keyword is non-empty.
	 */
	String keyword;
	/**
	 * Backing list handed to the adapter; the request callback changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	List<StadiumEntity> stadiums = new ArrayList<StadiumEntity>();
	/**
	 * Last page requested, counted from 1; a header pull resets it and a footer pull increments
	 * it.
	 */
	int pageNo = 1;
	/**
	 * Stays false unless the extra is 2, so the request then sends support_detect instead of
	 * large_venues.
	 */
	boolean isLargeVenue;// 是否是大型场馆
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigchangguan_list);
		initialize();
	}

	private void initialize() {
		// A missing extra defaults to 0, which matches neither branch: isLargeVenue stays false
		// and no title is shown.
		int f = getIntent().getIntExtra("is_large_venues", 0);
		if (f ==1) {
			isLargeVenue = false;
			showMessageView("体质检测机构列表");
		}else if (f ==2) {
			isLargeVenue = true;
			showMessageView("大型场馆列表");
		}
		findViews();
		setListeners();
		// The adapter is built on the stadiums list itself, so later clear and addAll calls show
		// up after a notify.
		adapter = new StadiumListAdapter(this, stadiums);
		listView.setAdapter(adapter);
		loadStadiums(this, keyword, pageNo);
	}

	private void setListeners() {
		refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {
			@Override
			public void onLoadMore(PullToRefreshView view) {
				// Going back to page 1 makes onSuccess clear the list before adding the fresh
				// rows.
				pageNo = 1;
				loadStadiums(BigChangguanListActivity.this, keyword, pageNo);
			}
		});
		refreshView.setOnFooterRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh(PullToRefreshView view) {
				// Asks for the following page; for example, with pages 1 and 2 shown, pageNo
				// becomes 3.
				pageNo++;
				loadStadiums(BigChangguanListActivity.this, keyword, pageNo);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
					long arg3) {
				StadiumEntity s = (StadiumEntity) adapter.getItem(pos);
				Intent intent = new Intent(BigChangguanListActivity.this,
						ChangGuanDetailActivity.class);
				intent.putExtra("stadium", s);
				startActivity(intent);
			}
		});
	}

	private void findViews() {
		refreshView = (PullToRefreshView) findView(R.id.home_pull_refresh_list);
		listView = (ListView) findView(R.id.listview);
		emptyView = (TextView) findView(R.id.empty_hint);
	}

	final void loadStadiums(final Context context, String keyword,
			final int page) {
		UiUtil2.showProgress(context, "努力加载中，请稍后...", true);
		Map<String, Object> params = new HashMap<String, Object>();

		params.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8501007));
		params.put("radius", 5500000);
		// City coordinates are used unless either one is the string "0". For example, a city
		// longitude of "0" sends the selected region's coordinates even if the city latitude is
		// set.
		if (!"0".equals(QSportsApplication.getInstance().getCurrentCity().getCityLongitude())
				&& !"0".equals(QSportsApplication.getInstance().getCurrentCity().getCityLatitude())) {
			params.put("lng", QSportsApplication.getInstance().getCurrentCity().getCityLongitude());
			params.put("lat", QSportsApplication.getInstance().getCurrentCity().getCityLatitude());
		} else {
			params.put("lng", QSportsApplication.getInstance().getSelectedRegion().getLongitude());
			params.put("lat", QSportsApplication.getInstance().getSelectedRegion().getLatitude());
		}
		if (!TextUtils.isEmpty(keyword))
			params.put("textname", keyword);
		
		params.put("region_code", QSportsApplication.getInstance().getSelectedRegion().getRegion_code());
		params.put("pageno", page);
		params.put("pagecount", 20);
		// Exactly one filter flag is sent, each with the value 2.
		if (isLargeVenue) {
			params.put("large_venues", 2);
		}else {
			params.put("support_detect", 2);
		}
		HttpReqHelper.request(context, AppUtils.toJsonObject(params),
				ServiceIds.serviceId8501007, new ResultCallback() {

					@Override
					public void onSuccess(String response) {
						// The list is cleared only for page 1, so a first page with no rows leaves
						// it empty.
						if (page == 1)
							stadiums.clear();
						UiUtil2.dismissProgress();

						JSONArray resp = JsonParser.parseAnswerArray(response);
						Gson gson = new Gson();
						Type type = new TypeToken<List<StadiumEntity>>() {
						}.getType();
						// A null or empty array shows the empty hint on page 1 and a no-more-data
						// toast on later pages.
						if (resp != null && resp.length() > 0) {
							emptyView.setVisibility(View.GONE);
							List<StadiumEntity> ss = gson.fromJson(
									resp.toString(), type);
							stadiums.addAll(ss);
						} else {
							if (page == 1) {
								emptyView.setVisibility(View.VISIBLE);
							} else {
								UiUtil2.showToast(QSportsApplication.getInstance(),
										"没有更多数据!");
							}
						}
						// Runs in both branches because the page-1 clear may have emptied the
						// list.
						adapter.notifyDataSetChanged();
						finishRefresh();
					}

					@Override
					public void onResponse(CommonEntity resp) {
						finishRefresh();
						UiUtil2.dismissProgress();
						UiUtil2.showToast(QSportsApplication.getInstance(),
								"请求失败-" + resp.msgText);
					}

					@Override
					public void onError(String error) {
						finishRefresh();
						UiUtil2.dismissProgress();
						UiUtil2.showToast(QSportsApplication.getInstance(), "请求错误!");
					}

				});
	}

	/**
	 * Ends both the header and the footer indicator, because the callbacks don't track which pull
	 * started the request.
	 */
	final void finishRefresh() {
		if (refreshView != null) {
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
		}
	}
}
