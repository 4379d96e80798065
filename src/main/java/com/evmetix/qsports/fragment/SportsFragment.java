/*
 * Shows two paged lists of sports activities fetched from the server: a public list for the
 * selected region (tab code "4") and the current user's own list (tab code "0"). Both share one
 * QListView, and the adapter is swapped when the tab changes. Each list loads the first time its
 * tab is shown, then either reloads from page 1 or adds the next page on pull gestures. Three
 * receivers registered in bindViews restart the visible tab and flag the hidden one to load when
 * next shown. Tapping an item opens its detail screen, and an image over the banner opens the
 * publish screen after a login check.
 */
package com.evmetix.qsports.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.sportsclub.SportsActivityActivity;
import com.evmetix.qsports.activity.sportsclub.SportsClubActivity;
import com.evmetix.qsports.activity.sportsclub.SportsPublishyydActivity;
import com.evmetix.qsports.activity.sportsclub.SportsYYDDetailActivity;
import com.evmetix.qsports.adapter.ActivityListAdapter;
import com.evmetix.qsports.entities.Resp8301004;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.QListView;
import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.RoundImageView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SportsFragment extends Fragment implements View.OnClickListener, RefreshListener, LoadMoreListener {
	
	QListView listView;
	PullToRefreshView refreshView;
	/**
	 * Page numbers start at 1. A successful page-1 load clears the matching list first; higher
	 * pages append to it.
	 */
	int activePage = 1;
	int myPage = 1;

	/**
	 * Sent as pagecount in both list requests.
	 */
	private int pageSize = 5;

	/**
	 * Each adapter wraps one of the lists below, so changing a list and calling
	 * notifyDataSetChanged is what updates the screen.
	 */
	ActivityListAdapter activeAdapter;
	ActivityListAdapter myAdapter;

	private RelativeLayout clubLayout;
	private RelativeLayout activityLayout;
	private RadioButton activeTab;
	private RadioButton myTab;
	
	private FrameLayout bannerContainer;
	private RoundImageView publishImage;
	

	/**
	 * Holds the visible tab: "4" for the public tab and "0" for the user's own tab. Item clicks,
	 * pull gestures and the receivers all branch on it.
	 */
	String tabCode = "4";
	List<Resp8301004> activeList = new ArrayList<Resp8301004>();
	List<Resp8301004> myList = new ArrayList<Resp8301004>();
	private CityChangeReceiver cityChangeReceiver;
	private UserInfoChangeReceiver userInfoReceiver;
	private SportsRefreshReceiver sportsRefreshReceiver;
	/**
	 * A tab whose flag is true fetches when shown, and showing it sets the flag false, so later
	 * visits reuse the cached rows. The receivers set the hidden tab's flag back to true.
	 */
	boolean myNeedsLoad = true;
	boolean activeNeedsLoad = true;
	protected String TAG = this.getClass().getSimpleName();
	String selectedState;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout root's own layout attributes from XML are not
		// applied against the container.
		View rootView = inflater.inflate(R.layout.fragment_sports, null);
		bindViews(rootView);
		bindListeners();
		listView.setFocusable(false);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Unless the application flags a pending refresh, every resume switches back to the public
		// tab. The list refetches only if activeNeedsLoad is set.
		if (!QSportsApplication.refreshRequired) {
			activeTab.setChecked(true);
			showActiveTab(activeTab);
		}
	}

	private void bindViews(View rootView) {
		clubLayout = (RelativeLayout) rootView.findViewById(R.id.sports_club_layout);
		activityLayout = (RelativeLayout) rootView
				.findViewById(R.id.sports_activity_layout);
		listView = (QListView) rootView.findViewById(R.id.list_sport);

		refreshView = (PullToRefreshView) rootView.findViewById(R.id.refresh_view);

		activeTab = (RadioButton) rootView.findViewById(R.id.sports_active_tab);
		myTab = (RadioButton) rootView.findViewById(R.id.sports_my_tab);
		// Checked at the start to match tabCode's initial value of "4".
		activeTab.setChecked(true);

		activeAdapter = new ActivityListAdapter(getActivity(), activeList);
		myAdapter = new ActivityListAdapter(getActivity(), myList);

		listView.setAdapter(activeAdapter);

		// 发布按钮
		publishImage = new RoundImageView(getActivity());
		publishImage.setImageResource(R.drawable.activity_publish_bg);
		// Publishing needs a logged-in user. Nothing opens when checkLogin returns false.
		publishImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppUtils.checkLogin(getActivity())) {
					Intent i = new Intent(getActivity(), SportsPublishyydActivity.class);
					startActivity(i);

				}

			}
		});
		bannerContainer = (FrameLayout) rootView.findViewById(R.id.banner_container);
		bannerContainer.addView(publishImage, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Receivers are registered on the host activity here and unregistered in onDestroy;
		// when the view is created again, the receivers of the earlier view are unregistered
		// first.
		if (cityChangeReceiver != null) {
			getActivity().unregisterReceiver(cityChangeReceiver);
			getActivity().unregisterReceiver(userInfoReceiver);
			getActivity().unregisterReceiver(sportsRefreshReceiver);
		}
		cityChangeReceiver = new CityChangeReceiver(this);
		getActivity().registerReceiver(cityChangeReceiver, new IntentFilter("qsport_city_change"));
		userInfoReceiver = new UserInfoChangeReceiver(this);
		getActivity().registerReceiver(userInfoReceiver, new IntentFilter("change_userinfo"));
		sportsRefreshReceiver =new SportsRefreshReceiver(this);
		getActivity().registerReceiver(sportsRefreshReceiver, new IntentFilter ("UPDATE_SPORTS_FRAGMENT"));
	}

	/**
	 * Restarts the visible tab at page 1, so its success handler clears the list and replaces it
	 * instead of appending.
	 */
	protected void reloadCurrentTab() {
		if (tabCode.equals("4")) {
			activePage = 1;
			loadActiveList();
		} else {
			myPage = 1;
			loadMyList();
		}
	}

	private void bindListeners() {

		clubLayout.setOnClickListener(this);
		activityLayout.setOnClickListener(this);
		activeTab.setOnClickListener(this);
		myTab.setOnClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		// The position indexes the list of the visible tab, which is the list behind the adapter
		// currently set on the view.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(getActivity(), SportsYYDDetailActivity.class);
				Resp8301004 mresp = new Resp8301004();
				if (tabCode.equals("4")) {
					 mresp = activeList.get(position);
					LogUtil.log("devlog+mlist", mresp.toString() + activeList.toString());
					i.putExtra("item", mresp);

				} else {
					 mresp = myList.get(position);
					i.putExtra("item", mresp);
				}
				// Items whose cust_id matches the current user's open in the "myyyd_create" state;
				// all other items open in "myyyd_normal".
				if (mresp.getCust_id().equals(QSportsApplication.getCurrentUser().getCust_id())) {
					selectedState = "myyyd_create";
				} else {
					selectedState = "myyyd_normal";
				}
				i.putExtra("myyyyd_state", selectedState);
				startActivity(i);
			}
		});
		// Both adapters switch together, so the hidden tab's adapter is already in the right mode
		// when it is swapped in. Actions are on while touching or flinging and off when the list
		// is idle.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					activeAdapter.setActionEnabled(true);
					myAdapter.setActionEnabled(true);
					activeAdapter.notifyDataSetChanged();
					myAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					activeAdapter.setActionEnabled(false);
					myAdapter.setActionEnabled(false);
					activeAdapter.notifyDataSetChanged();
					myAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					activeAdapter.setActionEnabled(true);
					myAdapter.setActionEnabled(true);
					activeAdapter.notifyDataSetChanged();
					myAdapter.notifyDataSetChanged();

					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The two radio tabs go to showActiveTab or showMyTab; the two layouts open the club and
		// activity screens.
		switch (v.getId()) {
		case R.id.sports_club_layout:
			startActivity(new Intent(getActivity(), SportsClubActivity.class));
			break;
		case R.id.sports_activity_layout:
			startActivity(new Intent(getActivity(), SportsActivityActivity.class));
			break;
		case R.id.sports_active_tab:
			showActiveTab(v);
			break;
		case R.id.sports_my_tab:
			showMyTab(v);
			break;
		}
	}

	@Override
	// 上拉动作
	public void onRefresh(PullToRefreshView view) {
		// Moves the visible tab forward one page and appends the result. For example, activePage 2
		// becomes 3, and page 3 is fetched and added after the rows already shown.
		if (tabCode.equals("4")) {
			activePage++;
			loadActiveList();
		} else {
			myPage++;
			loadMyList();
		}

	}

	@Override
	// 下拉动作
	public void onLoadMore(PullToRefreshView view) {
		// Restarts the visible tab from page 1.
		reloadCurrentTab();

	}

	/**
	 * Fetches page myPage of the current user's activities by cust_id and sends tabCode as
	 * iscreate. The results fill myList.
	 */
	final void loadMyList() {
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId8301004);
		params.put("pageno", new StringBuilder(String.valueOf(myPage)).toString());

		params.put("pagecount", new StringBuilder(String.valueOf(pageSize)).toString());
		params.put("iscreate", tabCode);
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		HttpReqHelper.request(
				getActivity(),
				AppUtils.toJsonObject(params),
				ServiceIds.serviceId8301004,
				new ResultCallback() {

					@Override
					public void onSuccess(String response) {
						// 先清空列表
						if (myPage == 1) {
							myList.clear();
						}

						// The response is expected to hold an array of items. A null or empty
						// array adds nothing, but the redraw and indicator handling below still
						// run.
						JSONArray activeArr = JsonParser.parseAnswerArray(response);
						if (activeArr != null && activeArr.length() > 0) {
							for (int i = 0; i < activeArr.length(); i++) {
								// Each element is parsed on its own, so a malformed element is
								// skipped and the rest still load.
								Gson gson = new Gson();
								try {
									Resp8301004 item = gson.fromJson(activeArr.get(i).toString(),
											Resp8301004.class);
									myList.add(item);
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else if (activeArr != null) {
							activeArr.length();
						}
						// Redraws even when nothing came back, so a cleared page-1 list shows
						// empty.
						myAdapter.notifyDataSetChanged();

						LogUtil.log(TAG, TAG + "请求成功" + activeList.toString());
						UiUtil2.dismissProgress();
						// Ends both the header and footer refresh indicators, whichever gesture
						// started this load.
						refreshView.onHeaderRefreshComplete();
						refreshView.onFooterRefreshComplete();
					}

					@Override
					public void onResponse(CommonEntity result) {

						// On this callback the list stays as it was. The message is logged, the
						// progress dialog is dismissed and the indicators end after a delay.
						LogUtil.log(TAG, TAG + result.msgText);
						UiUtil2.dismissProgress();
						AppUtils.finishRefreshDelayed(refreshView);

					}

					@Override
					public void onError(String error) {
						LogUtil.log(TAG, TAG + error);
						UiUtil2.dismissProgress();
						AppUtils.finishRefreshDelayed(refreshView);

					}
				});
	}

	/**
	 * Fetches one page of the public list for the selected region, with the fixed filters
	 * sport_status 1 and delflag 1. A selected region must exist, and the receivers check for one
	 * before they call this.
	 */
	final void loadActiveList() {
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId8301003_2);
		params.put("pageno", new StringBuilder(String.valueOf(activePage)).toString());

		params.put("pagecount", new StringBuilder(String.valueOf(pageSize)).toString());
		params.put("sport_status", "1");
		params.put("delflag", "1");
		params.put(
				"region_code",
				QSportsApplication.getInstance().getSelectedRegion().getRegion_code());
		
		HttpReqHelper.request(
				getActivity(),
				AppUtils.toJsonObject(params),
				ServiceIds.serviceId8301003_2,
				new ResultCallback() {

					@Override
					public void onSuccess(String response) {
						// 先清空列表
						if (activePage == 1) {
							activeList.clear();
						}

						JSONArray activeArr = JsonParser.parseAnswerArray(response);
						if (activeArr != null && activeArr.length() > 0) {
							for (int i = 0; i < activeArr.length(); i++) {
								Gson gson = new Gson();
								try {
									Resp8301004 item = gson.fromJson(activeArr.get(i).toString(),
											Resp8301004.class);
									// Keeps only items whose activity_status is "1" or "5", so a
									// page can add fewer rows than pageSize. For example, if 5
									// items come back with statuses 1, 2, 5, 3 and 1, three of
									// them are added.
									if (item.getActivity_status().equals("1") ||item.getActivity_status().equals("5") )
									activeList.add(item);
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else if (activeArr != null) {
							activeArr.length();
						}
						activeAdapter.notifyDataSetChanged();

						LogUtil.log(TAG, TAG + "请求成功" + activeList.toString());
						UiUtil2.dismissProgress();
						refreshView.onHeaderRefreshComplete();
						refreshView.onFooterRefreshComplete();
					}

					@Override
					public void onResponse(CommonEntity result) {

						LogUtil.log(TAG, TAG + result.msgText);
						UiUtil2.dismissProgress();
						AppUtils.finishRefreshDelayed(refreshView);
						// Reverts the increment made by onRefresh so the next pull retries the
						// same page; the page never drops below 1.
						if (activePage > 1) {
							activePage--;
						}

					}

					@Override
					public void onError(String error) {
						LogUtil.log(TAG, TAG + error);
						UiUtil2.dismissProgress();
						AppUtils.finishRefreshDelayed(refreshView);
						// Steps the page back as onResponse does, so the page that failed is
						// requested again.
						if (activePage > 1) {
							activePage--;
						}

					}
				});
	}

	/**
	 * Swaps in the public adapter at once so the cached rows show. It fetches only on the first
	 * show or after a receiver has set activeNeedsLoad.
	 */
	public void showActiveTab(View v) {
		tabCode = "4";
		listView.setAdapter(activeAdapter);
		if (activeNeedsLoad) {
			loadActiveList();
		}
		activeNeedsLoad = false;
	}

	public void showMyTab(View v) {
		// 显示我的活动根据cust_id，如果没有cust_id提示请登录。并切换到活动tab
		if (AppUtils.checkLoginWithToast(getActivity())) {
			tabCode = "0";
			listView.setAdapter(myAdapter);
			if (myNeedsLoad) {
				loadMyList();
			}
			myNeedsLoad = false;
		} else {
			// When the login check fails, only the radio buttons return to the public tab. tabCode
			// and the adapter are not changed, so the public list stays visible.
			myTab.setChecked(false);
			activeTab.setChecked(true);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the three registrations made in bindViews.
		getActivity().unregisterReceiver(cityChangeReceiver);
		getActivity().unregisterReceiver(userInfoReceiver);
		getActivity().unregisterReceiver(sportsRefreshReceiver);
	}

}
