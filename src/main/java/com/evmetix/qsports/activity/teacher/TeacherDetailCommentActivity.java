/*
 * Lists comments in pages of 10 for the customer given by the "cust_id" extra, or for the current
 * user if that extra is empty. The "COMMENT_TYPE" extra, when present, replaces the default "2".
 * Pulling the header reloads from page 1, and pulling the footer requests the next page. Each
 * response is appended to the shared comments list behind CommentAdapter, and a successful page-1
 * response clears the list first.
 */
package com.evmetix.qsports.activity.teacher;

import android.os.Bundle;
import android.text.TextUtils;

import api.JsonParser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.CommentAdapter;
import com.evmetix.qsports.entities.Resp7101403;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.QListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TeacherDetailCommentActivity extends BaseActivity {
	PullToRefreshView refreshView;
	private QListView listView;
	private String custId;
	private CommentAdapter adapter;

	String tag = "TeacherDetailTrendActivity";
	/**
	 * One-based page number shared by both pull listeners and the load callback. The callback
	 * reads it when the response arrives, not when the request was made.
	 */
	int page = 1;
	private int pageSize = 10;
	List<Resp7101403> comments = new ArrayList<Resp7101403>();
	private String commentType = "2";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_detail_circle);
		this.setTitleText("评论列表");
		custId = getIntent().getStringExtra("cust_id");
		if (TextUtils.isEmpty(custId)) {
			custId = QSportsApplication.getCurrentUser().getCust_id();
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("COMMENT_TYPE")))
			commentType = getIntent().getStringExtra("COMMENT_TYPE");
		this.initViews();
		this.setListeners();
		this.loadComments();
	}

	private void setListeners() {
		// Header pull restarts from the first page.
		this.refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {
			@Override
			public void onLoadMore(PullToRefreshView view) {
				page = 1;
				loadComments();
			}
		});
		// Footer pull advances the page before loading, so page 1 becomes 2.
		this.refreshView.setOnFooterRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh(PullToRefreshView view) {
				page += 1;
				loadComments();
			}
		});
	}
	final void loadComments() {
		QSportsApi.loadComments(this, commentType, this.custId,page + "", this.pageSize + "", new ResultCallback() {
			@Override
			public void onSuccess(String data) {
				// The list is cleared only when a page-1 response carries data, so a failed
				// refresh keeps the old comments on screen.
				if (data != null) {
					if ("1".equals(page + "")) {
						comments.clear();
						adapter.notifyDataSetChanged();
					}
					onCommentsLoaded(data, page + "");
				}
				// Both header and footer completion are called on every outcome, since either pull
				// may have started the load.
				if (refreshView != null) {
					refreshView.onHeaderRefreshComplete();
					refreshView.onFooterRefreshComplete();
				}
			}

			@Override
			public void onFailure(String result) {
				LogUtil.log(tag, result);
				if (refreshView != null) {
					refreshView.onHeaderRefreshComplete();
					refreshView.onFooterRefreshComplete();
				}
			}

			@Override
			public void onCancel(String msg) {
				LogUtil.log(tag, msg);
				if (refreshView != null) {
					refreshView.onHeaderRefreshComplete();
					refreshView.onFooterRefreshComplete();
				}
			}
		});
	}

	private void initViews() {
		this.refreshView = (PullToRefreshView) this.findViewById(R.id.main_pull_refresh_view);
		this.listView = (QListView) this.findViewById(R.id.main_refresh_listview);
		this.adapter = new CommentAdapter(this, this.comments);
		this.listView.setAdapter(adapter);
	}

	/**
	 * Gson turns the answer array into comments appended to the list. An empty or null array on
	 * page 1 shows the empty view; on later pages nothing is added, and page stays at the advanced
	 * value.
	 */
	public void onCommentsLoaded(String data, String page) {
		Gson gson = new Gson();
		JSONArray arr = JsonParser.parseAnswerArray(data);
		Type type = new TypeToken<List<Resp7101403>>() {
		}.getType();
		if (arr != null && arr.length() != 0) {
			List<Resp7101403> list = gson.fromJson(arr.toString(), type);
			this.comments.addAll(list);
			this.adapter.notifyDataSetChanged();
		} else {
			if ("1".equals(page)) {
				AppUtils.showEmptyView(this, this.refreshView, "");
			}
		}
	}
}
