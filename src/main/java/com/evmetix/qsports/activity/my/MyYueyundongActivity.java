/*
 * Lists the user's sport activities page by page through service 8301004, sending pageno,
 * pagecount, iscreate "0" and cust_id. requestList resets to page 1, and onCreate, the pull-down
 * gesture and, per its comment, the adapter after a cancel all use it. The pull-up gesture
 * increments pageNo and calls loadList directly. Answers go to AppUtils.addPage with items,
 * pageNo, the adapter and refreshView. Non-success responses and errors are logged and end the
 * refresh animation. Tapping a row opens the detail screen and tells it whether the current user
 * created that activity.
 */
package com.evmetix.qsports.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.sportsclub.SportsYYDDetailActivity;
import com.evmetix.qsports.adapter.ActivityListAdapter;
import com.evmetix.qsports.entities.Resp8301004;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.RefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


import api.CommonEntity;
import api.HttpReqHelper;
import api.ResultCallback;
import api.ServiceIds;

/**
 * 【我】-【我的约运动】：与运动页“我的”列表相同(8301004)，每行可取消活动
 */
public class MyYueyundongActivity extends BaseActivity {

	PullToRefreshView refreshView;
	private ListView listView;
	ActivityListAdapter adapter;
	List<Resp8301004> items = new ArrayList<Resp8301004>();
	/**
	 * A 1-based page number that loadList reads while it builds the request, so it must be set
	 * before the call.
	 */
	int pageNo = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_yueyundong);
		setTitleText("我的约运动");
		refreshView = (PullToRefreshView) findViewById(R.id.my_yueyundong_pull);
		listView = (ListView) findViewById(R.id.my_yueyundong_lsv);
		adapter = new ActivityListAdapter(this, items, true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Resp8301004 item = items.get(position);
				Intent intent = new Intent(MyYueyundongActivity.this, SportsYYDDetailActivity.class);
				intent.putExtra("item", item);
				// Compares the creator's cust_id with the current user's: a match sends
				// "myyyd_create" and anything else sends "myyyd_normal", both under the
				// "myyyyd_state" key.
				if (item.getCust_id().equals(QSportsApplication.getCurrentUser().getCust_id())) {
					intent.putExtra("myyyyd_state", "myyyd_create");
				} else {
					intent.putExtra("myyyyd_state", "myyyd_normal");
				}
				startActivity(intent);
			}
		});
		refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {
			@Override
			public void onLoadMore(PullToRefreshView view) {
				requestList();
			}
		});
		refreshView.setOnFooterRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh(PullToRefreshView view) {
				// The increment comes first because loadList sends the current pageNo; after page
				// 1, a pull-up asks for page 2.
				pageNo++;
				loadList();
			}
		});
		requestList();
	}

	/** 从第一页重新加载(取消活动后由 ActivityListAdapter 调用) */
	public void requestList() {
		pageNo = 1;
		loadList();
	}

	final void loadList() {
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId8301004);
		// Paging values are sent as strings; page 2 with size 10 gives pageno "2" and pagecount
		// "10".
		params.put("pageno", String.valueOf(pageNo));
		params.put("pagecount", String.valueOf(pageSize));
		params.put("iscreate", "0");
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		HttpReqHelper.request(this, AppUtils.toJsonObject(params), ServiceIds.serviceId8301004, new ResultCallback() {

			@Override
			public void onSuccess(String response) {
				AppUtils.addPage(MyYueyundongActivity.this, response, Resp8301004.class, items, pageNo, adapter, refreshView);
			}

			@Override
			public void onResponse(CommonEntity result) {
				LogUtil.log("MyYueyundongActivity", result.msgText);
				AppUtils.finishRefreshDelayed(refreshView);
			}

			@Override
			public void onError(String error) {
				LogUtil.log("MyYueyundongActivity", error);
				AppUtils.finishRefreshDelayed(refreshView);
			}
		});
	}
}
