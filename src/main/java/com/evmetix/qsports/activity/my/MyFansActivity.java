/*
 * Shows the current user's followers as a paged list of ten per page, fetched from service 7101103
 * with followertype "2". onCreate binds the views, registers the pull listeners, wires the adapter
 * to the shared items list and requests page 1. Pulling the header reloads from page 1 and
 * replaces the list, while pulling the footer asks for the next page and appends it. pageNo and
 * loadingMore are shared between the listeners and the async callbacks, and the callbacks roll
 * back pageNo when a footer load fails. Tapping a row opens that follower's user center.
 */
package com.evmetix.qsports.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.FollowListAdapter;
import com.evmetix.qsports.adapter.OnPositionActionListener;
import com.evmetix.qsports.entities.Resp7101103;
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

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

/**
 * 我的粉丝 activity
 * 
 * 
 */
public class MyFansActivity extends BaseActivity {

	private QListView listView;
	LinearLayout emptyView;
	String tag = MyFansActivity.class.getSimpleName();

	/**
	 * Page number sent as pageno. It starts at 1 and is moved only by the pull listeners and by
	 * the failure rollback in loadFans.
	 */
	int pageNo = 1;
	private int pageSize = 10;

	FollowListAdapter adapter;

	/**
	 * Backing list shared by reference with the adapter, so every change here must be followed by
	 * notifyDataSetChanged for the list to redraw.
	 */
	List<Resp7101103> items = new ArrayList<Resp7101103>();
	/**
	 * Set only by the footer pull, and cleared on the next non-empty page or by the header pull;
	 * it decides whether a page is appended or replaces the list.
	 */
	boolean loadingMore = false;
	PullToRefreshView refreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fans);
		setTitleText("粉丝");
		initViews();
		initListeners();

		// The adapter reports a row position, and that row is dropped from items in place and the
		// list redrawn, without a new request.
		adapter = new FollowListAdapter(this, items,
				new OnPositionActionListener() {

					@Override
					public void onPositionAction(int position) {
						items.remove(position);
						adapter.notifyDataSetChanged();
					}
				}, true);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// Initial request: pageNo is 1 and loadingMore is false, so the result replaces the empty
		// list.
		loadFans();
	}

	private void initListeners() {
		// The header listener is a LoadMoreListener but acts as a full refresh: it resets paging
		// so that onSuccess clears items before adding page 1.
		refreshView
				.setOnHeaderRefreshListener(new LoadMoreListener() {

					@Override
					public void onLoadMore(PullToRefreshView view) {
						pageNo = 1;
						loadingMore = false;
						loadFans();
					}
				});
		// Footer pull: after page 1 is shown, pageNo becomes 2 and loadingMore true, so rows 11-20
		// are appended; if the call fails, onResponse or onError puts pageNo back to 1.
		refreshView
				.setOnFooterRefreshListener(new RefreshListener() {

					@Override
					public void onRefresh(PullToRefreshView view) {
						pageNo++;
						loadingMore = true;
						loadFans();
					}
				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The follower's id, not the current user's, identifies the profile to open.
				String follower_cust_id = items.get(position)
						.getFollower_cust_id();
				Intent intent = new Intent();
				intent.setClass(MyFansActivity.this, MyUserCenterActivity.class);
				intent.putExtra("cust_id", follower_cust_id);
				startActivity(intent);
			}
		});
	}

	/**
	 * 加载粉丝列表
	 */
	final void loadFans() {

		// Request fields are the signed-in user's cust_id, followertype "2" and the page as
		// strings, for example pageno "3" and pagecount "10".
		Map<String, String> requestMap = AppUtils
				.buildRequestParams(ServiceIds.serviceId7101103);
		requestMap.put("cust_id", QSportsApplication.getCurrentUser()
				.getCust_id());
		requestMap.put("followertype", "2");
		requestMap.put("pageno", pageNo+"");
		requestMap.put("pagecount", pageSize+"");
		HttpReqHelper.request(MyFansActivity.this,
				AppUtils.toJsonObject(requestMap), ServiceIds.serviceId7101103,
				new ResultCallback() {

					@Override
					public void onSuccess(String answer) {
						JSONArray jsonArray = JsonParser.parseAnswerArray(answer);
						// A null or empty array changes nothing in items, so the visibility check
						// below still reflects the previous list.
						if(jsonArray != null && jsonArray.length() > 0){
							List<Resp7101103> list = new ArrayList<Resp7101103>();
							// Rows that fail to parse are logged and skipped, so list can be
							// shorter than the array.
							for (int i = 0; i < jsonArray.length(); i++) {
								Gson gson = new Gson();
								try {
									Resp7101103 entity = gson.fromJson(jsonArray
											.get(i).toString(), Resp7101103.class);
									list.add(entity);
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							if(loadingMore){
								loadingMore = false;
								// With a non-empty array, list is empty here only when every row
								// failed to parse.
								if(list.size()==0){
									UiUtil2.showToast(MyFansActivity.this, getString(R.string.empty_loaded));
								}
								
							}else{
								// Not appending means a fresh page 1, so old rows are dropped
								// before the new ones go in.
								items.clear();
							}
							items.addAll(list);
							adapter.notifyDataSetChanged();
						}
						LogUtil.log(tag, tag + "请求成功");
						UiUtil2.dismissProgress();
						// When nothing is loaded, the empty view replaces the whole
						// pull-to-refresh container.
						if(items.size()<=0){
							emptyView.setVisibility(View.VISIBLE);
							refreshView.setVisibility(View.GONE);
						}else {
							emptyView.setVisibility(View.GONE);
							refreshView.setVisibility(View.VISIBLE);
						}
						AppUtils.finishRefreshDelayed(refreshView);
					}

					// onResponse and onError both undo a footer pull's page increment, so the next
					// footer pull asks for the same page again; a header load needs no rollback
					// because pageNo is already 1.
					@Override
					public void onResponse(CommonEntity commonEntity) {
						LogUtil.log(tag, tag + commonEntity.msgText);
						if (loadingMore) {
							loadingMore = false;
							pageNo--;
						}
						UiUtil2.dismissProgress();
						AppUtils.finishRefreshDelayed(refreshView);
					}

					@Override
					public void onError(String msg) {
						LogUtil.log(tag, tag + msg);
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
	 * root is the PullToRefreshView that wraps the list; it and empty both come from
	 * activity_my_fans.
	 */
	private void initViews() {
		refreshView = (PullToRefreshView) findViewById(R.id.root);
		listView = (QListView) findViewById(R.id.list);
		emptyView = (LinearLayout) findViewById(R.id.empty);
	}
}
