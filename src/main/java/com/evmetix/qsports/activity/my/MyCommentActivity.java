/*
 * Shows the current user's comments as a paged pull-to-refresh list and opens the item each
 * comment was made on. onCreate sets up the views and listeners, then loads page 1. Pulling the
 * header resets pageNo to 1 and pulling the footer advances it; both paths go through
 * loadComments, which fills the shared comments list that the adapter displays. Tapping a row
 * passes that comment to openTarget, which picks one of three lookups by object type, fetches the
 * first matching record and starts the matching detail screen with it as an extra.
 */
package com.evmetix.qsports.activity.my;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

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
import com.evmetix.qsports.activity.changguan.ChangGuanDetailActivity;
import com.evmetix.qsports.activity.sportsclub.SportsYYDDetailActivity;
import com.evmetix.qsports.adapter.CommentListAdapter;
import com.evmetix.qsports.entities.Resp7101404;
import com.evmetix.qsports.entities.Resp7101802;
import com.evmetix.qsports.entities.Resp8301004;
import com.evmetix.qsports.entities.StadiumEntity;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.RefreshListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCommentActivity extends BaseActivity {

	PullToRefreshView refreshView;
	private ListView listView;
	CommentListAdapter adapter;
	LinearLayout emptyLayout;

	protected String tag = getClass().getSimpleName();
	/**
	 * Page number sent as pageno, starting at 1; the pull listeners change it before each load and
	 * the failure callbacks step it back.
	 */
	int pageNo = 1;
	private int pageSize = 10;

	/**
	 * The adapter built in initViews holds this same list, so loadComments changes it in place and
	 * then notifies the adapter rather than replacing it.
	 */
	List<Resp7101404> comments = new ArrayList<Resp7101404>();
	/**
	 * Stays true until the first successful response, so the empty view can appear only for the
	 * very first load.
	 */
	boolean firstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_comment);
		setTitleText("我的评论");
		initViews();
		initListeners();
		loadComments();
	}

	private void initViews() {
		refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
		listView = (ListView) findViewById(R.id.listView);

		adapter = new CommentListAdapter(this, comments);
		listView.setAdapter(adapter);
		emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
	}

	private void initListeners() {
		refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {
			@Override
			public void onLoadMore(PullToRefreshView view) {
				// Going back to page 1 makes the next success clear the list before adding rows,
				// so a refresh replaces the data instead of appending to it.
				pageNo = 1;
				loadComments();
			}
		});
		refreshView.setOnFooterRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh(PullToRefreshView view) {
				// Footer pulls request the next page: from page 2 this asks for page 3, and if
				// that load fails the callbacks put pageNo back to 2.
				pageNo++;
				loadComments();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position is used directly as an index into comments, because the adapter
				// is built on that same list.
				Resp7101404 resp = comments.get(position);
				openTarget(resp);
			}
		});
	}

	/**
	 * Does nothing for a null comment or an empty object type. Types 1, 4 and 7 each start a
	 * different detail lookup keyed by objid, and any other number is ignored.
	 */
	protected void openTarget(Resp7101404 resp) {
		if (resp == null || resp.getObjtype() == null
				|| "".equals(resp.getObjtype())) {
			return; // 类型null,无法处理
		}
		switch (Integer.parseInt(resp.getObjtype())) {
		case 1:// 场馆
			loadStadium(resp.getObjid());
			break;
		case 4:// 约运动详情
			loadSportsDetail(resp.getObjid());
			break;
		case 7:// 动态
			loadTrend(resp.getObjid());
			break;
		}
	}

	// 我的评论查询
	final void loadComments() {
		UiUtil2.showProgress(this, "正在查询评论信息", true);
		Map<String, String> map = AppUtils.buildRequestParams(ServiceIds.serviceId7101404);
		map.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		// Page number and page size are sent as decimal strings; the page size stays at 10.
		map.put("pageno", pageNo + "");
		map.put("pagecount", pageSize + "");

		JSONObject req = AppUtils.toJsonObject(map);
		HttpReqHelper.request(this, req, ServiceIds.serviceId7101404,
				new ResultCallback() {
					@Override
					public void onSuccess(String json) {
						JSONArray answerArray = JsonParser
								.parseAnswerArray(json);
						// The clear happens only once a reply arrives, so the old rows stay
						// visible if a page-1 refresh fails.
						if (pageNo == 1) {
							comments.clear();
						}
						if (answerArray != null && answerArray.length() > 0) {
							for (int i = 0; i < answerArray.length(); i++) {
								// Each element is parsed on its own, so one malformed record is
								// skipped with a stack trace and the rest of the page is still
								// added.
								Gson gson = new Gson();
								Resp7101404 data;
								try {
									data = gson.fromJson(answerArray.get(i)
											.toString(), Resp7101404.class);
									comments.add(data);
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else if (answerArray != null
								&& answerArray.length() == 0) {
							// An empty page shows the empty view only on the first load; for
							// example, an empty page 3 after earlier results leaves the list as it
							// is.
							if (firstLoad)
								AppUtils.showEmptyView(MyCommentActivity.this,
										emptyLayout);
						}
						firstLoad = false;
						adapter.notifyDataSetChanged();
						// Both header and footer are marked complete because this callback cannot
						// tell which pull started the load.
						refreshView.onHeaderRefreshComplete();
						refreshView.onFooterRefreshComplete();

						LogUtil.log(tag, tag + "请求成功");
						UiUtil2.dismissProgress();
					}

					@Override
					public void onResponse(CommonEntity result) {
						LogUtil.log(tag, tag + result.msgText);
						UiUtil2.dismissProgress();
						// Unlike the success path, this closes the refresh indicator through a
						// delayed helper rather than ending header and footer directly.
						AppUtils.finishRefreshDelayed(refreshView);
						// Undoes the increment from a failed footer load; the guard keeps the page
						// from dropping below 1.
						if (pageNo > 1)
							pageNo--;
					}

					@Override
					public void onError(String failedMsg) {
						LogUtil.log(tag, tag + failedMsg);
						UiUtil2.dismissProgress();
						// A transport error is handled the same way as an error response: the
						// progress dialog is dismissed, the refresh is closed and the page is
						// stepped back.
						AppUtils.finishRefreshDelayed(refreshView);
						if (pageNo > 1)
							pageNo--;
					}
				});
	}

	// 查询场馆详情
	private void loadStadium(String cust_id) {
		// The comment's objid is sent as cust_id to the stadium service.
		UiUtil2.showProgress(this, "正在查询场馆", true);
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8501004));
		params.put("cust_id", cust_id);
		JSONObject req = AppUtils.toJsonObject(params);

		HttpReqHelper.request(this, req, ServiceIds.serviceId8501004,
				new ResultCallback() {
					// Holds the parsed stadium for this one request; each call creates a new
					// callback, so requests do not share it.
					private StadiumEntity stadium;

					@Override
					public void onSuccess(String json) {
						UiUtil2.dismissProgress();
						JSONArray answerArray = JsonParser
								.parseAnswerArray(json);

						// Only the first element is used. On a null or empty answer no screen
						// opens, and the progress dialog was already dismissed above.
						if (answerArray != null && answerArray.length() > 0) {

							Gson gson = new Gson();
							try {
								stadium = gson.fromJson(answerArray.get(0)
										.toString(), StadiumEntity.class);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}

							LogUtil.log(tag, tag + "请求成功");
							Intent intent = new Intent(MyCommentActivity.this,
									ChangGuanDetailActivity.class);
							// ChangGuanDetailActivity receives the parsed entity under the
							// "stadium" key.
							intent.putExtra("stadium", stadium);
							startActivity(intent);
						}
					}

					@Override
					public void onResponse(CommonEntity result) {
						LogUtil.log(tag, tag + result.msgText);
						UiUtil2.dismissProgress();
					}

					@Override
					public void onError(String failedMsg) {
						LogUtil.log(tag, tag + failedMsg);
						UiUtil2.dismissProgress();
					}
				});
	}

	// 查询约运动详情
	private void loadSportsDetail(String id) {
		// The comment's objid is sent as the id parameter of the sports-detail service.
		UiUtil2.showProgress(this, "正在查询约运动", true);
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8301007));
		params.put("id", id);
		JSONObject req = AppUtils.toJsonObject(params);
		HttpReqHelper.request(this, req, ServiceIds.serviceId8301007,
				new ResultCallback() {
					private Resp8301004 item;

					@Override
					public void onSuccess(String result) {
						UiUtil2.dismissProgress();
						JSONArray answerArray = JsonParser
								.parseAnswerArray(result);
						if (answerArray != null && answerArray.length() > 0) {
							Gson gson = new Gson();
							try {
								item = gson
										.fromJson(answerArray.get(0).toString(),
												Resp8301004.class);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							LogUtil.log(tag, tag + "请求成功");
							Intent intent = new Intent(MyCommentActivity.this,
									SportsYYDDetailActivity.class);
							intent.putExtra("item", item);
							startActivity(intent);
						}

					}

					@Override
					public void onResponse(CommonEntity result) {
						LogUtil.log(tag, tag + result.msgText);
						// This shows the whole result object in a toast, while the stadium lookup
						// only logs it.
						UiUtil2.showToast(MyCommentActivity.this,
								result.toString());
						UiUtil2.dismissProgress();
					}

					@Override
					public void onError(String failedMsg) {
						LogUtil.log(tag, tag + failedMsg);
						UiUtil2.dismissProgress();
					}
				});
	}

	// 查询个人动态
	private void loadTrend(String personalstate_flow) {
		// Requests page 1 with a page size of 1, so the answer holds at most the single record for
		// this id.
		UiUtil2.showProgress(this, "正在查询个人动态", true);
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId7101802));
		params.put("id", personalstate_flow);
		params.put("pageno", "1");
		params.put("pagecount", "1");
		JSONObject req = AppUtils.toJsonObject(params);
		HttpReqHelper.request(this, req, ServiceIds.serviceId7101802,
				new ResultCallback() {
					private Resp7101802 trend;

					@Override
					public void onSuccess(String json) {
						UiUtil2.dismissProgress();
						JSONArray answerArray = JsonParser
								.parseAnswerArray(json);
						if (answerArray != null && answerArray.length() > 0) {
							Gson gson = new Gson();
							try {
								trend = gson
										.fromJson(answerArray.get(0).toString(),
												Resp7101802.class);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}

							LogUtil.log(tag, tag + "请求成功");
							Intent intent = new Intent(MyCommentActivity.this,
									MyTrendDetailActivity.class);
							// MyTrendDetailActivity receives the parsed record under the "item"
							// key.
							intent.putExtra("item", trend);
							startActivity(intent);
						}
					}

					@Override
					public void onResponse(CommonEntity result) {
						LogUtil.log(tag, tag + result.msgText);
						UiUtil2.showToast(MyCommentActivity.this,
								result.toString());
						UiUtil2.dismissProgress();
					}

					@Override
					public void onError(String failedMsg) {
						LogUtil.log(tag, tag + failedMsg);
						UiUtil2.dismissProgress();
					}
				});
	}
}
