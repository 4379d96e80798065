/*
 * Lists the user's fund transactions page by page with service request 7201008. pageNo holds the
 * state shared by the two pull listeners and the request callbacks. A header pull resets it to 1
 * and a footer pull increments it, and both then call loadDetails. On success, page 1 replaces the
 * list and later pages append to it. A failed page is rolled back by decrementing pageNo, and
 * every path finishes the pull animations and dismisses the progress dialog.
 */
package com.evmetix.qsports.activity.my;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.TransactionAdapter;
import com.evmetix.qsports.entities.Resp7201008;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.RefreshListener;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyRemainfeeDetailActivity extends BaseActivity {

	/**
	 * Log prefix taken from the runtime class name.
	 */
	protected String tag = getClass().getSimpleName();
	private ListView listView;
	PullToRefreshView refreshView;
	TransactionAdapter adapter;
	int pageNo = 1;//默认请求第一页
	private int pageCount = 10;
	/**
	 * The adapter is given this same list instance, so it must be changed in place and followed by
	 * notifyDataSetChanged.
	 */
	List<Resp7201008> items = new ArrayList<Resp7201008>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_remainfee_detail);
		initViews();
		setRefreshListeners();
		loadDetails();
		
	}
	
	/** 
	 * 请求数据(查资金明细）
	 */
	final void loadDetails() {
		Map<String, String> paramsMap = AppUtils
				.buildRequestParams(ServiceIds.serviceId7201008);
		paramsMap.put("cust_id",QSportsApplication.getCurrentUser().getCust_id());
		// starttime never changes, so each page covers everything from this fixed timestamp up to
		// the time of that page's request.
		paramsMap.put("starttime", "19000101000000");// 开始日期
		paramsMap.put("endtime", AppUtils.formatCurrentTime(14));// 结束日期
		// For example, pageNo 3 with pagecount 10 asks for the third batch of ten records.
		paramsMap.put("pageno", "" + pageNo); // 当前页码
		paramsMap.put("pagecount", pageCount + ""); // 默认10条记录
		paramsMap.put("assets_type", "0");

		HttpReqHelper.request(this, AppUtils.toJsonObject(paramsMap),
				ServiceIds.serviceId7201008, new ResultCallback() {

					@Override
					public void onSuccess(String responseString) {
						// Clearing happens only once a reply arrives, so the old rows stay visible
						// while a refresh is pending.
						clearItemsIfFirstPage();
						refreshView.onHeaderRefreshComplete();
						refreshView.onFooterRefreshComplete();
						JSONArray objArr = JsonParser.parseAnswerArray(responseString);
						if (objArr != null && objArr.length() > 0) {
							for(int i=0;i<objArr.length();i++){
								Gson gson = new Gson();
								try {
									Resp7201008 r = gson.fromJson(objArr.get(i).toString(), Resp7201008.class);
									// Records with assets_type "14" are dropped, so a page can
									// show fewer than pageCount rows.
									if(!"14".equals(r.getAssets_type()))
										items.add(r);
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						adapter.notifyDataSetChanged();
						LogUtil.log(tag, tag + "请求成功");
						UiUtil2.dismissProgress();
					}
					@Override
					public void onResponse(CommonEntity entity) {
						AppUtils.finishRefreshDelayed(refreshView);
						LogUtil.log(tag, tag + entity.msgText);
						refreshView.onHeaderRefreshComplete();
						refreshView.onFooterRefreshComplete();
						UiUtil2.dismissProgress();
						//加载错误，将多增加的页码还原
						if (pageNo > 1) {
							pageNo--;
						}	
					}
					@Override
					public void onError(String err) {
						AppUtils.finishRefreshDelayed(refreshView);
						LogUtil.log(tag, tag + err);
						refreshView.onHeaderRefreshComplete();
						refreshView.onFooterRefreshComplete();
						UiUtil2.dismissProgress();
						//加载错误，将多增加的页码还原
						if (pageNo > 1) {
							pageNo--;
						}
					}
		});
	}

	private void setRefreshListeners() {
		// 刷新监听
			refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {
				@Override
				public void onLoadMore(PullToRefreshView view) {
					// Resetting to 1 makes clearItemsIfFirstPage replace the list instead of
					// appending to it.
					pageNo = 1;// 默认取第一页
					loadDetails();
				}
			});
	
			// 加载监听
			refreshView.setOnFooterRefreshListener(new RefreshListener() {
				
				@Override
				public void onRefresh(PullToRefreshView view) {
					// The page number is raised before the request is sent, and the failure
					// callbacks undo it.
					pageNo++;// 加一页
					loadDetails();
					
				}
			});
	}

	private void initViews() {
		setTitleText("余额明细");
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_view_my_remainfee_detail);
		listView = (ListView) findViewById(R.id.listview_my_remainfee_detail);
		// The adapter is bound to items once, and loads then fill that list.
		adapter = new TransactionAdapter(this, items);
		listView.setAdapter(adapter);
	}

	/**
	 * 若是第一页，则清除原有的条目
	 */
	final void clearItemsIfFirstPage() {
		// Later pages keep the existing rows so that new records are appended after them.
		if (pageNo == 1) {
			items.clear();
		}
	}
	
}
