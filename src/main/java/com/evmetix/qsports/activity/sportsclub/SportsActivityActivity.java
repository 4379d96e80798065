/*
 * Lists matches (约战) for the selected region, filtered by four tab menus and a title search box.
 * onCreate builds the views and filter tabs, then wires separate listener classes that receive
 * this activity. onResume and the search button reset to page 1 and call loadData, which sends the
 * current filters, paging and search text to service 8301003_2 with SportsActivityListCallback.
 * The filter values, pageNo and items are package-private, so the listener classes in this package
 * can reach them.
 */
package com.evmetix.qsports.activity.sportsclub;

import api.HttpReqHelper;
import api.ServiceIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.ActivityListAdapter;
import com.evmetix.qsports.entities.Resp6001204;
import com.evmetix.qsports.entities.Resp8301004;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.ExpandTabView;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.QListView;
import com.evmetix.qsports.widget.ViewSingle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 约战
 */
public class SportsActivityActivity extends BaseActivity implements
		View.OnClickListener {

	ExpandTabView expandTabView;

	private ViewSingle sportTypeView;

	private ViewSingle statusView;

	private ViewSingle payTypeView;

	private ViewSingle genderView;

	private QListView listView;

	ActivityListAdapter adapter;

	List<Resp6001204> sportTypes;

	List<Resp6001204> statusList;

	List<Resp6001204> payTypeList;

	List<Resp6001204> genderList;

	/**
	 * sportType, status, gender and payType are never assigned in this class; they start as null
	 * and loadData sends them unchanged.
	 */
	String sportType;

	String status;

	String gender;

	String payType;

	private String searchContent;

	private ArrayList<View> tabViews = new ArrayList<View>();

	private ArrayList<String> tabTitles = new ArrayList<String>();

	private EditText searchEdit;
	private TextView searchButton;

	PullToRefreshView refreshView;
	/**
	 * pageNo is 1-based; onResume and a search both set it back to 1.
	 */
	int pageNo = 1;

	/**
	 * Page size sent as "pagecount" with each request.
	 */
	private int pageCount = 5;

	protected String TAG = getClass().getSimpleName();

	/**
	 * The adapter receives this same list object, so it should be changed in place (as
	 * clearIfFirstPage does) rather than replaced.
	 */
	List<Resp8301004> items = new ArrayList<Resp8301004>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sports_club_activity_list);

		initViews();
		setListeners();

	}

	private void initViews() {

		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra becomes "", but if there is no intent, searchContent stays null and
			// loadData sends null as the title.
			searchContent = intent.getStringExtra("search_content") != null ? intent
					.getStringExtra("search_content") : "";
		}

		expandTabView = (ExpandTabView) findViewById(R.id.qsports_expandtabview);
		// Must run after expandTabView is found, because initTabs ends with
		// expandTabView.setValue.
		initTabs();

		refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_layout);
		listView = (QListView) findView(R.id.my_activity_list);
		adapter = new ActivityListAdapter(this, items);
		listView.setAdapter(adapter);

		searchEdit = (EditText) findViewById(R.id.activity_search_edit);
		searchEdit.setHint("搜索约战");

		// The hint stays visible when the search text is empty.
		if (searchContent != null && !"".equals(searchContent)) {
			searchEdit.setText(searchContent);
		}
		searchButton = (TextView) findViewById(R.id.activity_search_button);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each return to this screen reloads from the first page, keeping whatever filters and
		// search text are set.
		pageNo = 1;
		loadData();
	}

	private void setListeners() {
		refreshView.setOnHeaderRefreshListener(new SportsActivityReloadListener(this));
		refreshView.setOnFooterRefreshListener(new SportsActivityNextPageListener(this));

		listView.setOnItemClickListener(new SportsActivityItemClickListener(this));

		searchButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_search_button:
			// Trimmed text, possibly empty, becomes the title filter for this and every later
			// load.
			searchContent = searchEdit.getText().toString().trim();
			pageNo = 1;
			// A progress dialog is shown for searches only, not for the reload in onResume.
			UiUtil2.showProgress(this, "正在查询中", true);
			loadData();
			break;
		default:
			break;
		}
	}

	/**
	 * 加载约战列表的接口调用
	 */
	final void loadData() {
		Map<String, String> params = AppUtils
				.buildRequestParams(ServiceIds.serviceId8301003_2);
		// 表单传值
		params.put("pageno", pageNo + "");
		params.put("pagecount", pageCount + "");// 5
		params.put("sport_type", sportType);
		params.put("sport_status", status);
		params.put("gender", gender);
		params.put("paytype", payType);
		params.put("title", searchContent);
		// delflag is always sent as "1", whatever the filters.
		params.put("delflag", "1");
		params.put("region_code", QSportsApplication.getInstance()
				.getSelectedRegion().getRegion_code());

		HttpReqHelper.request(this, AppUtils.toJsonObject(params),
				ServiceIds.serviceId8301003_2, new SportsActivityListCallback(this));
	}

	/**
	 * 如果是第一页则先清空
	 */
	protected void clearIfFirstPage() {
		// On page 1 the shared list is emptied so a new result set does not follow rows from an
		// earlier query.
		if (pageNo == 1) {
			items.clear();
		}

	}

	private void initTabs() {
		tabViews.clear();
		tabTitles.clear();

		initSportTypeFilter();

		initStatusFilter();

		initGenderFilter();

		initPayTypeFilter();

		// Views are added in a different order than they are built; tabTitles below pairs with
		// tabViews by index, so both lists must keep the same order.
		tabViews.add(sportTypeView);
		tabViews.add(statusView);
		tabViews.add(payTypeView);
		tabViews.add(genderView);

		tabTitles.add("运动");
		tabTitles.add("状态");
		tabTitles.add("付款");
		tabTitles.add("性别");

		expandTabView.setValue(tabTitles, tabViews);

	}

	private void initSportTypeFilter() {
		// Unlike the other three filters, no "all" option is requested here; the category list is
		// only sorted.
		sportTypes = AppUtils.getSortedByCategory("sports_type");

		// The same item-name array is passed for both ViewSingle arguments.
		sportTypeView = new ViewSingle(this,
				AppUtils.toItemNameArray(sportTypes),
				AppUtils.toItemNameArray(sportTypes));
		sportTypeView.setOnSelectListener(new SportTypeSelectListener(this));
	}

	private void initStatusFilter() {
		statusList = AppUtils.getCategoryWithAllOption("activity_status", true);

		statusView = new ViewSingle(this,
				AppUtils.toItemNameArray(statusList),
				AppUtils.toItemNameArray(statusList));
		statusView.setOnSelectListener(new SportStatusSelectListener(this));
	}

	private void initPayTypeFilter() {
		payTypeList = AppUtils.getCategoryWithAllOption("pay_type", true);

		payTypeView = new ViewSingle(this,
				AppUtils.toItemNameArray(payTypeList),
				AppUtils.toItemNameArray(payTypeList));
		payTypeView.setOnSelectListener(new PayTypeSelectListener(this));
	}

	private void initGenderFilter() {
		genderList = AppUtils.getCategoryWithAllOption("gender", true);

		genderView = new ViewSingle(this,
				AppUtils.toItemNameArray(genderList),
				AppUtils.toItemNameArray(genderList));
		genderView.setOnSelectListener(new GenderSelectListener(this));
	}

}
