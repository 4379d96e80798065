/*
 * Builds the venue home screen: a top banner pager filled from an adverts request, a sport grid, a
 * free-venue entry with a running clock, two large-venue entries, and a hot/nearby venue list that
 * pages through a pull-to-refresh view. onCreateView registers a broadcast receiver for
 * city-change and location-success actions, then runs initViews, initAdapters and bindListeners in
 * that order. Header pulls reload banners and page 1 of the active tab, and footer pulls fetch
 * that tab's next page. The two tabs keep separate lists and page counters, and hotTabSelected
 * decides which one paging and item clicks use. A loading dialog shown in onResume stays up until
 * the application helper calls onDataLoaded.
 */
package com.evmetix.qsports.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.changguan.BigChangguanListActivity;
import com.evmetix.qsports.activity.changguan.ChangGuanDetailActivity;
import com.evmetix.qsports.activity.changguan.FreeChangguanListActivity;
import com.evmetix.qsports.activity.teacher.TeacherDetailActivity;
import com.evmetix.qsports.adapter.CgBannerAdapter;
import com.evmetix.qsports.adapter.SportGridAdapter;
import com.evmetix.qsports.adapter.StadiumListAdapter;
import com.evmetix.qsports.entities.Resp6001004;
import com.evmetix.qsports.entities.StadiumEntity;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.IndicatorView;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.QGridView;
import com.evmetix.qsports.widget.QListView;
import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.StickyScrollView;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import event.DataLoadListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own click listener for the free-venue, large-venue and tab views, and as the
 * item-click listener for the sport grid.
 */
public class ChangGuanFragment extends Fragment implements DataLoadListener,OnClickListener,
OnItemClickListener{
	/**
	 * Registered in onCreateView and unregistered in onDestroyView, so each view creation is
	 * paired with one unregister.
	 */
	private ChangGuanCityReceiver cityChangeReceiver;
	TextView emptyHint;
	
	// UI
	private RelativeLayout headerLayout;
	/**
	 * Holds a color resource id, not a color value; the tab methods resolve it through
	 * getResources().getColor.
	 */
	private int selectedColor;
	private int unselectedColor;

	private StickyScrollView scrollView;
	private PullToRefreshView refreshView;
	private LinearLayout contentLayout;
	private FrameLayout bannerContainer;
	private ViewPager bannerPager;
	private CgBannerAdapter bannerAdapter;
	IndicatorView bannerIndicator;
	private SportGridAdapter gridAdapter;
	private QGridView gridView;
	
	//免费场馆
	private FrameLayout freeVenueLayout;
	private ImageView largeVenueFirstIcon;
	private ImageView largeVenueSecondIcon;
	private LinearLayout freeVenueContainer;
	private TextView freeVenueBadge;
	//免费场馆倒计时
	TextView hourText;
	TextView minuteText;
	TextView secondText;

	private LinearLayout hotTabLayout;
	private TextView hotTabText;
	private ImageView hotTabIcon;
	private LinearLayout nearbyTabLayout;
	private TextView nearbyTabText;
	private ImageView nearbyTabIcon;
	private QListView stadiumListView;
	/**
	 * Each adapter wraps its own list (hotStadiums or nearbyStadiums), so changing a list and
	 * calling notifyDataSetChanged refreshes that tab's rows.
	 */
	StadiumListAdapter hotAdapter;
	StadiumListAdapter nearbyAdapter;
	
	private List<Resp6001004>topBanners=new ArrayList<Resp6001004>();
	List<Resp6001004>midBanners=new ArrayList<Resp6001004>();
	
	List<StadiumEntity>hotStadiums=new ArrayList<StadiumEntity>();
	List<StadiumEntity>nearbyStadiums=new ArrayList<StadiumEntity>();
	/**
	 * Page numbers start at 1 and are kept per tab, so paging one tab does not move the other.
	 */
	int hotPage=1;
	int nearbyPage=1;
	//热门tab选中状态:true,选中; false,附近
	boolean hotTabSelected=true;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registers this fragment with the application helper so that onDataLoaded can dismiss the
		// loading dialog.
		QSportsApplication.getInstance().getHelper().addListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_changguan, container,false);
		cityChangeReceiver = new ChangGuanCityReceiver(this);
		IntentFilter cityFilter = new IntentFilter("qsport_city_change");
		cityFilter.addAction("location_success");
		// The receiver listens for two actions, "qsport_city_change" and "location_success".
		this.getActivity().registerReceiver(cityChangeReceiver, cityFilter);
		//初始化view
		initViews(view);
		//初始化adapter
		initAdapters();
		//绑定监听器
		bindListeners();
		return view;
	}
	//1.初始化view
	private void initViews(View view) {
		headerLayout=(RelativeLayout)view.findViewById(R.id.changguan_header);
		selectedColor=R.color.app_theme_orange;
		unselectedColor=R.color.text_light_black;
		//下拉刷新
		scrollView=(StickyScrollView)view.findViewById(R.id.changguan_scrollview);
		refreshView=(PullToRefreshView)view.findViewById(R.id.changguan_refresh_view);
		
		contentLayout=(LinearLayout)view.findViewById(R.id.layout_content);
		//banner图片
		bannerContainer=(FrameLayout)view.findViewById(R.id.changguan_banners);
		bannerPager=(ViewPager)view.findViewById(R.id.changguan_view_pager);
		bannerIndicator=(IndicatorView)
				view.findViewById(R.id.changguan_banner_indicator);
		//调整banner的尺寸
		LayoutParams params=bannerPager.getLayoutParams();
		params.width=UiUtil.getScreenWidth(getActivity());
		params.height=UiUtil.getScreenWidth(getActivity())/3;
		bannerPager.setLayoutParams(params);
		//免费场
		freeVenueLayout=(FrameLayout)view.findViewById(R.id.layout_free);
		//免费场列表
		freeVenueContainer=(LinearLayout)view.findViewById(R.id.layout_free_venues);
		//免费场角标
		freeVenueBadge=(TextView)view.findViewById(R.id.txt_badge);
		//2个大场馆banner
		largeVenueFirstIcon=(ImageView)view.findViewById(R.id.img_large_venue_first);
		largeVenueSecondIcon=(ImageView)view.findViewById(R.id.img_large_venue_second);
		//免费场馆倒计时
		hourText=(TextView)view.findViewById(R.id.txt_hour);
		minuteText=(TextView)view.findViewById(R.id.txt_minute);
		secondText=(TextView)view.findViewById(R.id.txt_second);
		
		gridView=(QGridView)view.findViewById(R.id.grid_view);
		
		hotTabLayout=(LinearLayout)view.findViewById(R.id.hot_tab);
		nearbyTabLayout=(LinearLayout)view.findViewById(R.id.nearby_tab);
		hotTabText=(TextView)view.findViewById(R.id.txt_hot);
		nearbyTabText=(TextView)view.findViewById(R.id.txt_nearby);
		hotTabIcon=(ImageView)view.findViewById(R.id.img_hot);
		nearbyTabIcon=(ImageView)view.findViewById(R.id.img_nearby);
		emptyHint=(TextView)view.findViewById(R.id.txt_empty_hint);
		stadiumListView=(QListView)view.findViewById(R.id.stadium_listview);
		stadiumListView.setFocusable(false);
		
		//默认选中热门
		selectHotTab();
		//设置体育项目
		initGridAdapter();
		//启动免费场地倒计时
		startCountdown();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Shows the dialog only when onDataLoaded has not fired yet, no dialog is already showing,
		// and the application's nested cache is null or empty.
		if(!dataLoaded && (loadingDialog==null || !loadingDialog.isShowing())
				&& (QSportsApplication.getInstance().getNestedCache()==null
				||QSportsApplication.getInstance().getNestedCache().size()==0)){
			showLoadingDialog();
		}
	}
	private void initAdapters(){
		hotAdapter=new StadiumListAdapter(this.getActivity(), hotStadiums);
		nearbyAdapter=new StadiumListAdapter(this.getActivity(), nearbyStadiums);
		//默认设置为热门
		stadiumListView.setAdapter(hotAdapter);
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	private void bindListeners(){
		//编辑的时候，点击非编辑框的地方则键盘消失
		contentLayout.setOnTouchListener(
				new android.view.View.OnTouchListener() {   
			@Override
			public boolean onTouch(View v, MotionEvent event) {	
				//输入法管理对象
				InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// 得到InputMethodManager的实例
				if (getActivity().getCurrentFocus()!= null) {
					// 如果不为空,得到当前界面的视图中具有焦点的控件
					inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
							.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					// 关闭输入法
				}
				return false;
			}
		});
		//上拉加载更多
		refreshView.setOnFooterRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh(PullToRefreshView view) {
				// Next-page loads need a current city code. Without one, the footer indicator is
				// just closed so the pull does not stay spinning.
				if(QSportsApplication.getInstance().getCurrentCity().getCityCode()!=null ){
					if(hotTabSelected)
					{
						// The counter is raised before the request, so the page asked for is the
						// one after the last page loaded.
						hotPage++;
						loadStadiums(hotTabSelected, hotPage);
					}
					else
					{
						nearbyPage++;
						loadStadiums(hotTabSelected,nearbyPage);
					}
				} else {
					if(refreshView!=null){
						refreshView.onFooterRefreshComplete();
					}
				}
			}
		});
		//下拉加载
		refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {
			@Override
			public void onLoadMore(PullToRefreshView view) {
				//加载首页banner图片
				loadRegionInfo();
				if(hotTabSelected)
				{
					hotPage=1;
					loadStadiums(true, 1);
				}
				else
				{
					nearbyPage=1;
					loadStadiums(false, 1);
				}
			}
		});
		
		
		bannerPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// Keeps the indicator dot in step with the page the user has swiped to.
				bannerIndicator.setIndex(index);
			}
			@Override
			public void onPageScrolled(int index, float arg1, int arg2) {

			}
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		freeVenueLayout.setOnClickListener(this);
		largeVenueFirstIcon.setOnClickListener(this);
		largeVenueSecondIcon.setOnClickListener(this);
		hotTabLayout.setOnClickListener(this);
		nearbyTabLayout.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		//监听listview滚动
		stadiumListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int state) {
				// Photos are turned off in both adapters while the list is flinging or being
				// dragged. Once it is idle they are turned back on and both adapters redraw, so
				// images load only for rows that stay on screen.
				switch(state){
				case OnScrollListener.SCROLL_STATE_FLING:
					hotAdapter.setShowPhoto(false);
					nearbyAdapter.setShowPhoto(false);
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:
					hotAdapter.setShowPhoto(true);
					nearbyAdapter.setShowPhoto(true);
					hotAdapter.notifyDataSetChanged();
					nearbyAdapter.notifyDataSetChanged();
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					hotAdapter.setShowPhoto(false);
					nearbyAdapter.setShowPhoto(false);
					break;
				}
			}
			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}
		});
		
		stadiumListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The row is taken from the adapter of the active tab, so the position must index
				// into that tab's list. The entity is passed to the detail screen as the "stadium"
				// extra.
				StadiumEntity stadium = null;
				if(hotTabSelected){
					stadium=(StadiumEntity)hotAdapter.getItem(position);
				}else{
					stadium=(StadiumEntity) nearbyAdapter.getItem(position);
				}
				Intent intent = new Intent(getActivity(), ChangGuanDetailActivity.class);
				//设置场馆数据
				intent.putExtra("stadium", stadium);
				startActivity(intent);
			}
		});
		
	}
	private void showBanners(List<Resp6001004>banners){
		// An empty list hides the whole banner area. A non-empty one is only shown while the
		// fragment is attached, because the adapter and resources need the activity.
		if(banners.size()<=0){
			bannerContainer.setVisibility(View.GONE);
		}else {
			if(getActivity()!=null) {
				bannerContainer.setVisibility(View.VISIBLE);
				bannerAdapter=new CgBannerAdapter(getActivity(),banners);
				bannerPager.setAdapter(bannerAdapter);
				// One indicator dot is made per banner, with a 3 dp size converted to pixels for
				// this screen.
				bannerIndicator.initIndicators(banners.size(), UiUtil.dpToPx(getActivity(), 3));
				bannerIndicator.setIndex(0);
				bannerIndicator.setIndicatorColors(getResources().getColor(R.color.indicator_color),
						getResources().getColor(R.color.indicator_selected_color));
			}
		}
	}
	//2.设置体育项目
	private void initGridAdapter(){
		gridAdapter=new SportGridAdapter(this.getActivity(), gridView);
		gridView.setAdapter(gridAdapter);
	}
	//3.启动免费场馆倒计时
	int hours;
	int minutes;
	int secondCounter;
	private void startCountdown(){
		freeVenueBadge.setVisibility(View.GONE);
		//获取当前系统时间
		Calendar c=Calendar.getInstance();
		// The clock starts from the current time of day, using the 24-hour field, and counts down
		// one second per tick.
		hours=c.get(Calendar.HOUR_OF_DAY);
		minutes=c.get(Calendar.MINUTE);
		secondCounter=c.get(Calendar.SECOND);
		countdownTimer=new Timer();
		countdownTask=new TimerTask(){
			@Override
			public void run() {
				timeHandler.sendEmptyMessage(0);
			}
		};
		// The first tick fires after one second, so the text views keep their layout values until
		// then. The timer thread only posts message 0, and timeHandler changes the views.
		countdownTimer.schedule(countdownTask, 1000, 1000);	
	}
	Timer countdownTimer;
	TimerTask countdownTask;
	/**
	 * Shows the current value first, zero-padding anything below 10 (7 becomes "07"), and then
	 * steps back one second. From 14:00:00 the next value is 13:59:59. From 00:00:00 the hour
	 * stays at 0 and the clock wraps to 00:59:59.
	 */
	Handler timeHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(hours<10){
				hourText.setText("0"+hours);
			}else{
				hourText.setText(hours+"");
			}
			if(minutes<10){
				minuteText.setText("0"+minutes);
			}else{
				minuteText.setText(minutes+"");
			}
			if(secondCounter<10){
				secondText.setText("0"+secondCounter);
			}else{
				secondText.setText(secondCounter+"");
			}
			if(secondCounter==0){
				secondCounter=59;
				if(minutes==0){
					minutes=59;
					if(hours>0){
						hours=hours-1;
					}
				}else{
					minutes=minutes-1;
				}
			}else{
				secondCounter=secondCounter-1;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.layout_free:
			//选中了免费场馆
			Intent freeIntent=new Intent(
					getActivity(),FreeChangguanListActivity.class);
			startActivity(freeIntent);
			break;
		case R.id.img_large_venue_first:
			Intent secondIntend=new Intent(
					getActivity(),BigChangguanListActivity.class);
			// The first large-venue image sends 2 under "is_large_venues", and the second image
			// sends 1.
			secondIntend.putExtra("is_large_venues", 2);
			startActivity(secondIntend);
			break;
		case R.id.img_large_venue_second:
			Intent firstIntend=new Intent(
					getActivity(),BigChangguanListActivity.class);
			firstIntend.putExtra("is_large_venues", 1);
			startActivity(firstIntend);
			break;
		case R.id.hot_tab:
			selectHotTab();
			break;
		case R.id.nearby_tab:
			selectNearbyTab();
			break;
		}
	}
	//选中热门
	final void selectHotTab(){
		emptyHint.setVisibility(View.GONE);
		hotTabSelected=true;
		hotTabText.setTextColor(getActivity().getResources().getColor(selectedColor));
		nearbyTabText.setTextColor(getActivity().getResources().getColor(unselectedColor));
		hotTabIcon.setSelected(true);
		nearbyTabIcon.setSelected(false);
		UiUtil.setTwoToneBackground(getActivity(), hotTabLayout, unselectedColor,unselectedColor);
		UiUtil.setTwoToneBackground(getActivity(), nearbyTabLayout, selectedColor,unselectedColor);
		stadiumListView.setAdapter(hotAdapter);
		// The first page is fetched only on the first visit to this tab, when the page is still 1
		// and the list is empty. Later switches reuse the rows already loaded.
		if(hotPage==1 && hotStadiums.size()==0)
		{
			loadStadiums(true, 1);
		}
	}
	private void selectNearbyTab(){
		emptyHint.setVisibility(View.GONE);
		hotTabSelected=false;
		nearbyTabText.setTextColor(getActivity().getResources().getColor(selectedColor));
		hotTabText.setTextColor(getActivity().getResources().getColor(unselectedColor));
		hotTabIcon.setSelected(false);
		nearbyTabIcon.setSelected(true);
		UiUtil.setTwoToneBackground(getActivity(), nearbyTabLayout, unselectedColor, unselectedColor);
		UiUtil.setTwoToneBackground(getActivity(), hotTabLayout, selectedColor, unselectedColor);
		stadiumListView.setAdapter(nearbyAdapter);
		// Same first-visit check as the hot tab, using the nearby list and page counter.
		if(nearbyPage==1 && nearbyStadiums.size()==0)
		{
			loadStadiums(false, 1);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int parentId=parent.getId();
		Object object=parent.getItemAtPosition(position);
		// Only the sport grid is handled here, and any grid cell opens the teacher detail screen
		// without extras.
		switch(parentId)
		{
		case R.id.grid_view:
			LogUtil.log("ChangGuanFragment", "热门推荐");
			Intent intent=new Intent(getActivity(), TeacherDetailActivity.class);
			startActivity(intent);
			break;
		}
	}
	final void loadStadiums(boolean isLoadHots,int page)
	{
		emptyHint.setVisibility(View.GONE);
		Map<String,Object> map=new HashMap<String,Object>();
		// Common request parameters for this service id are copied in first, and the search fields
		// are added on top.
		map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8501007));
		map.put("radius", 5500000);		
		// A longitude or latitude of the string "0" on the current city means it has no usable
		// position. In that case the selected region's coordinates, parsed to double, are sent
		// instead.
		if("0".equals(QSportsApplication.getInstance().getCurrentCity().getCityLongitude())
				|| "0".equals(QSportsApplication.getInstance().getCurrentCity().getCityLatitude()))
		{
			map.put("lng", Double.parseDouble(QSportsApplication.getInstance().getSelectedRegion().getLongitude()));
			map.put("lat", Double.parseDouble(QSportsApplication.getInstance().getSelectedRegion().getLatitude()));
		}
		else
		{
			map.put("lng",QSportsApplication.getInstance().getCurrentCity().getCityLongitude());
			map.put("lat", QSportsApplication.getInstance().getCurrentCity().getCityLatitude());
		}		
		map.put("pageno", page);
		// Each request asks for 20 venues on the given page.
		map.put("pagecount", 20);
		// Hot requests send ishot=1 with the selected region's code. Nearby requests send
		// orderby=1 and add the current city's code only when it is set.
		if(isLoadHots)
		{
			map.put("ishot", 1);
			map.put("region_code", QSportsApplication.getInstance().getSelectedRegion().getRegion_code());
		}
		else
		{
			map.put("orderby", 1);
			if(QSportsApplication.getInstance().getCurrentCity().getCityCode()!=null)
			{
				map.put("region_code", QSportsApplication.getInstance().getCurrentCity().getCityCode());
			}
		}
		
		HttpReqHelper.request(getActivity(), AppUtils.toJsonObject(map)
				, ServiceIds.serviceId8501007,new ResultCallback(){
			@Override
			public void onSuccess(String data) {
				JSONArray jsonArray=JsonParser.parseAnswerArray(data);
				Gson gson=new Gson();
				if(isLoadHots)
				{
					// Page 1 replaces the tab's list and later pages append, so a refresh does not
					// duplicate rows.
					if(page==1)
					{
						hotStadiums.clear();
					}
				}
				else
				{
					if(page==1)
					{
						nearbyStadiums.clear();
					}
				}
				if(jsonArray==null || jsonArray.length()<=0)
				{
					// An empty result on page 1 just leaves the list empty. On a later page it
					// shows a "no more data" toast.
					if(page!=1){
						UiUtil2.showToast(QSportsApplication.getInstance(), "没有更多数据");
					}
				}
				else
				{
					for(int i=0;i<jsonArray.length();i++){
						// Each element is converted on its own, so a JSONException on one element
						// is logged and only that venue is skipped.
						try {
							StadiumEntity stadium=gson.fromJson(jsonArray.get(i).toString(),StadiumEntity.class);
							if(isLoadHots)
							{
								hotStadiums.add(stadium);
							}
							else
							{
								nearbyStadiums.add(stadium);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// The empty hint depends on the list this request filled, not on which tab is
				// showing now.
				if(!isLoadHots && nearbyStadiums.size()==0 || isLoadHots && hotStadiums.size()==0)
				{
					emptyHint.setVisibility(View.VISIBLE);
				}
				hotAdapter.notifyDataSetChanged();
				nearbyAdapter.notifyDataSetChanged();
				LogUtil.log("ChangGuanFragment", "ChangGuanFragment请求成功");
				// Both header and footer indicators are closed, whichever pull started the
				// request. After a later page, the scroll view moves down 100 dp to bring the new
				// rows into view.
				if(refreshView!=null){
					refreshView.onHeaderRefreshComplete();
					refreshView.onFooterRefreshComplete();
					if(page!=1){
						scrollView.scrollBy(0, UiUtil.dpToPx(getActivity(), 100));
					}
				}
			}

			@Override
			public void onResponse(CommonEntity commonEntity) {
				// A response handled here does not touch the lists; it only logs the message and
				// stops the refresh indicators.
				LogUtil.log("ChangGuanFragment", "ChangGuanFragment"+commonEntity.msgText);
				if(refreshView!=null){
					refreshView.onHeaderRefreshComplete();
					refreshView.onFooterRefreshComplete();
				}
			}

			@Override
			public void onError(String error) {
				LogUtil.log("ChangGuanFragment", "ChangGuanFragment"+error);
				if(refreshView!=null){
					refreshView.onHeaderRefreshComplete();
					refreshView.onFooterRefreshComplete();
				}
			}	
		});	
	}
	//请求广告
	final void loadRegionInfo(){
		// Requests adverts for the selected region. Banners are shown only when data is not null,
		// so a null reply leaves the current banners in place.
		QSportsApi.loadAdvertsPage(getActivity(), QSportsApplication.getInstance().getSelectedRegion().getRegion_code(), 
				"0", new com.evmetix.qsports.util.ResultCallback(){

					@Override
					public void onSuccess(String data) {
						LogUtil.log("ChangGuanFragment", data);
						if(data!=null){
							// This local list holds the top banners rebuilt from this reply, and
							// it is what showBanners receives.
							List<Resp6001004> topBanners=new ArrayList<Resp6001004>();
							Gson gson=new Gson();
							Type type = new TypeToken<List<Resp6001004>>() {}.getType();
							JSONArray jsonArray=JsonParser.parseAnswerArray(data);
							if(jsonArray!=null && jsonArray.length()>0)
							{
								List<Resp6001004> banners=gson.fromJson(jsonArray.toString(), type);
								for(Resp6001004 banner:banners)
								{
									String position=banner.getAdv_position();
									String type2=banner.getAdv_type();
									// Banners with a missing type or position are skipped, as are
									// types other than "1", "2", "5" and "6". Position "1" goes to
									// the top pager, position "2" is added to midBanners, and
									// other positions are dropped.
									if(type2!=null && position!=null)
									{
										if(!("1".equals(type2)||"2".equals(type2)||"5".equals(type2)||"6".equals(type2)))
										{
											continue;
										}
										if("1".equals(position))
										{
											topBanners.add(banner);
										}
										else if("2".equals(position))
										{
											midBanners.add(banner);
										}
									}
								}
							}
							showBanners(topBanners);
						}
						//网络请求回来后，关闭下拉刷新功能
						if(refreshView!=null){
							refreshView.onHeaderRefreshComplete();
							refreshView.onFooterRefreshComplete();
					 	}
					}

					@Override
					public void onFailure(String msg) {
						LogUtil.log("ChangGuanFragment", msg);
						//网络请求回来后，关闭下拉刷新功能
						if(refreshView!=null){
							refreshView.onHeaderRefreshComplete();
							refreshView.onFooterRefreshComplete();
					 	}
					}

					@Override
					public void onCancel(String msg) {
						LogUtil.log("ChangGuanFragment", msg);
						//网络请求回来后，关闭下拉刷新功能
						if(refreshView!=null){
							refreshView.onHeaderRefreshComplete();
							refreshView.onFooterRefreshComplete();
					 	}
					}

		});
	}
	ProgressDialog loadingDialog;
	/**
	 * Set by onDataLoaded. Once true, onResume stops showing the loading dialog.
	 */
	boolean dataLoaded;
	private void showLoadingDialog() {
		loadingDialog=new ProgressDialog(getActivity());
		// The dialog cannot be cancelled by the back key or an outside touch, so it normally
		// closes in onDataLoaded.
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				loadingDialog.dismiss();
			}
		});
		loadingDialog.setMessage("努力加载中，请稍后...");
		loadingDialog.show();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the registration from onCreateView. Cancelling the timer and removing queued
		// message 0 stops ticks from updating views after they are destroyed.
		getActivity().unregisterReceiver(cityChangeReceiver);
		if(countdownTimer!=null){
			countdownTimer.cancel();
		}
		timeHandler.removeMessages(0);
	}
	@Override
	public void onDataLoaded(Object arg0) {
		// The flag is set before dismissing, so a later onResume does not open the dialog again.
		dataLoaded=true;
		if(loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}

}
