/*
 * Shows a teacher's recent trends and comments as two short previews inside the
 * TeacherDetailActivity that hosts it, with a text view shown when both are empty. Creating the
 * view restores the teacher from saved state if needed and wires the two headers to open full-list
 * activities. It then calls loadTrends, which chains into loadComments on every outcome, so the
 * two requests run one after the other. The empty view and the pull-to-refresh finish are settled
 * only when the comments reply arrives. The adapters are bound to the preview lists, while the
 * full lists feed the emptiness checks.
 */
package com.evmetix.qsports.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.teacher.TeacherDetailActivity;
import com.evmetix.qsports.activity.teacher.TeacherDetailCommentActivity;
import com.evmetix.qsports.activity.teacher.TeacherDetailTrendActivity;
import com.evmetix.qsports.adapter.CommentAdapter;
import com.evmetix.qsports.adapter.TrendAdapter;
import com.evmetix.qsports.entities.Resp7101403;
import com.evmetix.qsports.entities.Resp7101802;
import com.evmetix.qsports.entities.Teacher8201006;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.QListView;

import api.CommonEntity;
import api.ServiceIds;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TeacherTrendFragment extends Fragment {
	protected String tag = "TeacherTrend";
	/**
	 * Page of trends to request. It starts at 1, resetListsIfFirstPage clears the lists only on 1,
	 * and the error callbacks decrement it.
	 */
	public int pageNo = 1;
	/**
	 * Number of trends asked for in each request.
	 */
	private int pageCount = 10;
	private QListView trendListView, commentListView;
	TrendAdapter trendAdapter;
	CommentAdapter commentAdapter;
	List<Resp7101802> trendList = new ArrayList<Resp7101802>();
	/**
	 * Holds the first two items of each trends reply; this, not trendList, is what the trend
	 * adapter displays.
	 */
	List<Resp7101802> trendPreview = new ArrayList<Resp7101802>();
	List<Resp7101403> commentList = new ArrayList<Resp7101403>();
	/**
	 * Holds the first two comments of the reply; this, not commentList, is what the comment
	 * adapter displays.
	 */
	List<Resp7101403> commentPreview = new ArrayList<Resp7101403>();
	LinearLayout trendLayout, commentLayout;
	Teacher8201006 teacher;
	PullToRefreshView refreshView;
	TextView emptyView;

	public TeacherTrendFragment() {
	}

	/**
	 * The no-argument constructor leaves teacher null until onCreateView takes it back from the
	 * saved state, so this constructor must be used when the fragment is first added.
	 */
	public TeacherTrendFragment(Teacher8201006 teacher) {
		this.teacher = teacher;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Restored only when no teacher was passed in and a saved state exists. loadTrends reads
		// teacher.getCust_id(), so a teacher must be present by then.
		if (teacher == null && savedInstanceState != null) {
			String teacherJson = savedInstanceState.getString("teacher");
			if (teacherJson != null)
				teacher = new Gson().fromJson(teacherJson, Teacher8201006.class);
		}
		View view = inflater.inflate(R.layout.trend_fragment, null);
		initViews(view);
		bindClickListeners(view);
		loadTrends();
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved as JSON under "teacher", the key onCreateView reads back.
		if (teacher != null)
			outState.putString("teacher", new Gson().toJson(teacher));
	}

	private void initViews(View view) {
		trendListView = (QListView) view.findViewById(R.id.person_trend);
		// Adapters wrap the preview lists, so each list view shows only the items copied into
		// them.
		trendAdapter = new TrendAdapter(getActivity(), trendPreview);
		trendListView.setAdapter(trendAdapter);
		commentListView = (QListView) view.findViewById(R.id.listview_comment);
		commentAdapter = new CommentAdapter(getActivity(), commentPreview);
		commentListView.setAdapter(commentAdapter);
		trendLayout = (LinearLayout) view.findViewById(R.id.ll_my_trend);
		commentLayout = (LinearLayout) view.findViewById(R.id.ll_comment);
		// The cast requires the host to be TeacherDetailActivity; this shared refresh view is
		// finished after the comments reply.
		refreshView = ((TeacherDetailActivity) getActivity()).getRefreshView();
		emptyView = (TextView) view.findViewById(R.id.empty);
	}

	private void bindClickListeners(View view) {
		// 跳转教练动态
		view.findViewById(R.id.tv_my_trend).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								TeacherDetailTrendActivity.class);
						intent.putExtra("cust_id", teacher.getCust_id());
						startActivity(intent);
					}
				});
		// 跳转教练评论
		view.findViewById(R.id.tv_comment).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								TeacherDetailCommentActivity.class);
						intent.putExtra("cust_id", teacher.getCust_id());
						// Same type value "2" that loadComments sends with its request.
						intent.putExtra("COMMENT_TYPE", "2");// 评论类型：教练
						startActivity(intent);
					}
				});
	}

	/*************************
	 * 加载教练动态
	 ******************************/
	public void loadTrends() {
		// The request carries the service id, page number, page size and teacher id, converted
		// into one JSON object.
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId7101802);
		params.put("pageno", pageNo + "");
		params.put("cust_id", teacher.getCust_id());
		params.put("pagecount", pageCount + "");
		JSONObject data = AppUtils.toJsonObject(params);
		HttpReqHelper.request(QSportsApplication.getInstance(), data, ServiceIds.serviceId7101802,
				new ResultCallback() {
					@Override
					public void onSuccess(String json) {
						// Runs before anything is added, so page 1 replaces earlier data while
						// later pages append to it.
						resetListsIfFirstPage();
						trendAdapter.resetAgreeCounts();
						JSONArray data = JsonParser.parseAnswerArray(json);
						if (data != null && data.length() > 0) {
							trendLayout.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
							for (int i = 0; i < data.length(); i++) {
								// An item that fails to parse is logged and skipped; the rest of
								// the reply still loads.
								try {
									Gson gson = new Gson();
									Resp7101802 resp7101802 = gson
											.fromJson(data.get(i).toString(),
													Resp7101802.class);
									trendList.add(resp7101802);
									// i is the index within this reply, so the first two items of
									// every page go to the preview.
									if (i < 2)
										trendPreview.add(resp7101802);
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								}
							}
						} else {
							// An empty reply hides the section only when nothing has been loaded
							// yet, so an empty later page keeps earlier results visible.
							if (trendList.size() == 0)
								trendLayout.setVisibility(View.GONE);
						}
						trendAdapter.notifyDataSetChanged();
						LogUtil.log(tag, tag + "请求成功" + trendList.toString());
						// Comments load only after trends finish, on success and on failure alike,
						// so updateEmptyView sees the final trend list.
						loadComments();
					}

					@Override
					public void onResponse(CommonEntity error) {
						LogUtil.log(tag, tag + error.msgText);
						// Decrements pageNo on error and leaves 0 unchanged; at 1 it becomes 0.
						if (pageNo > 0)
							pageNo--;
						trendLayout.setVisibility(View.GONE);
						loadComments();
					}

					@Override
					public void onError(String msg) {
						LogUtil.log(tag, tag + msg);
						if (pageNo > 0)
							pageNo--;
						trendLayout.setVisibility(View.GONE);
						loadComments();
					}
				});
	}

	final void resetListsIfFirstPage() {
		if (pageNo == 1) {
			trendList.clear();
			trendPreview.clear();
		}
	}

	/*************************
	 * 加载教练评论
	 ******************************/
	public void loadComments() {
		// Always requests type "2", page "1" and 10 items, so comments are not paged, and both
		// comment lists are cleared on every successful reply.
		QSportsApi.loadComments(getActivity(), "2", teacher.getCust_id(), "1", "10",
				new com.evmetix.qsports.util.ResultCallback() {

					@Override
					public void onSuccess(String jsonResponse) {
						Gson gson = new Gson();
						Type type = new TypeToken<List<Resp7101403>>() {
						}.getType();
						LogUtil.log(tag, jsonResponse);
						commentList.clear();
						commentPreview.clear();
						if (jsonResponse != null) {
							JSONArray data = JsonParser.parseAnswerArray(jsonResponse);
							if (data != null && data.length() > 0) {
								commentLayout.setVisibility(View.VISIBLE);
							}
							for (int i = 0; data != null && i < data.length(); i++) {
								try {
									Resp7101403 resp7101403 = gson.fromJson(
											data.get(i).toString(),
											Resp7101403.class);
									commentList.add(resp7101403);
									if (i < 2)
										commentPreview.add(resp7101403);
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								}
							}
						}
						commentAdapter.notifyDataSetChanged();
						// Checked after parsing, so a reply whose items all failed to parse still
						// hides the section.
						if (commentList.size() == 0)
							commentLayout.setVisibility(View.GONE);
						updateEmptyView();
						AppUtils.finishRefreshDelayed(refreshView);
					}

					@Override
					public void onFailure(String msg) {
						LogUtil.log(tag, msg);
						// On failure or cancel the comment lists keep their previous contents, and
						// those still count in the empty check.
						updateEmptyView();
						commentLayout.setVisibility(View.GONE);
						AppUtils.finishRefreshDelayed(refreshView);
					}

					@Override
					public void onCancel(String msg) {
						LogUtil.log(tag, msg);
						updateEmptyView();
						commentLayout.setVisibility(View.GONE);
						AppUtils.finishRefreshDelayed(refreshView);
					}
				});
	}

	/**
	 * The placeholder appears only when both full lists are empty, for example 0 trends and 0
	 * comments; one item in either list hides it.
	 */
	final void updateEmptyView() {
		if (commentList.size() == 0 && trendList.size() == 0)
			emptyView.setVisibility(View.VISIBLE);
		else
			emptyView.setVisibility(View.GONE);
	}
}
