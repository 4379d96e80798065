/*
 * Shows a paged list of Resp8301004 entries from ServiceIds.serviceId8301003_2 through
 * ActivityListAdapter over the shared items list. onCreateView wires the views, an add button for
 * publishing, and a receiver for "UPDATE_SPORTS_FRAGMENT" and "QUERY_FOLLOWER_SUCCESSFUL" that
 * onDestroy unregisters. Paging runs through pageNo: onRefresh raises it by one before loadList,
 * while onLoadMore and reload set it back to 1. clearIfFirstPage makes page 1 replace the rows
 * instead of adding to them, and YydListCallback receives each response.
 */
package com.evmetix.qsports.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.ActivityListAdapter;
import com.evmetix.qsports.entities.Resp8301004;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.QListView;
import com.evmetix.qsports.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ServiceIds;
import api.HttpReqHelper;

/**
 * Lists entries from ServiceIds.serviceId8301003_2 with pull-to-refresh paging; the fragment itself is the
 * header and footer refresh listener.
 */
public class SportsFragmentNew extends Fragment
		implements RefreshListener, LoadMoreListener {
	/**
	 * Starts at 1, the value clearIfFirstPage treats as a fresh list.
	 */
	int pageNo = 1;
	private int firstPage=1;
	private int pageCount = 10;
	private String category = "4";
	/**
	 * Resolves to the runtime class's simple name: "SportsFragmentNew" here, or a subclass's name.
	 */
	protected String tag = getClass().getSimpleName();
	QListView listView;
	PullToRefreshView refreshView;
	/**
	 * The list ActivityListAdapter shows, so it is cleared and filled in place.
	 */
	List<Resp8301004> items = new ArrayList<Resp8301004>();
	ActivityListAdapter adapter;
	private boolean loaded = true;
	String sportsState;
	private FrameLayout container;
	private RoundImageView addButton;
	private SportsUpdateReceiver updateReceiver;
	RelativeLayout emptyView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sports_kingdom_hot, null);
		initViews(view);
		setListeners();
		// Runs after the adapter and item listener are set and keeps the list view itself from
		// taking focus.
		listView.setFocusable(false);
		return view;
	}

	private void initViews(View view) {
		listView = (QListView) view.findViewById(R.id.kingdom_tuijan_listview);
		refreshView = (PullToRefreshView) view
				.findViewById(R.id.tuijan_pulltorefresh_view);
		adapter = new ActivityListAdapter(getActivity(), items);
		listView.setAdapter(adapter);

		addButton = new RoundImageView(getActivity());
		addButton.setImageResource(R.drawable.ic_add);
		addButton.setOnClickListener(new YydPublishClickListener(this));
		emptyView = (RelativeLayout) view.findViewById(R.id.no_data_layout);
		container = (FrameLayout) view.findViewById(R.id.create_container);
		container.addView(addButton, -1, -1);

		IntentFilter filter = new IntentFilter();
		filter.addAction("UPDATE_SPORTS_FRAGMENT");
		filter.addAction("QUERY_FOLLOWER_SUCCESSFUL");// 查询发布关注成功
		// Drops any receiver left from an earlier view of this fragment before registering a new
		// one. Broadcasts then reach one instance only, and the single unregister in onDestroy
		// covers it.
		if (updateReceiver != null)
			getActivity().unregisterReceiver(updateReceiver);
		updateReceiver = new SportsUpdateReceiver(this);
		getActivity().registerReceiver(updateReceiver, filter);
	}

	protected void reload() {
		// Resetting first means clearIfFirstPage will empty items, so the next rows replace the
		// list rather than follow it.
		pageNo = 1;
		loadList();
	}

	private void setListeners() {
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		listView.setOnItemClickListener(new YydItemClickListener(this));
	}

	@Override
	public void onRefresh(PullToRefreshView view) {
		// Advanced before the request; YydListCallback steps it back on failure, e.g. 2 to 3
		// and back to 2.
		pageNo += 1;
		loadList();
	}

	@Override
	public void onLoadMore(PullToRefreshView view) {
		// Restarts from page 1 through reload instead of advancing; advancing happens only in
		// onRefresh.
		reload();
	}

	final void loadList() {
		// Parameters start from AppUtils.buildRequestParams for this URL; delflag "1" is sent with every
		// page.
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId8301003_2);
		params.put("pageno", pageNo + "");
		params.put("pagecount", pageCount + "");
		params.put("delflag", "1");
		// The region is read at each request, so a change to the current user's region applies
		// from the next page or reload.
		params.put("region_code", QSportsApplication.getCurrentUser()
				.getRegion_code());
		HttpReqHelper.request(QSportsApplication.getInstance(),
				AppUtils.toJsonObject(params), ServiceIds.serviceId8301003_2,
				new YydListCallback(this));
	}

	protected void clearIfFirstPage() {
		// Only page 1 empties the list; with pageNo 3 the existing rows stay.
		if (pageNo == 1)
			items.clear();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// The fixed page name keeps this screen's analytics start and end paired.
			MobclickAgent.onPageStart("SportsFragmentNew");
		} else {
			MobclickAgent.onPageEnd("SportsFragmentNew");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initViews; updateReceiver is only set there, so this
		// expects onCreateView to have run.
		getActivity().unregisterReceiver(updateReceiver);
	}
}
