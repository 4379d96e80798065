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
import com.evmetix.qsports.adapter.SportsTrendAdapter;
import com.evmetix.qsports.entities.Resp7101802;
import com.evmetix.qsports.util.AppUtil;
import com.evmetix.qsports.util.DialogUtil;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.widget.OnFooterRefreshListener;
import com.evmetix.qsports.widget.OnHeaderRefreshListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.QListView;
import com.evmetix.qsports.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import http.ApiError;
import http.ApiUrls;
import http.HttpRequester;
import http.JsonParser;
import http.ResponseListener;

public class SportsTrendFragment extends Fragment {
	PullToRefreshView refreshView;
	QListView listView;
	SportsTrendAdapter  adapter;
	private FrameLayout container;
	protected String tag="SportsMyClubListActivity";
	int pageNo=1;
	private RoundImageView publishButton;//发布动态
	private TrendReceiver trendReceiver;
	private int pageSize = 10;
    List<Resp7101802> trends=new ArrayList<Resp7101802>();
    RelativeLayout emptyView;
    private boolean userVisible;//是否对用户可见
    private boolean firstLoad=true;//是否第一次加载
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view=inflater.inflate(R.layout.fragment_trend, null);
		
		initViews(view);
		
		initListeners();
		
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// Kept so loadTrends can tell whether the first load should show a progress dialog.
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
		adapter=new SportsTrendAdapter(getActivity(), trends);
		listView.setAdapter(adapter);
		publishButton=new RoundImageView(getActivity());
		publishButton.setImageResource(R.drawable.soil_mainpage_add_icon);
		publishButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (AppUtil.checkLogin(getActivity())) {
					Intent intent = new Intent(getActivity(),
							MyPublishTrendActivity.class);
					// Publishing needs a logged-in user; checkLogin gates the editor screen.
					startActivityForResult(intent,200);
				}
			}

		});
		container=(FrameLayout) view.findViewById(R.id.content_view);
		// The publish button is laid over the whole content frame, on top of the list.
		container.addView(publishButton, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// Registered on the activity, so it must be unregistered in onDestroy to avoid leaking
		// this fragment.
		trendReceiver = new TrendReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("UPDATE_SPORTS_TREND");
        filter.addAction("QUERY_FOLLOWER_SUCCESSFUL");
        getActivity().registerReceiver(trendReceiver, filter);
		emptyView=(RelativeLayout) view.findViewById(R.id.empty_view);
	}
	
	private void initListeners(){
		refreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pageNo=1;
				loadTrends();
				
			}
		});
		
		
		refreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				pageNo++;
				loadTrends();
			}
		});
	}
	final void loadTrends() {
		// The progress dialog shows only once, on the first load while the page is visible and the
		// network is up; later refreshes rely on the pull view's own indicator.
		if (firstLoad&&userVisible&&AppUtil.isNetworkAvailable((Context) getActivity())) {
			if(getActivity()!=null&&!getActivity().isFinishing()){
				DialogUtil.showProgress(getActivity(), "正在加载数据...", true);
				firstLoad=false;
			}
		}
		Map<String, String> params = AppUtil
				.createParams(ApiUrls.SPORTS_TREND);
		// With pageSize 10, page 3 requests items 21 to 30.
		params.put("pageno", String.valueOf(pageNo));
		params.put("pagecount", String.valueOf(pageSize));

		HttpRequester.request(QSportsApplication.getInstance(), AppUtil
				.buildRequest(params), ApiUrls.SPORTS_TREND,
				new ResponseListener() {

					@Override
					public void onSuccess(String result) {
						// A header pull sets pageNo to 1 before loading, so its result replaces
						// the list; footer pages are appended to what is already there.
						clearIfFirstPage();
						adapter.reset();
						JSONArray array=JsonParser.parseArray(result);
						if (array != null
								&& array.length() > 0) {
							emptyView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							for (int i = 0; i < array.length(); i++) {
								Gson gson = new Gson();
								try {
									// Each element is parsed on its own, so a malformed item is
									// skipped and the rest of the page still loads.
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
						
						adapter.notifyDataSetChanged();
						LogUtil.log(tag, tag+"请求成功"+trends.toString());
						DialogUtil.dismissProgress();
						AppUtil.finishRefresh(refreshView);
						
					}

					@Override
					public void onError(ApiError error) {
						LogUtil.log(tag, tag+error.message);
						DialogUtil.dismissProgress();
						AppUtil.finishRefresh(refreshView);
						// Failure steps back the page counter that a footer pull advanced, so the
						// next pull asks for the same page again; the check keeps it from going
						// below zero.
						if (pageNo>0) {
							pageNo--;
						}
						emptyView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
					@Override
					public void onFailure(String exception) {
						LogUtil.log(tag, tag+exception);
						DialogUtil.dismissProgress();
						if (pageNo>0) {
							pageNo--;
						}
						AppUtil.finishRefresh(refreshView);
						emptyView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						
					}
				});
	
	}
	
	/**
	 * Called only on success, so a failed refresh leaves the old items in place.
	 */
	final void clearIfFirstPage() {
		if (pageNo == 1) {
			trends.clear();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initViews; both use the same activity.
		getActivity().unregisterReceiver(trendReceiver);
	}
}
