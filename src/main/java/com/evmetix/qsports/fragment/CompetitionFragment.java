/*
 * Shows a competition screen with an advert banner pager, two header panels that carry advert
 * text, and a list that switches between all games and the games the current user joined.
 * onCreateView inflates and wires the views, builds one adapter over each game list, and registers
 * a broadcast receiver for the city-change and "quitLogin" actions; onDestroy unregisters it.
 * Three requests feed the screen: loadAllGames (paged, service 8001007), loadMyGames (service
 * 8001202, for the current customer) and loadBanners. Each fills the fragment's shared lists in
 * its callback and notifies the matching adapter. A pull-down reruns all three, a pull-up appends
 * the next page of all games, and showingAllGames decides which list an item click reads from.
 */
package com.evmetix.qsports.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.games.CompetitionAllNewsActivity;
import com.evmetix.qsports.activity.games.CompetitionJoinGamesDetialActivity;
import com.evmetix.qsports.activity.games.CompetitionNewsWebviewActivity;
import com.evmetix.qsports.activity.games.CompetitonAllGamesActivity;
import com.evmetix.qsports.adapter.ActivityAdapter;
import com.evmetix.qsports.entities.Resp6001004;
import com.evmetix.qsports.entities.Resp8001003;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.IndicatorView;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.QListView;
import com.evmetix.qsports.widget.RefreshListener;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CompetitionFragment extends Fragment implements View.OnClickListener{
	private RelativeLayout allGamesLayout,allNewsLayout;
	private FrameLayout bannerLayout;
	private TextView titleView,titleView2;
	private RadioButton allGamesRadio,myGamesRadio;//全部比赛,我的比赛
	private QListView listView;
	private ViewPager bannerPager;
	private ScrollView scrollView;
	private IndicatorView bannerIndicator;
	private PullToRefreshView refreshView;
	private CompetitionReceiver receiver;
	private CompetitionAdapter bannerAdapter;
	ActivityAdapter allGamesAdapter,myGamesAdapter;//全部比赛适配器,我的比赛适配器
	/**
	 * showingAllGames picks the list shown and read on click; loadingMore marks a pull-up in
	 * progress so a success appends and a failure rolls pageNo back; firstLoad makes the my-games
	 * request run only on the first switch to that tab.
	 */
	boolean showingAllGames = true,loadingMore=false,firstLoad=true;
	TextView advTitle1,advMsg1,advTitle2,advMsg2;
	/**
	 * pageNo is 1-based and pageCount is the page size sent with every all-games request.
	 */
	int pageNo=1;
	private int pageCount=10;
	List<Resp8001003> allGames,myGames;
	List<Resp6001004> banners;
	Resp6001004 advertisement1;
	Resp6001004 advertisement2;

	/**
	 * The lists exist before any view, so the adapters made in onCreateView wrap these same
	 * objects; the game loaders clear and refill them in place, which is what the adapters see.
	 */
	public CompetitionFragment() {
		allGames = new ArrayList<Resp8001003>();
		myGames = new ArrayList<Resp8001003>();
		banners = new ArrayList<Resp6001004>();

	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup mainContainer,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.competition_fragment, mainContainer,false);
		initViews(convertView);
		bindListeners();
		focusBanner();
		allGamesAdapter=new ActivityAdapter(getActivity(), allGames);
		myGamesAdapter=new ActivityAdapter(getActivity(), myGames);
		listView.setAdapter(allGamesAdapter);
		// A receiver left from an earlier view of this same instance is unregistered first, so
		// only one stays registered.
		if(receiver!=null)
			getActivity().unregisterReceiver(receiver);
		receiver=new CompetitionReceiver(this);
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("qsport_city_change");
		intentFilter.addAction("quitLogin");
		getActivity().registerReceiver(receiver, intentFilter);
		return convertView;
	}

	private void initViews(View convertView){
		bannerLayout = (FrameLayout) convertView.findViewById(R.id.compet_banner_layout);
		bannerPager = (ViewPager) convertView.findViewById(R.id.clubPager);
		// Banner width is the screen width and height a third of it, e.g. a 1080 px wide screen
		// gives a 360 px tall banner.
		android.view.ViewGroup.LayoutParams params=bannerPager.getLayoutParams();
		params.width=UiUtil.getScreenWidth(getActivity());
		params.height=UiUtil.getScreenWidth(getActivity())/3;
		bannerPager.setLayoutParams(params);
		bannerIndicator = (IndicatorView) convertView.findViewById(R.id.clubIndicator);
		refreshView = (PullToRefreshView) convertView.findViewById(R.id.refreshView);
		scrollView = (ScrollView) convertView.findViewById(R.id.chooseCityScrollview);
		//全部比赛
		allGamesLayout = (RelativeLayout) convertView.findViewById(R.id.competition_all_games_layout);
		titleView = (TextView) convertView.findViewById(R.id.competition_all_games_title);
		advTitle1=(TextView) convertView.findViewById(R.id.competition_all_games_adv_title);
		advMsg1=(TextView) convertView.findViewById(R.id.competition_all_games_adv_message);
		//全部新闻
		allNewsLayout = (RelativeLayout) convertView.findViewById(R.id.competition_all_news_layout);
		titleView2 = (TextView) convertView.findViewById(R.id.competition_all_news_title);
		advTitle2=(TextView) convertView.findViewById(R.id.competition_all_news_adv_title);
		advMsg2=(TextView) convertView.findViewById(R.id.competition_all_news_adv_message);
		//listview上的radiogroup
		allGamesRadio=(RadioButton) convertView.findViewById(R.id.competition_all_games_radio);
		myGamesRadio=(RadioButton) convertView.findViewById(R.id.competition_my_join_games_radio);
		listView=(QListView)convertView.findViewById(R.id.competitionsListView);
		// Keeping the list unfocusable lets the focus requested in focusBanner stay on the pager.
		listView.setFocusable(false);
	}
	private void bindListeners(){
		allGamesRadio.setOnClickListener(this);
		myGamesRadio.setOnClickListener(this);
		allGamesRadio.setChecked(true);
		allGamesLayout.setOnClickListener(this);
		allNewsLayout.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent=new Intent();
				intent.setClass(getActivity(),CompetitionJoinGamesDetialActivity.class);
				// position indexes whichever list the flag names; onClick sets the matching
				// adapter whenever it changes the flag.
				if(showingAllGames){ //当前为所有比赛列表
					intent.putExtra("game", (Serializable)allGames.get(position));
				}else{ //当前为我的比赛列表
					intent.putExtra("game", (Serializable)myGames.get(position));
				}
				startActivity(intent);
			}
		});
		// Pull-down: back to page 1 with loadingMore cleared, so the all-games success replaces
		// the list instead of appending.
		refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {
			@Override
			public void onLoadMore(com.evmetix.qsports.widget.PullToRefreshView view) {
				pageNo=1;
				loadingMore=false;
				loadAllGames();
				loadMyGames();
				loadBanners();
			}
		});
		refreshView.setOnFooterRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh(com.evmetix.qsports.widget.PullToRefreshView view) {
				// Only the all-games list is paged; for my games the pull-up just shows the
				// no-more toast and ends the refresh.
				if(showingAllGames){
					loadingMore=true;
					// pageNo advances before the request; the failure callbacks step it back.
					pageNo++;
					loadAllGames();
				}else{
					UiUtil2.showToast(getActivity(), getString(R.string.no_more));
					AppUtils.finishRefreshDelayed(refreshView);
				}
			}
		});
	}

	protected void focusBanner(){  //设置viewpager可以获取焦点
		bannerPager.setFocusable(true);
		bannerPager.setFocusableInTouchMode(true);
		bannerPager.requestFocus();
	}

	private void showBanners(List<Resp6001004> banners){
		if(getActivity()!=null){
			// A new adapter is built on every call, over the list passed in.
			bannerAdapter = new CompetitionAdapter(this,getActivity(), banners);
			bannerPager.setAdapter(bannerAdapter);
			bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int index) {
					// The page index is mapped onto one of the banners.size() indicator dots.
					bannerIndicator.setIndex(index % banners.size());
				}
				@Override
				public void onPageScrolled(int index, float arg1, int arg2) {
				}
				@Override
				public void onPageScrollStateChanged(int index) {
				}
			});
			// One dot per banner, spaced 3 dp converted to pixels.
			bannerIndicator.initIndicators(banners.size(), UiUtil.dpToPx(getActivity(), 3.0F));
			bannerIndicator.setIndex(0);
			bannerIndicator.setIndicatorColors(getResources().getColor(R.color.app_theme_green), getResources().getColor(R.color.app_theme_grey));
		}
	}

	/** 全部比赛一页的请求参数(本页与全部赛事页共用) */
	public static Map<String, Object> allGamesParams(int pageNo, int pageCount){
		// Starts from the common parameters for service 8001007, then adds fixed filters and the
		// page; region_code is read from the application's selected region at call time, so a
		// region change affects the next request.
		Map<String, Object> map=new HashMap<String, Object>();
		map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8001007));
		map.put("title", "");
		map.put("region_code", QSportsApplication.getInstance().getSelectedRegion().getRegion_code());
		map.put("sports_type", "0");
		map.put("isfree", "0");
		map.put("activity_status", "0");
		map.put("activity_type", 0);
		map.put("audit_flag", 3);
		map.put("ishot", 1);
		map.put("pageno", pageNo);
		map.put("pagecount", pageCount);
		return map;
	}

	final void loadAllGames(){
		Map<String, Object> map=allGamesParams(pageNo, pageCount);
		HttpReqHelper.request(getActivity(), AppUtils.toJsonObject(map),
				ServiceIds.serviceId8001007, new ResultCallback() {
			@Override
			public void onSuccess(String s) {
				LogUtil.log("yeqiz",ServiceIds.serviceId8001007+s);
				// Each element is parsed on its own; a JSONException drops only that element.
				List<Resp8001003> gameList=new ArrayList<Resp8001003>();
				Resp8001003 game;
				JSONArray answerArray = JsonParser.parseAnswerArray(s);
				for(int i=0;i<answerArray.length();i++){
					game=new Resp8001003();
					Gson gson = new Gson();
					try {
						game = gson.fromJson(answerArray.getJSONObject(i).toString(),Resp8001003.class);
						gameList.add(game);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// A pull-up result is appended, and an empty page only shows the no-more toast; a
				// normal load replaces the list.
				if(loadingMore){
					loadingMore=false;
					if(gameList.size()==0){
						UiUtil2.showToast(getActivity(), getString(R.string.no_more));
					}
				}else{ //重新加载
					allGames.clear();
				}
				allGames.addAll(gameList);
				allGamesAdapter.notifyDataSetChanged();
				// Every callback ends the refresh so the pull indicator always stops.
				AppUtils.finishRefreshDelayed(refreshView);
			}
			@Override
			public void onResponse(CommonEntity ce) {
				// Stepping pageNo back makes the next pull-up ask for the same page again.
				if(loadingMore){
					loadingMore=false;
					pageNo--;
				}
				AppUtils.finishRefreshDelayed(refreshView);
				LogUtil.log("yeqiz",ce.msgText);
			}
			@Override
			public void onError(String s) {
				if(loadingMore){
					loadingMore=false;
					pageNo--;
				}
				AppUtils.finishRefreshDelayed(refreshView);
				LogUtil.log("yeqiz",s);
			}
		});
	}
	final void loadMyGames(){
		Map<String, String> params=AppUtils.buildRequestParams(ServiceIds.serviceId8001202);
		// Needs a current user; the my-games radio only calls this after checkLogin succeeds.
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		HttpReqHelper.request(getActivity(), AppUtils.toJsonObject(params), 
				ServiceIds.serviceId8001202, new ResultCallback() {
			@Override
			public void onSuccess(String s) {
				JSONArray array = JsonParser.parseAnswerArray(s);
				List<Resp8001003> myGameList = new ArrayList<Resp8001003>();
				// A null or empty array gives an empty list, which still clears myGames below.
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						Resp8001003 game;
						Gson gson = new Gson();
						try {
							// The inner catch handles array.get, the outer one Gson parsing;
							// either way only that element is dropped.
							try {
								game = gson.fromJson(array.get(i).toString(),
										Resp8001003.class);
								myGameList.add(game);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
					}
				}
			myGames.clear();
			myGames.addAll(myGameList);
			myGamesAdapter.notifyDataSetChanged();
			LogUtil.log("CompetitionFragment", "CompetitionFragment请求成功");
			// Each callback dismisses the progress dialog.
			UiUtil2.dismissProgress();
			}
			@Override
			public void onResponse(CommonEntity ce) {
				LogUtil.log("CompetitionFragment", "CompetitionFragment"
						+ ce.msgText);
				UiUtil2.dismissProgress();
			}
			@Override
			public void onError(String s) {
				LogUtil.log("CompetitionFragment", "CompetitionFragment"
						+ s);
				UiUtil2.dismissProgress();
			}
		});
	}
	final void loadBanners(){ //加载Banner列表
		QSportsApi.loadAdverts(getActivity(), QSportsApplication.getInstance()
				.getSelectedRegion().getRegion_code(), "0", new com.evmetix.qsports.util.ResultCallback() {
			@Override
			public void onSuccess(String result) {
				List<Resp6001004> bannerList=new ArrayList<Resp6001004>();
				if (result != null) {
					JSONArray array = JsonParser.parseAnswerArray(result);
					Resp6001004 adv;
					Gson gson = new Gson();
					for (int i = 0; i < array.length(); i++) {
						try {
							adv = gson.fromJson(array.get(i).toString(),Resp6001004.class);
							// Adverts of type 1, 2 or 6 at position "3" become banner pages, type
							// 3 fills the all-games header and type 4 the all-news header; when
							// several share a header type, the last one parsed wins, and any other
							// advert is dropped.
							if (("2".equals(adv.getAdv_type())||"1".equals(adv.getAdv_type())||"6".equals(adv.getAdv_type())) &&"3".equals(adv.getAdv_position())) {
								bannerList.add(adv);
							}
							else if("3".equals(adv.getAdv_type())){ //全部比赛栏的广告
								advertisement1=adv;
							}
							else if("4".equals(adv.getAdv_type())){ //全部新闻栏的广告
								advertisement2=adv;
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}
				// banners now refers to the new list; an empty list hides the whole banner area.
				banners.clear();
				banners=new ArrayList<Resp6001004>();
				banners=bannerList;
				if(banners!=null && banners.size()>0){	//banner有新数据
					showBanners(banners);//更新banner图片列表
					bannerLayout.setVisibility(View.VISIBLE);
				}else{
					bannerLayout.setVisibility(View.GONE);
				}
				// The header fields keep the previous advert when a response holds none of that
				// type, so the old text stays shown.
				if(advertisement1!=null){
					advTitle1.setText(advertisement1.getAdv_title());
					advMsg1.setText(advertisement1.getAdv_msg());
				}
				if(advertisement2!=null){
					advTitle2.setText(advertisement2.getAdv_title());
					advMsg2.setText(advertisement2.getAdv_msg());
				}
			}
			@Override
			public void onFailure(String reason) {
			}
			@Override
			public void onCancel(String reason) {
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.competition_all_games_layout:     //所有比赛
			intent=new Intent();
			intent.setClass(getActivity(), CompetitonAllGamesActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.competition_all_news_layout:       //所有新闻
			intent=new Intent();
			intent.setClass(getActivity(), CompetitionAllNewsActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.competition_all_games_radio:
			showingAllGames=true;
			listView.setAdapter(allGamesAdapter);
			allGamesAdapter.notifyDataSetChanged();
			break;
		case R.id.competition_my_join_games_radio:
			// Without a login the radios are forced back to all games and the list is not
			// switched.
			if(!AppUtils.checkLogin(getActivity())){ //未登录时保持全部比赛列表
				showingAllGames=true;
				allGamesRadio.setChecked(true);
				myGamesRadio.setChecked(false);
			}else{
				showingAllGames=false;
				// My games are requested only on the first switch; later switches show the held
				// list, and a pull-down reloads it.
				if(firstLoad){
					firstLoad=false;
					loadMyGames();
				}
				listView.setAdapter(myGamesAdapter);
				myGamesAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
	/**
	 * One ImageView per advert is built up front; instantiateItem and destroyItem add and remove
	 * these same views by index, so page count equals the advert count.
	 */
	public class CompetitionAdapter extends PagerAdapter {

		private List<Resp6001004> items = new ArrayList<Resp6001004>();

		private List<ImageView> imageViews = new ArrayList<ImageView>();
		private Context context;
		final CompetitionFragment fragment;

		public CompetitionAdapter(final CompetitionFragment fragment,Context context, List<Resp6001004> items) {
			this.fragment=fragment;
			this.items = items;
			this.context = context;
			for (int i = 0; i < this.items.size(); i++) {
				ImageView imageView = new ImageView(this.context);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				AppUtils.loadImageAlternate(items.get(i).getPhoto_key(), imageView,1);
				// Values are copied per item so each click listener keeps its own advert's data.
				final String advLink = this.items.get(i).getAdv_link();
				final String advTitle = this.items.get(i).getAdv_title();
				final String advType = this.items.get(i).getAdv_type();
				final String objectId = this.items.get(i).getObjid();
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Types 1 and 2 open the web page with link and title, type 6 opens game
						// detail by object id, any other type does nothing on click.
						if("1".equals(advType)||"2".equals(advType)){//打开webview
							Intent intent = new Intent();
							intent.putExtra("url", advLink);
							intent.putExtra("title", advTitle);
							intent.putExtra("isFromCompetition", true);
							intent.setClass(fragment.getActivity(), CompetitionNewsWebviewActivity.class);
							fragment.startActivity(intent);
						}else if("6".equals(advType)){//打开比赛详情
							Intent intent = new Intent();
							intent.putExtra("id", objectId);
							intent.setClass(fragment.getActivity(),CompetitionJoinGamesDetialActivity.class);
							fragment.startActivity(intent);
						}
					}
				});
				imageViews.add(imageView);
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// Each page's key object is its ImageView, as returned by instantiateItem.
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup viewPager, int index, Object obj) {
			viewPager.removeView(imageViews.get(index));
		}

		@Override
		public Object instantiateItem(ViewGroup viewPager, int index) {
			viewPager.addView(imageViews.get(index));
			return imageViews.get(index);
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView.
		getActivity().unregisterReceiver(receiver);
	}
	
}
