/*
 * Lists the user's notices page by page from service 6001601, and clears them all through service
 * 6001603. pageNo is shared state across the pulls and callbacks. The header pull resets it to 1
 * and reloads, the footer pull increments it, and a failed request steps it back. Each successful
 * page adds the parsed notices to the list the adapter shows, emptying it first only when loading
 * page 1. Clearing asks for confirmation first; on success it empties the list and sets a result
 * for the calling screen.
 */
package com.evmetix.qsports.activity.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.MessageListAdapter;
import com.evmetix.qsports.entities.Resp6001601;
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

/**
 * 我的消息--通知界面
 */
public class MyNoticeActivity extends BaseActivity implements View.OnClickListener {

	private ListView noticeListView;
	private AlertDialog confirmDialog;
	Button clearButton;
	MessageListAdapter adapter;
	PullToRefreshView refreshView;
	/**
	 * Page number sent with the next request; it starts at 1 and is kept at least 1 by the failure
	 * callbacks.
	 */
	int pageNo = 1;
	private int pageSize = 10;
	protected String tag = getClass().getSimpleName();
	/**
	 * The same list instance is handed to the adapter, so it is changed in place and never
	 * reassigned; otherwise notifyDataSetChanged would not show new data.
	 */
	List<Resp6001601> notices = new ArrayList<Resp6001601>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_notice);
		initViews();
		setListeners();
		// The first load asks for page 1, 10 notices per page.
		requestNotices();
	}


	final void requestNotices() {
		Map<String,String> params = AppUtils.buildRequestParams(ServiceIds.serviceId6001601);
		params.put("pageno", pageNo + "");
		params.put("pagecount", pageSize + "");
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		HttpReqHelper.request(this, AppUtils.toJsonObject(params), ServiceIds.serviceId6001601, new ResultCallback(){

			@Override
			public void onSuccess(String t) {

				JSONArray array = JsonParser.parseAnswerArray(t);
			// A null or empty answer adds nothing and keeps the items already shown. The clear
			// button is revealed only when a page returned something.
			if (array != null && array.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
					// The list is emptied only for page 1, so a refresh replaces it while
					// load-more appends; for example, two pages of 10 give 20 items.
					resetPage();
					for (int i = 0; i < array.length(); i++) {
						Gson gson = new Gson();
						try {
							// Each element is parsed on its own, so a malformed element is printed
							// and skipped while the rest are still added.
							try {
								Resp6001601 notice = gson.fromJson(array.get(i)
										.toString(), Resp6001601.class);
								notices.add(notice);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
					}
				}

				// The "no messages" toast appears only when the list is empty on the first page.
				if (notices.size() == 0) {
					clearButton.setVisibility(View.GONE);
					if (pageNo == 1) {
						UiUtil2.showToast(MyNoticeActivity.this, "你还没有新消息");
					}
				}
				// Both the header and footer indicators are stopped, whichever pull started the
				// request.
				adapter.notifyDataSetChanged();
				LogUtil.log(tag, tag + "请求成功" + notices.toString());
				UiUtil2.dismissProgress();
				refreshView.onHeaderRefreshComplete();
				refreshView.onFooterRefreshComplete();

			
				
			}

			@Override
			public void onResponse(CommonEntity commonEntity) {
				LogUtil.log(tag, tag + commonEntity.msgText);
				UiUtil2.dismissProgress();
				refreshView.onHeaderRefreshComplete();
				refreshView.onFooterRefreshComplete();

				// On failure the page counter is stepped back so the next load-more asks for the
				// same page again; it never drops below 1.
				if (pageNo > 1) {
					pageNo--;
				}
				
			}

			@Override
			public void onError(String e) {
				LogUtil.log(tag, tag + e);
				UiUtil2.dismissProgress();
				refreshView.onHeaderRefreshComplete();
				refreshView.onFooterRefreshComplete();

				if (pageNo > 1) {
					pageNo--;
				}

			}
			
		});
	
	}
	
	/**
	 * Clears the shared list only when the page being loaded is the first.
	 */
	protected void resetPage() {
		if (pageNo == 1) {
			this.notices.clear();
		}

	}
	
	private void initViews() {
		noticeListView = (ListView) findViewById(R.id.noticelistView);
		adapter = new MessageListAdapter(this, notices);
		noticeListView.setAdapter(adapter);
		clearButton = (Button) findViewById(R.id.successbutton);
		clearButton.setVisibility(View.GONE);
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
	}

	private void setListeners() {
		clearButton.setOnClickListener(this);
		// The header pull restarts from page 1, so the next successful answer replaces the whole
		// list.
		refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {
			
			@Override
			public void onLoadMore(PullToRefreshView view) {
				pageNo = 1;
				
				requestNotices();
			}
		});
		
		refreshView.setOnFooterRefreshListener(new RefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshView view) {
				// The footer pull asks for the next page; if that request fails, the callbacks
				// step pageNo back to its previous value.
				pageNo++;
				requestNotices();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.successbutton:
			// The confirmation appears only when there is something to clear.
			if (notices.size() > 0) {
				confirmDialog = new AlertDialog.Builder(MyNoticeActivity.this).setMessage("是否清空消息")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								clearNotices();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
				confirmDialog.show();
			}
			break;
		}
	}

	/**
	 * 清空通知消息
	 */
	protected void clearNotices() {
		// The progress dialog opened here is dismissed in every callback below.
		UiUtil2.showProgress(this, "正在清除", true);
		Map<String,String> params = AppUtils.buildRequestParams(ServiceIds.serviceId6001603);
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		HttpReqHelper.request(this, AppUtils.toJsonObject(params), ServiceIds.serviceId6001603, new ResultCallback(){

			@Override
			public void onSuccess(String t) {
				
				JSONArray array = JsonParser.parseAnswerArray(t);
				Intent intent = new Intent();
				// The list is emptied, and the result code 20 with extra "item" 10000 is set, only
				// when the answer array is non-empty. The adapter refresh and hiding the clear
				// button happen in either case.
				if(array != null && array.length() > 0){
					notices.clear();
					intent.putExtra("item", 10000);
					setResult(20, intent);
				}
				adapter.notifyDataSetChanged();
				clearButton.setVisibility(View.GONE);
				LogUtil.log(tag, tag+"请求成功"+notices.toString());
				UiUtil2.dismissProgress();
			
			}

			@Override
			public void onResponse(CommonEntity commonEntity) {
				// A failure only logs and closes the progress dialog; the notices stay listed.
				LogUtil.log(tag, tag+commonEntity.msgText);
				UiUtil2.dismissProgress();
			}

			@Override
			public void onError(String e) {
				LogUtil.log(tag, tag+e);
				UiUtil2.dismissProgress();
			}
		});
	
	}

}
