/*
 * Lists the current user's member cards in pages of ten. onCreate attaches the adapter to cardList
 * and requests page 1. A header pull resets to page 1 and replaces the list, and a footer pull
 * requests the next page and appends to it. pageNo, loadingMore and firstLoad are shared between
 * the pull listeners and the request callbacks. A failed load-more steps pageNo back so the same
 * page is asked for again.
 */
package com.evmetix.qsports.activity.my;

import api.CommonEntity;
import api.JsonParser;
import api.ResultCallback;
import api.HttpReqHelper;
import api.ServiceIds;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.MemberCardAdapter;
import com.evmetix.qsports.entities.Resp8401104;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.QListView;
import com.evmetix.qsports.widget.RefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MyCardActivity extends BaseActivity {
	PullToRefreshView refreshView;
	private QListView listView;
	LinearLayout emptyView;
	MemberCardAdapter adapter;

	String TAG = "MyCardActivity";
	/**
	 * One-based page number sent as pageno. The footer pull raises it, the header pull resets it
	 * to 1, and it is decremented when a load-more fails.
	 */
	int pageNo = 1;
	private int pageSize = 10;

	List<Resp8401104> cardList = new ArrayList<Resp8401104>();
	/**
	 * Cleared after the first successful response, so the empty view can only appear when that
	 * first response is an empty array.
	 */
	boolean firstLoad = true;
	/**
	 * True while a footer request is in flight; it decides whether a successful response appends
	 * to cardList or replaces it.
	 */
	boolean loadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_card);
		setTitleText("我的会员卡");
		initViews();
		initRefreshListeners();
		QSportsApplication.addActivity(this);
		adapter = new MemberCardAdapter(this, cardList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		loadCards();
	}

	private void initRefreshListeners() {
		// The header pull restarts from page 1; the list is replaced when the response arrives.
		refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {
			@Override
			public void onLoadMore(PullToRefreshView refreshView) {
				pageNo = 1;
				loadingMore = false;
				loadCards();
			}

		});
		// For example, on page 2 a footer pull asks for page 3; if that request ends in onResponse
		// or onError, pageNo drops back to 2.
		refreshView.setOnFooterRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh(PullToRefreshView refreshView) {
				pageNo++;
				loadingMore = true;
				loadCards();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
	}

	/**
	 * Every value is sent as a string, so with pageNo 3 the request carries pageno "3" and
	 * pagecount "10". QSportsApplication.getCurrentUser() must return a user here.
	 */
	final void loadCards() {
		Map<String, String> map = AppUtils.buildRequestParams(ServiceIds.serviceId8401104);
		map.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		map.put("membercard_type", "0");
		map.put("membercard_state", "0");
		map.put("phone", "");
		map.put("pageno", pageNo+"");
		map.put("pagecount", pageSize+"");
		HttpReqHelper.request(this, AppUtils.toJsonObject(map), ServiceIds.serviceId8401104, new ResultCallback() {

			@Override
			public void onSuccess(String jsonstr) {
				JSONArray answer = JsonParser.parseAnswerArray(jsonstr);
				if (answer != null && answer.length() > 0) {
					List<Resp8401104> loadList = new ArrayList<Resp8401104>();
					for (int i = 0; i < answer.length(); i++) {
						// Each array element is parsed on its own, so a malformed element is
						// logged and skipped. loadList can therefore be shorter than the answer.
						Gson gson = new Gson();
						try {
							try {
								Resp8401104 bean = gson.fromJson(answer.get(i).toString(), Resp8401104.class);
								loadList.add(bean);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
					}
					if (loadingMore) {
						loadingMore = false;
						// The answer is non-empty here, so loadList is empty only when every
						// element failed to parse; only then does the "no more data" toast appear.
						if (loadList.size() == 0) {
							UiUtil2.showToast(MyCardActivity.this, getString(R.string.prompt_msg_no_more_data));
						}
					} else {
						cardList.clear();
					}
					cardList.addAll(loadList);
				} else if (answer != null && answer.length() == 0) {
					if (!loadingMore)
						cardList.clear();
					if (firstLoad == true)
						AppUtils.showEmptyView(MyCardActivity.this, emptyView);
				}
				// This runs for every onSuccess call, including a null answer, so the progress
				// dialog and the refresh indicator are always closed.
				adapter.notifyDataSetChanged();
				firstLoad = false;
				LogUtil.log(TAG, TAG + "请求成功");
				UiUtil2.dismissProgress();
				AppUtils.finishRefreshDelayed(refreshView);
			}

			@Override
			public void onResponse(CommonEntity msgEntity) {
				LogUtil.log(TAG, TAG + msgEntity.msgText);
				// On failure, the failed page is rolled back so the next footer pull asks for the
				// same page again. A failed refresh leaves pageNo at 1.
				if (loadingMore) {
					loadingMore = false;
					pageNo--;
				}
				UiUtil2.dismissProgress();
				AppUtils.finishRefreshDelayed(refreshView);
			}

			@Override
			public void onError(String errorStr) {
				LogUtil.log(TAG, TAG + errorStr);
				if (loadingMore) {
					loadingMore = false;
					pageNo--;
				}
				UiUtil2.dismissProgress();
				AppUtils.finishRefreshDelayed(refreshView);
			}

		});
	}

	/**
	 * onCreate calls this before initRefreshListeners and setAdapter, both of which use these
	 * views.
	 */
	private void initViews() {
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
		listView = (QListView) findViewById(R.id.my_card_list);
		emptyView = (LinearLayout) findViewById(R.id.include_empty_layout);
	}
}
