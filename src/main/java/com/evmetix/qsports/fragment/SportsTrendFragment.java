/*
 * Shows a paged list of trend entries fetched from service 7101802 in a pull-to-refresh list, with
 * a floating button that opens the publish screen for logged-in users. A header pull resets pageNo
 * to 1 and reloads, and a footer pull advances pageNo and appends. Each response either replaces
 * the shared trends list (page 1) or extends it, and the adapter reads that same list. A
 * TrendReceiver built with this fragment is registered for two broadcast actions while the
 * fragment lives.
 */
package com.evmetix.qsports.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.my.MyPublishTrendActivity;
import com.evmetix.qsports.adapter.TrendAdapter;
import com.evmetix.qsports.entities.Resp7101802;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.QListView;
import com.evmetix.qsports.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.CommonEntity;
import api.ServiceIds;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;

public class SportsTrendFragment extends Fragment {
	PullToRefreshView refreshView;
	QListView listView;
	TrendAdapter  adapter;
	private FrameLayout container;
	protected String tag="SportsMyClubListActivity";
	/**
	 * One-based page number for the next request. Header pulls reset it, footer pulls raise it,
	 * and failed requests step it back.
	 */
	int pageNo=1;
	private RoundImageView publishButton;//发布动态
	private TrendReceiver trendReceiver;
	private int pageSize = 10;
    List<Resp7101802> trends=new ArrayList<Resp7101802>();
    RelativeLayout emptyView;
    private boolean userVisible;//是否对用户可见
    /**
     * Cleared after the first progress dialog is shown, so later loads refresh without a blocking
     * dialog.
     */
    private boolean firstLoad=true;//是否第一次加载
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view=inflater.inflate(R.layout.fragment_trend, null);
		
		initViews(view);
		
		initListeners();
		
		return view;
	}
	
	/**
	 * The stored visibility decides in loadTrends whether the first load shows a progress dialog.
	 * The same flag drives the analytics page start and end events.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		userVisible=isVisibleToUser;
		
		if (isVisibleToUser) {
			MobclickAgent.onPageStart("SportsTrendFragment");
		} else {
			MobclickAgent.onPageEnd("SportsTrendFragment");
		}
	}
	
	private void initViews(View view) {
		refreshView=(PullToRefreshView) view.findViewById(R.id.pull_refresh_view);
		listView=(QListView) view.findViewById(R.id.list_items);
		adapter=new TrendAdapter(getActivity(), trends);
		listView.setAdapter(adapter);
		publishButton=new RoundImageView(getActivity());
		publishButton.setImageResource(R.drawable.soil_mainpage_add_icon);
		publishButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only logged-in users reach the publish screen, which is opened with request code
				// 200.
				if (AppUtils.checkLogin(getActivity())) {
					Intent intent = new Intent(getActivity(),
							MyPublishTrendActivity.class);
					startActivityForResult(intent,200);
				}
			}

		});
		container=(FrameLayout) view.findViewById(R.id.content_view);
		container.addView(publishButton, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// onCreateView can run again on the same fragment instance, so the earlier receiver is
		// removed before a new one is registered. This keeps the receiver from being registered
		// twice.
		if (trendReceiver != null)
			getActivity().unregisterReceiver(trendReceiver);
		trendReceiver = new TrendReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("UPDATE_SPORTS_TREND");
        filter.addAction("QUERY_FOLLOWER_SUCCESSFUL");
        getActivity().registerReceiver(trendReceiver, filter);
		emptyView=(RelativeLayout) view.findViewById(R.id.empty_view);
	}
	
	private void initListeners(){
		// Header pull: restart from page 1 so the success handler replaces the list rather than
		// appending to it.
		refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {
			
			@Override
			public void onLoadMore(PullToRefreshView view) {
				pageNo=1;
				loadTrends();
				
			}
		});
		
		
		// Footer pull: request the next page, for example pageNo 2 becomes 3.
		refreshView.setOnFooterRefreshListener(new RefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshView view) {
				pageNo++;
				loadTrends();
			}
		});
	}
	final void loadTrends() {
		// The network check only governs the progress dialog. The request below is sent whatever
		// its outcome.
		if (firstLoad&&userVisible&&AppUtils.checkNetworkWithToast((Context) getActivity())) {
			if(getActivity()!=null&&!getActivity().isFinishing()){
				UiUtil2.showProgress(getActivity(), "正在加载数据...", true);
				firstLoad=false;
			}
		}
		Map<String, String> params = AppUtils
				.buildRequestParams(ServiceIds.serviceId7101802);
		// Page size 10 is sent as pagecount, so page 3 asks for items 21 to 30.
		params.put("pageno", String.valueOf(pageNo));
		params.put("pagecount", String.valueOf(pageSize));

		HttpReqHelper.request(QSportsApplication.getInstance(), AppUtils
				.toJsonObject(params), ServiceIds.serviceId7101802,
				new ResultCallback() {

					@Override
					public void onSuccess(String result) {
						// Must run before any items are added. Otherwise a page-1 reload would
						// append duplicates to the old entries.
						clearIfFirstPage();
						adapter.resetAgreeCounts();
						JSONArray array=JsonParser.parseAnswerArray(result);
						// An empty reply on a later page keeps the entries already shown. The
						// empty view appears only when nothing is held at all.
						if (array != null
								&& array.length() > 0) {
							emptyView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							// Each element is parsed on its own, so a malformed entry is skipped
							// while the rest of the page is still added.
							for (int i = 0; i < array.length(); i++) {
								Gson gson = new Gson();
								try {
									try {
									Resp7101802 trend = gson.fromJson(array.get(i)
											.toString(), Resp7101802.class);
									trends.add(trend);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								}
							}
						}else if(trends.size()==0){
							emptyView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
						
						// Runs on every success, including empty replies, so the list reflects a
						// page-1 clear.
						adapter.notifyDataSetChanged();
						LogUtil.log(tag, tag+"请求成功"+trends.toString());
						UiUtil2.dismissProgress();
						AppUtils.finishRefreshDelayed(refreshView);
						
					}

					@Override
					public void onResponse(CommonEntity error) {
						LogUtil.log(tag, tag+error.msgText);
						UiUtil2.dismissProgress();
						AppUtils.finishRefreshDelayed(refreshView);
						// Failure steps back the page counter that a footer pull advanced, so the
						// next pull asks for the same page again; the check keeps it from going
						// below one.
						if (pageNo>1) {
							pageNo--;
						}
						if (trends.size()==0) {
							emptyView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
					}
					@Override
					public void onError(String exception) {
						LogUtil.log(tag, tag+exception);
						UiUtil2.dismissProgress();
						// Same rollback as onResponse, so a failed footer pull retries the same
						// page.
						if (pageNo>1) {
							pageNo--;
						}
						AppUtils.finishRefreshDelayed(refreshView);
						if (trends.size()==0) {
							emptyView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
						
					}
				});
	
	}
	
	/**
	 * Called only from the success path, so a failed page-1 reload leaves the old entries visible.
	 */
	final void clearIfFirstPage() {
		if (pageNo == 1) {
			trends.clear();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initViews, so the receiver does not outlive the fragment.
		getActivity().unregisterReceiver(trendReceiver);
	}
}
