/*
 * Shows a paged, pull-to-refresh list of venues near the current city, with keyword search.
 * initView wires the listeners, attaches the adapter to the shared stadiums list and requests page
 * 1. loadStadiums sends each request, and FreeStadiumPageCallback fills stadiums, toggles
 * emptyView and calls finishRefresh. The package-private fields (stadiums, adapter, emptyView,
 * pageNo, keyword) are the state that the listener and callback classes read and write.
 */
package com.evmetix.qsports.activity.changguan;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import api.HttpReqHelper;
import api.ServiceIds;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.StadiumListAdapter;
import com.evmetix.qsports.entities.StadiumEntity;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeChangguanListActivity extends BaseActivity {
	private PullToRefreshView refreshView;
	private ListView listView;
	StadiumListAdapter adapter;
	List<StadiumEntity> stadiums = new ArrayList<StadiumEntity>();
	TextView emptyView;
	/**
	 * Page to load next. It starts at 1, is raised by the next-page listener and is stepped back
	 * by the callback on failure.
	 */
	int pageNo = 1;

	EditText searchEdit;
	private TextView searchButton;

	String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_changguan_list_activity);

		initView();
	}

	private void initView() {
		findViews();
		bindListeners();

		// The adapter is set before the first load, so the callback always has one to notify.
		adapter = new StadiumListAdapter(this, stadiums);
		listView.setAdapter(adapter);
		loadStadiums(this, keyword, pageNo);
	}

	private void bindListeners() {
		refreshView.setOnHeaderRefreshListener(new FreeStadiumReloadListener(this));
		refreshView.setOnFooterRefreshListener(new FreeStadiumNextPageListener(this));

		searchButton.setOnClickListener(new FreeStadiumSearchClickListener(this));

		listView.setOnItemClickListener(new FreeStadiumItemClickListener(this));
	}

	private void findViews() {
		refreshView = (PullToRefreshView) findView(R.id.shoplist_pullrefreshview);
		listView = (ListView) findView(R.id.shoplist_listview);
		emptyView = (TextView) findView(R.id.shoplist_empty);
		searchEdit = (EditText) findView(R.id.regionselect_search_edit);
		searchButton = (TextView) findView(R.id.regionselect_search_button);
	}

	/**
	 * 加载场馆
	 */
	final void loadStadiums(Context context, String keyword, final int pageNo) {
		// Keyword and page come in as arguments, so reload, search and next-page can each pass
		// their own values. The callback keeps pageNo to decide whether to replace or append.
		UiUtil2.showProgress(context, "努力加载中，请稍后...", true);

		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8501012));
		params.put("radius", 5500000); // 设置搜索范围
		// City coordinates are used unless either one is "0"; in that case the selected region's
		// coordinates are sent instead.
		if (!"0".equals(QSportsApplication.getInstance().getCurrentCity().getCityLongitude())
				&& !"0".equals(QSportsApplication.getInstance().getCurrentCity().getCityLatitude())) {
			params.put("lng", QSportsApplication.getInstance().getCurrentCity().getCityLongitude());
			params.put("lat", QSportsApplication.getInstance().getCurrentCity().getCityLatitude());
		} else {
			params.put("lng", QSportsApplication.getInstance().getSelectedRegion().getLongitude());
			params.put("lat", QSportsApplication.getInstance().getSelectedRegion().getLatitude());
		}

		// An empty or null keyword sends no textname filter at all.
		if (!TextUtils.isEmpty(keyword)) {
			params.put("textname", keyword);
		}
		params.put("region_code", QSportsApplication.getInstance().getSelectedRegion().getRegion_code());
		params.put("pageno", pageNo);
		params.put("pagecount", 20);

		HttpReqHelper.request(context, AppUtils.toJsonObject(params), ServiceIds.serviceId8501012,
				new FreeStadiumPageCallback(this, pageNo));

	}

	/**
	 * Completes both header and footer refresh, because callers do not record which pull began the
	 * load.
	 */
	final void finishRefresh() {
		if (refreshView != null) {
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
		}
	}

}
