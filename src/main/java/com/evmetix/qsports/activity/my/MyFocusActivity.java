/*
 * Shows the users the current user follows, ten per page, from service 7101103 with followertype
 * "1". Paging, refresh and empty-view handling follow the same loadingMore and pageNo scheme as
 * MyFansActivity. Removing a row through the adapter also sets RESULT_OK, which the launching
 * activity receives when this one finishes. Tapping a row opens that user's center using the row's
 * cust_id.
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

public class MyFocusActivity extends BaseActivity {

	private QListView listView;
	LinearLayout emptyView;
	String tag = MyFocusActivity.class.getSimpleName();
	/**
	 * Current page: the footer pull raises it, the header pull resets it to 1, and a failed footer
	 * load lowers it again.
	 */
	int pageNo = 1;
	private int pageSize = 10;

	FollowListAdapter adapter;

	List<Resp7101103> items = new ArrayList<Resp7101103>();
	/**
	 * True from a footer pull until a non-empty page, a failure or a header pull clears it; while
	 * it is true, onSuccess appends instead of replacing.
	 */
	boolean loadingMore = false;
	PullToRefreshView refreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_focus);
		setTitleText("关注");
		initViews();
		initListeners();

		// The final adapter argument is false here, where the fans screen passes true; the row
		// callback removes the row locally.
		adapter = new FollowListAdapter(this, items,
				new OnPositionActionListener() {

					@Override
					public void onPositionAction(int position) {
						items.remove(position);
						adapter.notifyDataSetChanged();
						// Lets the caller see on finish that at least one row was removed.
						setResult(RESULT_OK);
						
					}
				}, false);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		loadFocus();
		
	}

	private void initListeners() {
		
		refreshView
				.setOnHeaderRefreshListener(new LoadMoreListener() {

					@Override
					public void onLoadMore(PullToRefreshView view) {
						// Full reload: page 1 with loadingMore false makes onSuccess clear items
						// first.
						pageNo = 1;
						loadingMore = false;
						loadFocus();
					}
				});
		refreshView
				.setOnFooterRefreshListener(new RefreshListener() {

					@Override
					public void onRefresh(PullToRefreshView view) {
						// For example, going from page 2 to 3 appends rows 21-30 on success, or
						// pageNo falls back to 2 on failure.
						pageNo++;
						loadingMore = true;
						loadFocus();
					}
				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Unlike the fans list, the row's own cust_id names the user to open.
				String cust_id = items.get(position).getCust_id();
				Intent intent = new Intent();
				intent.setClass(MyFocusActivity.this, MyUserCenterActivity.class);
				intent.putExtra("cust_id", cust_id);
				startActivity(intent);
			}
		});
	}
	/**
	 * 
	* @Description: 加载关注
	* @return void
	 */
	final void loadFocus() {
		Map<String, String> requestMap = AppUtils
				.buildRequestParams(ServiceIds.serviceId7101103);
		requestMap.put("cust_id", QSportsApplication.getCurrentUser()
				.getCust_id());
		// followertype "1" is what separates this request from the fans screen's "2" on the same
		// service.
		requestMap.put("followertype", "1");
		requestMap.put("pageno", pageNo+"");
		requestMap.put("pagecount", pageSize+"");
		
		HttpReqHelper.request(MyFocusActivity.this,
				AppUtils.toJsonObject(requestMap), ServiceIds.serviceId7101103,
				new ResultCallback() {

					@Override
					public void onSuccess(String answer) {
					JSONArray jsonArray = JsonParser.parseAnswerArray(answer);
					// Nothing changes on an empty page, so an append that returns nothing keeps
					// loadingMore true until a later page has rows or a header refresh resets it.
					if(jsonArray != null && jsonArray.length() > 0){
						List<Resp7101103> list = new ArrayList<Resp7101103>();
							for (int i = 0; i < jsonArray.length(); i++) {
								// Each row is parsed on its own, so a malformed row is skipped and
								// the rest still load.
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
							// With a non-empty array, list.size() is 0 only if all rows failed to
							// parse, which is the one case where the toast shows.
							if(loadingMore){
								loadingMore = false;
								if(list.size()==0){
									UiUtil2.showToast(MyFocusActivity.this, getString(R.string.empty_loaded));
								}
								
							}else{
								// A refresh replaces the list, dropping rows from earlier pages.
								items.clear();
							}
							items.addAll(list);
							adapter.notifyDataSetChanged();
						}
						AppUtils.finishRefreshDelayed(refreshView);
						LogUtil.log(tag, tag + "请求成功");
						UiUtil2.dismissProgress();
						// An empty result with no prior rows hides the whole refresh container and
						// shows focus_empty instead.
						if(items.size()<=0){
							emptyView.setVisibility(View.VISIBLE);
							refreshView.setVisibility(View.GONE);
						}else {
							emptyView.setVisibility(View.GONE);
							refreshView.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onResponse(CommonEntity commonEntity) {
						LogUtil.log(tag, tag + commonEntity.msgText);
						// Only a footer load changed pageNo, so only it is rolled back; a failed
						// page-4 request leaves pageNo at 3.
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
		 * The list and empty ids differ from the fans layout (focus_list, focus_empty), while root
		 * is the same id.
		 */
		private void initViews() {
		refreshView = (PullToRefreshView) findViewById(R.id.root);
		listView = (QListView) findViewById(R.id.focus_list);
		emptyView = (LinearLayout) findViewById(R.id.focus_empty);
	}
}
