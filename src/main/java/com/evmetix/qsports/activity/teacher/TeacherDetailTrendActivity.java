/*
 * Shows a paged list of trend entries for one customer, whose id comes from the "cust_id" extra
 * or, when that is empty, from the current user. Entries live in trendList, which the adapter
 * wraps. loadTrends sends the page request, and handleTrendResponse appends the parsed entries and
 * notifies the adapter, which updates what the list view shows.
 */
package com.evmetix.qsports.activity.teacher;

import android.os.Bundle;
import android.text.TextUtils;

import api.ServiceIds;
import api.HttpReqHelper;
import api.JsonParser;

import com.google.gson.Gson;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.TrendAdapter;
import com.evmetix.qsports.entities.Resp7101802;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.QListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 
 * @描述: 查看老师动态列表的activity
 */
public class TeacherDetailTrendActivity extends BaseActivity {

	PullToRefreshView refreshView;
	private QListView listView;
	TrendAdapter adapter;

	String tag = TeacherDetailTrendActivity.class.getSimpleName();

	/**
	 * 1-based page number, sent as the string "pageno" alongside pageCount (10) as "pagecount".
	 */
	int pageNo = 1;
	private int pageCount = 10;
	List<Resp7101802> trendList = new ArrayList<Resp7101802>();

	private String custId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue_pk);
		setTitleText("动态列表");
		custId = getIntent().getStringExtra("cust_id");

		if (TextUtils.isEmpty(custId)) {
			custId = QSportsApplication.getCurrentUser().getCust_id();
		}

		// initViews must run before bindRefreshListeners, because it assigns the refreshView that
		// the listeners are set on.
		initViews();
		bindRefreshListeners();
		loadTrends();
	}

	private void bindRefreshListeners() {
		refreshView.setOnHeaderRefreshListener(new TrendHeaderRefreshListener(this));

		refreshView.setOnFooterRefreshListener(new TrendFooterRefreshListener(this));
	}

	// 请求动态列表
	final void loadTrends() {
		Map<String, String> header = AppUtils.buildRequestParams(ServiceIds.serviceId7101802);
		header.put("pageno", pageNo + "");
		header.put("pagecount", pageCount + "");
		header.put("cust_id", custId);
		HttpReqHelper.request(this, AppUtils.toJsonObject(header), ServiceIds.serviceId7101802,
				new TrendListCallback(this));

	}

	private void initViews() {
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
		listView = (QListView) findViewById(R.id.order_list_view);
		// The adapter keeps this same list object, so later addAll calls followed by
		// notifyDataSetChanged show new rows without building a new adapter.
		adapter = new TrendAdapter(this, trendList);
		listView.setAdapter(adapter);
	}

	// 对请求返回的陈功的结果进行处理
	public void handleTrendResponse(String string, String pagenoString) {
		Gson gson = new Gson();
		JSONArray array = JsonParser.parseAnswerArray(string);
		// The TypeToken subclass keeps the generic List<Resp7101802> type, which a plain class
		// literal would lose, so Gson can build typed elements.
		Type type = new TrendListTypeToken(this).getType();

		// 处理请求无数据的情况
		if (array == null || array.length() == 0) {
			// 下拉刷新
			if ("1".equals(pagenoString)) {
				// Only a page-1 reply with no items shows the empty view; an empty reply for a
				// later page just returns and leaves the loaded entries in place.
				adapter.notifyDataSetChanged();
				AppUtils.showEmptyView(this, refreshView, "");
			}

			return;
		}

		List<Resp7101802> googledEntities = gson.fromJson(array.toString(),
				type);
		// Parsed entries are appended after any already held; nothing in this method clears the
		// list first.
		trendList.addAll(googledEntities);
		// 通知列表更新
		adapter.notifyDataSetChanged();
	}

}
