/*
 * Builds a venue detail screen from a StadiumEntity passed in the intent, or from a detail request
 * when only an id is passed. Once the venue is known, it starts separate asynchronous requests for
 * comments, photos, member cards, service facilities and bookable sessions, and each callback
 * fills its own part of the layout. The session response is grouped by sport category and then by
 * usage date into sportOrdersByCategory. renderSportTabs builds one tab per category and points
 * ordersByDate at the chosen category, and renderOrderItems draws one row per date from that map.
 * Favorite state is read from the application's cached responses and changed by add and cancel
 * requests; a broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.evmetix.qsports.activity.changguan;

import api.ApiUrls;
import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ServiceIds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.games.CompetitionNewsWebviewActivity;
import com.evmetix.qsports.activity.health.HealthExamineDetailActivity;
import com.evmetix.qsports.activity.login.LoginActivity;
import com.evmetix.qsports.activity.map.ChangGuangLocationActivity;
import com.evmetix.qsports.activity.membercard.MemberCardActivity;
import com.evmetix.qsports.adapter.CommentAdapter2;
import com.evmetix.qsports.entities.Resp7002103;
import com.evmetix.qsports.entities.Resp7101303;
import com.evmetix.qsports.entities.Resp7101403;
import com.evmetix.qsports.entities.Resp8401006;
import com.evmetix.qsports.entities.Resp8501104;
import com.evmetix.qsports.entities.Resp8501626;
import com.evmetix.qsports.entities.StadiumEntity;
import com.evmetix.qsports.util.AppConstants;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.util.ShareUtil;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.CardBriefInfoView;
import com.evmetix.qsports.widget.CgOrderListItemView;
import com.evmetix.qsports.widget.QListView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every view wired in initViews and for each session row,
 * dispatching on view id in onClick; sport tabs and card items install their own listeners
 * instead.
 */
public class ChangGuanDetailActivity extends BaseActivity implements OnClickListener{

	private TextView phoneView;
	private TextView introView;
	private TextView timeTableView;
	private TextView moreTimesView;
	private TextView noticeView;
	private TextView weekdayHoursView;
	private TextView weekendHoursView;
	private ImageView shareIcon;
	/**
	 * Heart icon whose drawable is switched to the blue image when the venue is a favorite and to
	 * the grey one after a successful cancel.
	 */
	ImageView favoriteIcon;
	
	private TextView shopNameView;
	private TextView shopAddressView;
	private RatingBar shopRatingBar;
	
	private LinearLayout commentLayout;
	private TextView commentCountView;
	private QListView commentListView;
	
	private LinearLayout orderContainer;
	private LinearLayout extraLayout;
	private RelativeLayout locationLayout;
	private View commentEntry;
	private LinearLayout cardsSection;
	private LinearLayout cardContainer;
	private TextView memberCardButton;
	private LinearLayout healthLayout;
	
	/**
	 * Inflated in onCreate so a service response can fill it before the dialog is first opened;
	 * the dialog's dismiss listener sets it back to null, so the next open inflates and fills a
	 * new one.
	 */
	View serviceDialogView;
	/**
	 * Relative-day labels matched by index to today, tomorrow and the day after in
	 * renderOrderItems.
	 */
	private String[] dayLabels = {"今天","明天","后天"};
	/**
	 * Maps a compact date string to one of the dayLabels; refilled on every render, and the same
	 * keys are simply overwritten.
	 */
	private Map<String, String> dateLabels = new TreeMap<String,String>();
	private LinearLayout sportTabLayout;
	
	/**
	 * Sport type id of the currently selected tab, forwarded to the booking screen by
	 * openBadmintonOrder.
	 */
	String sportsTypeId;
	
	/**
	 * Banner pager; its height is set to half the screen width in initViews.
	 */
	ViewPager bannerPager;
	ViewGroup dotContainer;
	ArrayList<View> bannerViews = new ArrayList<View>();
	ImageView[] dots;
	ImageView dotIndicator;
	/**
	 * Photo records from loadPhotos; appended, never cleared, and handed over with this activity
	 * to the pager adapter and page listener constructors.
	 */
	List<Resp7002103> banners = new ArrayList<Resp7002103>();
	/**
	 * Holds only the non-empty trimmed file URLs, so its indexes can drift from banners when some
	 * records lack a URL.
	 */
	ArrayList<String> bannerUrls = new ArrayList<String>();
	
	
	/**
	 * Replaced by the parsed list in showComments and passed whole to the all-comments screen,
	 * while the list view shows at most three.
	 */
	private ArrayList<Resp7101403> comments = new ArrayList<Resp7101403>();
	
	/**
	 * Set from the intent or from the detail response; the loaders all read it, so they are only
	 * called after it is non-null.
	 */
	StadiumEntity stadium;
	private String stadiumId;
	/**
	 * Compact date string set when the first session arrives; passed to the booking screen.
	 */
	String today;
	private String useDate;
	private String shopCode;
	private ArrayList<String> photoUrls = new ArrayList<String>();
	/**
	 * True while every date row is shown; renderOrderItems resets it to false, and the more-times
	 * click sets it back afterwards.
	 */
	private Boolean expanded = false;
	/**
	 * Filled by loadServiceCategory for catetype "1"; extraServiceItems below is filled for
	 * catetype "2" and feeds the service dialog.
	 */
	List<Resp8501104> mainServiceItems = new ArrayList<Resp8501104>();
	List<Resp8501104> extraServiceItems = new ArrayList<Resp8501104>();
	/**
	 * Sport category id mapped to (usage date mapped to the sessions of that date, in response
	 * order).
	 */
	Map<String,Map<String,List<Resp8501626>>> sportOrdersByCategory = new HashMap<String,Map<String,List<Resp8501626>>>();
	/**
	 * A TreeMap, so tabs appear in string order of category id; for example "10" sorts before "2".
	 */
	Map<String,String> sportNames = new TreeMap<String,String>();
	/**
	 * Category id mapped to the sport type of the first session seen for that category.
	 */
	Map<String,String> sportTypeIds = new HashMap<String,String>();
	/**
	 * Points at the selected category's inner map from sportOrdersByCategory (the same map object,
	 * by assignment); starts as an empty map until a tab is chosen.
	 */
	Map<String,List<Resp8501626>> ordersByDate = new HashMap<String,List<Resp8501626>>();
	
	private FavSuccessReceiver favoriteReceiver;
	/**
	 * Largest date key parsed as an int across all renders; it only grows and is passed to the
	 * booking screen as last_date.
	 */
	private int lastDate = 0;
	/**
	 * Tab currently highlighted; the tab click listener restores its colour and icon before
	 * selecting the new one.
	 */
	TextView selectedTab;
	private String sportsCatId;
	private String sportsCatName;
	/**
	 * isFavorite selects add or cancel on the heart click; favorite holds the record whose id
	 * cancelFavorite sends.
	 */
	boolean isFavorite = false;
	Resp7101303 favorite;
	
	
	/**
	 * Card types from loadMemberCards; empty until that response arrives, and passed as is to the
	 * member card screen.
	 */
	protected ArrayList<Resp8401006> memberCards = new ArrayList<Resp8401006>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changguan_detail);
		
		QSportsApplication.addActivity(this);
		// The dialog view must exist before initData, because the service response binds its
		// facilities into this view.
		serviceDialogView = LayoutInflater.from(this).inflate(R.layout.changguan_item_service_dialog, null);
		
		// initViews has to run before initData, which hides the health entry and fills texts
		// through the views it looks up.
		initViews();
		initData();
		
		// Receiver is built with this activity and listens for the "query_fav_success" action
		// until onDestroy.
		favoriteReceiver = new FavSuccessReceiver(this);
		registerReceiver(favoriteReceiver, new IntentFilter("query_fav_success"));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Pager focus is requested on every resume, not only on the first start.
		bannerPager.setFocusable(true);
		bannerPager.setFocusableInTouchMode(true);
		bannerPager.requestFocus();
	}
	
	/**
	 * Takes one of two paths: a serialized venue is used directly, otherwise an id triggers a
	 * detail request and the same loaders run in its success callback; with neither, only the
	 * title bar is set up.
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			//获取intent中携带的数据
			stadium = (StadiumEntity) intent.getSerializableExtra("stadium");
			stadiumId = intent.getStringExtra("id");
			
			if (stadium != null) {
				// The health report entry stays visible only when support_detect equals "2".
				if (!"2".equals(stadium.getSupport_detect())) {
					healthLayout.setVisibility(View.GONE);
				}
				
				// All five calls read stadium, so they appear only in the branches where it is
				// already non-null.
				loadComments();
				loadPhotos();
				loadMemberCards();
				
				bindStadiumInfo();
				checkFavorite();
			} else if (stadiumId != null) {
				// Detail lookup by id with an empty third argument; only the first element of the
				// answer array is used.
				QSportsApi.loadStadiumDetail(ChangGuanDetailActivity.this, stadiumId, "", new ResultCallback() {

					@Override
					public void onSuccess(String response) {
						JSONArray array = JsonParser.parseAnswerArray(response);
						if (array != null && array.length() > 0) {
							Gson gson = new Gson();
							try {
								// Any exception in the parse or in the loaders is caught and
								// printed, so a throw part way through skips the remaining calls.
								stadium = gson.fromJson(array.get(0).toString(), StadiumEntity.class);
								loadComments();
								loadPhotos();
								loadMemberCards();
								bindStadiumInfo();
								checkFavorite();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Logged after the try block, so it appears even if parsing failed.
							LogUtil.log("ChangGuanDetailActivity", "ChangGuanDetailActivity请求成功");
						}
					}

					@Override
					public void onFailure(String errorMessage) {
						LogUtil.log("ChangGuanDetailActivity", "ChangGuanDetailActivity"+errorMessage);
					}

					@Override
					public void onCancel(String errorMessage) {
						LogUtil.log("ChangGuanDetailActivity", "ChangGuanDetailActivity"+errorMessage);
					}
				});
			}
		}
		//设置左上角的图标事件
		showMessageView(getString(R.string.apk_name_fd));
		// Title text and both corner icons are set whatever the intent carried.
		showLeftImage();
		showRightImage();
	}
	
	/**
	 * Fills the header texts, then shows a progress dialog and starts the service and session
	 * requests; the progress is dismissed later by the session rendering or by the session
	 * request's failure callbacks.
	 */
	final void bindStadiumInfo() {
		if (stadium != null) {
			// Cached so shareStadium can refuse to share while it is still empty.
			shopCode = stadium.getShop_code();
			
			//填充View
			shopNameView.setText(stadium.getShop_name());
			//设置星级评分
			shopRatingBar.setRating(Float.parseFloat(stadium.getShop_score()));
			
			//设置地址
			shopAddressView.setText(stadium.getShop_address());
			//设置公告
			String notice = stadium.getNotice();
			// An empty or null notice is replaced by a placeholder message.
			if (TextUtils.isEmpty(notice)) {
				notice = "暂无公告!";
			}
			noticeView.setText(notice);
			//设置电话
			if(!TextUtils.isEmpty(stadium.getMobile())) {
				// The mobile number takes precedence over the landline; with neither, a fallback
				// message is shown, and the phone click dials whatever text this view holds.
				phoneView.setText(stadium.getMobile());
			} else if (!TextUtils.isEmpty(stadium.getPhone())) {
				phoneView.setText(stadium.getPhone());
			} else {
				phoneView.setText("暂未提供电话，您可以拨打114查询!");
			}
			//设置营业时间
			//1.取出周一至周五和周六至周天的营业时间
			String weekdayStart = stadium.getWeekday_start_time();
			// Hour fields are bare hour strings; ":00" is appended when formatting.
			String weekdayEnd = stadium.getWeekday_end_time();
			String weekendStart = stadium.getWeekend_start_time();
			String weedendEnd = stadium.getWeekend_end_time();
			//2.修饰营业时间
			String weekdayBusiness = "";
			// Weekday example: start "9" and end "21" give "...9:00 - 21:00"; empty start with end
			// "18" gives "00:00 - 18:00"; start "8" with empty end gives "8:00 - 24:00"; both
			// empty give the all-day text.
			if (TextUtils.isEmpty(weekdayStart) && (TextUtils.isEmpty(weekdayEnd))) {
				weekdayBusiness = "工作日全天不限时";
			} else if (TextUtils.isEmpty(weekdayStart) && (!TextUtils.isEmpty(weekdayEnd))) {
				weekdayBusiness = "周一至周五: 00:00 - "+weekdayEnd+":00";
			} else if ((!TextUtils.isEmpty(weekdayStart)) && TextUtils.isEmpty(weekdayEnd)) {
				weekdayBusiness = "周一至周五: "+weekdayStart+":00 - 24:00";
			} else {
				weekdayBusiness = "周一至周五: "+weekdayStart+":00 - "+weekdayEnd+":00";
			}
			String weekendBusiness = "";
			// Weekend hours follow the same four cases as the weekday block above.
			if (TextUtils.isEmpty(weekendStart) && (TextUtils.isEmpty(weedendEnd))) {
				weekendBusiness = "休息日全天不限时";
			} else if (TextUtils.isEmpty(weekendStart) && (!TextUtils.isEmpty(weedendEnd))) {
				weekendBusiness = "周六至周日: 00:00 - "+weedendEnd+":00";
			} else if ((!TextUtils.isEmpty(weekendStart)) && TextUtils.isEmpty(weedendEnd)) {
				weekendBusiness = "周六至周日: "+weekendStart+":00 - 24:00";
			} else {
				weekendBusiness = "周六至周日: "+weekendStart+":00 - "+weedendEnd+":00";
			}
			
			//3.设置营业时间
			weekdayHoursView.setText(weekdayBusiness);
			weekendHoursView.setText(weekendBusiness);
			
			//展示进度框
			UiUtil2.showProgress(this, "努力加载中，请稍后...", true);
			//加载服务信息
			loadServiceCategory(stadium.getShop_code(),"2");
			//加载订单信息
			loadSportOrders(stadium);
		} else {
			// Reached only when no venue object is available.
			LogUtil.log("ChangGuanDetailActivity", "intent传值有误");
		}
	}

	/**
	 * Single entry point for the static views; the default branch handles session rows created by
	 * renderOrderItems.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// When the application flag refreshRequired is true, the heart toggles between add and
		// cancel by isFavorite; otherwise control goes to openIfLoggedIn with the login screen.
		case R.id.favorite_icon1:	
			if(QSportsApplication.refreshRequired) {
				if (!isFavorite) {
					addFavorite();
				} else {
					cancelFavorite();
				}
			} else {
				openIfLoggedIn(this, LoginActivity.class);
			}
			
			break;
		case R.id.share_icon:
			//分享场馆
			shareStadium();
			break;
		// The comment list and venue are wrapped in a Bundle stored under the "intent_extra" key.
		case R.id.comment_holder:
			//通过id跳转到对应的评论页面
			Intent commentIntent = new Intent(this, CgAllCommentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("intent_extra", comments);
			bundle.putSerializable("stadium", stadium);
			commentIntent.putExtra("intent_extra", bundle);
			startActivity(commentIntent);
			break;

		// Toggles between all dates and the first three. Example with 5 dates while collapsed:
		// renderOrderItems(5) draws all rows, and only then is the toggle set to expanded, because
		// renderOrderItems itself resets the flag and arrow to the collapsed state.
		case R.id.cg_more_times:
			// 更多场次
			int showitem = ordersByDate.size();
			// Collapsing with 3 or more dates draws 3 rows; with fewer than 3 the toggle is hidden
			// and all rows are drawn.
			if (expanded) {
				if (showitem < 3) {
					moreTimesView.setVisibility(View.GONE);
				} else {
					moreTimesView.setText("全部场次");
					Drawable drawable = getResources().getDrawable(R.drawable.arrow_down_icon);   
			        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					moreTimesView.setCompoundDrawables(null, null, drawable, null);
					expanded = false;
					showitem = 3;
				}	
				renderOrderItems(showitem);
			} else {
				// The render must come before the three lines below, since it resets expanded, the
				// text and the arrow that those lines then set.
				renderOrderItems(showitem);
				expanded = true;
				moreTimesView.setText("收起");
				Drawable drawable = getResources().getDrawable(R.drawable.arrow_up_icon);   
		        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				moreTimesView.setCompoundDrawables(null, null, drawable, null);
			}
			break;
		case R.id.shop_intro_text:
			//场馆介绍-由H5实现
			Intent intent = new Intent(this, CompetitionNewsWebviewActivity.class);
			// The venue's remark field is passed as the URL for the web view screen.
			intent.putExtra("url", stadium.getRemark());
			intent.putExtra("title", "场馆介绍");
			startActivity(intent);
			break;
		case R.id.book_service_text:
			showServiceDialog();
			break;
		//电话
		case R.id.shop_phone_text:
			// Whatever text the phone view holds is trimmed and opened in the dialer through a
			// tel: URI.
			String phone = phoneView.getText().toString().trim();
			Intent it = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
			break;
		//会员卡
		case R.id.btnMemberCard:
			// Passes the member card list as loaded so far, which is still empty if that request
			// has not returned.
			Intent intentCard = new Intent(this, MemberCardActivity.class);
			intentCard.putExtra("cardlist", memberCards);
			intentCard.putExtra("shop_code", stadium.getShop_code());
			intentCard.putExtra("shopname", stadium.getShop_name());
			startActivity(intentCard);
			break;
		//健康报告
		case R.id.health_button:
			Intent healthIntent = new Intent(this,HealthExamineDetailActivity.class);
			// The health screen is keyed by the venue's cust_id.
			healthIntent.putExtra("cust_id", stadium.getCust_id());
			healthIntent.putExtra("name", stadium.getShop_name());
			startActivity(healthIntent);
			break;
		case R.id.location_layout:
			//地理位置
			Intent locIntent = new Intent(this, ChangGuangLocationActivity.class);
			locIntent.putExtra("stadium", stadium);
			// map_type 0 is passed together with the whole venue object.
			locIntent.putExtra("map_type", 0);
			startActivity(locIntent);
			break;
		default:
			// Only views tagged with a session record open the booking screen; that record is the
			// first session of the row's date.
			if (v.getTag() != null && !TextUtils.isEmpty(v.getTag().toString())
					&& v.getTag() instanceof Resp8501626) {
				openBadmintonOrder(v);
			}
			break;
		}
		
	}
	
	//绑定场馆的服务标签和文字介绍
	private void bindServiceTags(List<Resp8501104> serviceItems, View dialogView) {
		// Maps each service item's cateid 1 to 8 to a fixed icon and content pair in the dialog
		// layout, marks the icon selected and writes the remark beside it.
		TextView tv = null;
		TextView tvContent = null;
		for (Resp8501104 item : serviceItems) {
			String content = item.getRemark();
			// An empty cateid becomes 0 and falls to the default case; a non-numeric one makes
			// Integer.parseInt throw NumberFormatException.
			int id = 0;
			if (!TextUtils.isEmpty(item.getCateid())) {
				id = Integer.parseInt(item.getCateid());
			}
			// A null or empty remark is written as an empty string.
			if (TextUtils.isEmpty(content)) {
				content = "";
			}
			switch (id) {
			case 1:
				tvContent = (TextView) dialogView.findViewById(R.id.parking_content);
				tv = (TextView) dialogView.findViewById(R.id.parking_text);
				tv.setBackgroundResource(R.drawable.service_parking_icon);
				break;
			case 2:
				tvContent = (TextView) dialogView.findViewById(R.id.ac_content);
				tv = (TextView) dialogView.findViewById(R.id.ac_text);
				tv.setBackgroundResource(R.drawable.service_ac_icon);
				break;
			case 3:
				tvContent = (TextView) dialogView.findViewById(R.id.hot_water_content);
				tv = (TextView) dialogView.findViewById(R.id.hot_water_text);
				tv.setBackgroundResource(R.drawable.service_shower_icon);
				break;
			case 4:
				tvContent = (TextView) dialogView.findViewById(R.id.water_content);
				tv = (TextView) dialogView.findViewById(R.id.water_text);
				tv.setBackgroundResource(R.drawable.service_tea_water_icon);
				break;
			case 5:
				tvContent = (TextView) dialogView.findViewById(R.id.rent_bat_content);
				tv = (TextView) dialogView.findViewById(R.id.rent_bat_text);
				tv.setBackgroundResource(R.drawable.service_rent_rackets_icon);
				break;
			case 6:
				tvContent = (TextView) dialogView.findViewById(R.id.computer_interface_content);
				tv = (TextView) dialogView.findViewById(R.id.computer_interface_text);
				tv.setBackgroundResource(R.drawable.service_computer_interfac_icon);
				break;
			case 7:
				tvContent = (TextView) dialogView.findViewById(R.id.wifi_content);
				tv = (TextView) dialogView.findViewById(R.id.wifi_text);
				tv.setBackgroundResource(R.drawable.service_wifi_icon);
				break;
			case 8:
				tvContent = (TextView) dialogView.findViewById(R.id.tourist_station_content);
				tv = (TextView) dialogView.findViewById(R.id.tourist_station_text);
				tv.setBackgroundResource(R.drawable.tourist_station_icon);
				break;
			default:
				break;
			}
			// Selected state lets the icon background show its highlighted look for facilities the
			// venue offers.
			if (tv != null) {
				tv.setSelected(true);
			}
			if(null != tvContent){
				tvContent.setText(content);
				tvContent.setTextColor(getResources().getColor(R.color.font_dark_iii));
			}else{
				LogUtil.log("ChangGuanDetailActivity", "场馆服务ID不在1-8的范围(数据字典有变化)");
			}
		}
	}

	/**
	 * Reuses the prepared view unless an earlier dismissal cleared it, then shows it in a
	 * custom-styled dialog centred horizontally.
	 */
	private void showServiceDialog() {
		// After a dismissal the view is rebuilt here and refilled from extraServiceItems as
		// already loaded, without a new request.
		if (serviceDialogView == null) {
			serviceDialogView = LayoutInflater.from(this).inflate(R.layout.changguan_item_service_dialog, null);
			//填充需要展示的服务项
			bindServiceTags(extraServiceItems, serviceDialogView);
		}
		AlertDialog dialog  =  new  AlertDialog.Builder(ChangGuanDetailActivity. this ,R.style.CustomDialog).create(); //创建对话框
		 
        dialog.show();  // 显示对话框
        dialog.setContentView(serviceDialogView);
        Window window  =  dialog.getWindow(); // 得到对话框
        int screenWidth = UiUtil.getScreenWidth(ChangGuanDetailActivity.this);
        WindowManager. LayoutParams wl  = window.getAttributes();
        // 设置背景变暗程度为0.5
        wl.dimAmount = 0.5f ;
        // The dialog takes seven eighths of the screen width; for example 1080 px becomes 945 px.
        wl.width = screenWidth*7/8;
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setAttributes(wl);
		
		// Clearing the view on dismiss forces the next open to inflate a fresh one.
		dialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				serviceDialogView = null;
			}
		});
		
	}

	private void initViews() {
		
        // Dots are cleared before loadPhotos adds one per banner.
        dotContainer = (ViewGroup) findViewById(R.id.vp_dots);
        dotContainer.removeAllViews();		
		
        bannerPager = (ViewPager) findViewById(R.id.cg_top_image);
		ViewGroup.LayoutParams layoutParams = bannerPager.getLayoutParams();
        // The banner height is half the screen width; for example 1080 px wide gives 540 px high.
        layoutParams.width = UiUtil.getScreenWidth(this);
        layoutParams.height = UiUtil.getScreenWidth(this)/2;
        bannerPager.setLayoutParams(layoutParams );		
		
		// findView is the base-class lookup; each view below is read later by the binding and
		// render methods.
		commentLayout = (LinearLayout) findView(R.id.comment_layout);
		commentCountView = (TextView) findView(R.id.comment_count);
		shopNameView = (TextView) findView(R.id.cg_shop_name);
		shopAddressView = (TextView) findView(R.id.cg_shop_address);
		locationLayout = (RelativeLayout) findView(R.id.location_layout);
		phoneView = (TextView) findView(R.id.shop_phone_text);
		introView = (TextView) findView(R.id.shop_intro_text);
		timeTableView = (TextView) findView(R.id.book_service_text);
		moreTimesView = (TextView) findView(R.id.cg_more_times);
		shareIcon = (ImageView) findView(R.id.share_icon);
		favoriteIcon = (ImageView) findView(R.id.favorite_icon1);
		noticeView = (TextView) findView(R.id.shop_notice_text);
		weekdayHoursView = (TextView) findView(R.id.weekday_business_hour);
		weekendHoursView = (TextView) findView(R.id.weekend_business_hour);
		orderContainer = (LinearLayout) findView(R.id.cg_order_container);
		shopRatingBar = (RatingBar) findView(R.id.cg_rating_bar);
		commentListView = (QListView) findView(R.id.comment_list);
		sportTabLayout = (LinearLayout) findView(R.id.sports_cat_tab_layout);
		extraLayout = (LinearLayout) findView(R.id.such);
		commentEntry = findView(R.id.comment_holder);
		cardsSection = (LinearLayout) findView(R.id.cards_layout);
		cardContainer = (LinearLayout) findView(R.id.cards_container);
		memberCardButton = (TextView) findView(R.id.btnMemberCard);
		healthLayout = (LinearLayout) findView(R.id.health_button);
		
		//点击事件
		locationLayout.setOnClickListener(this);
		// The layout views are all routed to this activity's onClick.
		phoneView.setOnClickListener(this);
		introView.setOnClickListener(this);
		timeTableView.setOnClickListener(this);
		moreTimesView.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		commentEntry.setOnClickListener(this);
		favoriteIcon.setOnClickListener(this);
		memberCardButton.setOnClickListener(this);
		healthLayout.setOnClickListener(this);
	}
	
	/**
	 * Rebuilds orderContainer with up to showingItems date rows from ordersByDate, sorted by date
	 * key; each row shows a price range and session counts grouped by discount type.
	 */
	final void renderOrderItems(int showingItems) {
		Calendar calendar = Calendar.getInstance();
		
		//获取每天的日期并且保存起来留作日期显示
		for (int i=0; i<dayLabels.length; i++) {
			// Labels today and the next two days by their compact dates, so matching rows show a
			// relative day name instead of a month-day date.
			Date fd = calendar.getTime();
			String date = AppConstants.compactDateFormat.format(fd);
			//今天明天后天
			dateLabels.put(date, dayLabels[i]);
			//往后推一天
			calendar.add(Calendar.DATE, 1);
		}
		
		//重置展开标志
		moreTimesView.setText("全部场次");
		// Every render resets the toggle to its collapsed text and down arrow.
		Drawable drawable = getResources().getDrawable(R.drawable.arrow_down_icon);   
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		moreTimesView.setCompoundDrawables(null, null, drawable, null);
		expanded = false;
		// With no dates for the selected sport, a single placeholder text replaces all rows, the
		// toggle is hidden and the progress dialog is closed.
		if (ordersByDate == null || ordersByDate.size() == 0) {
			orderContainer.removeAllViews();
			
			TextView emptyText = new TextView(this);
			emptyText.setText(AppConstants.emptySessionMessage);
			emptyText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, UiUtil.dpToPx(this, 100)));
			emptyText.setGravity(Gravity.CENTER);
			emptyText.setTextColor(getResources().getColor(R.color.default_hint_text_color));
			orderContainer.addView(emptyText);
			orderContainer.setPadding(0, 0, 0, 0);
			moreTimesView.setVisibility(View.GONE);
			//关闭进度条
			UiUtil2.dismissProgress();
			UiUtil2.dismissProgress();
			return;
		} else {
			// Clamps the request to the number of dates; for example 3 requested with 2 dates
			// draws 2 rows.
			if (showingItems > ordersByDate.size())
				showingItems = ordersByDate.size();
		}
		
		// The toggle appears only when there are more than 3 dates to expand into.
		if (ordersByDate.size() <= 3)
			moreTimesView.setVisibility(View.GONE);
		else
			moreTimesView.setVisibility(View.VISIBLE);
		
		//对时间排序
		List<String> keys = new ArrayList<String>();
		// Keys are sorted as strings, and dateObjects are parsed from that order, so index i
		// refers to the same day in dates and dateObjects.
		List<String> dates = new ArrayList<String>();
		// Each non-empty key is parsed as an int to track lastDate; a non-numeric key makes
		// Integer.parseInt throw.
		for (String date : ordersByDate.keySet()) {
			if (!TextUtils.isEmpty(date)) {
				lastDate = (lastDate > Integer.parseInt(date)) ? lastDate : Integer.parseInt(date);
			}
			keys.add(date);
		}
		Collections.sort(keys);
		dates = keys;
		ArrayList<Date> dateObjects = UiUtil.parseDates(dates);
		//填充每天大概的场次信息等
		orderContainer.removeAllViews();
		for (int i=0; i<showingItems; i++) {
			
			CgOrderListItemView itemView = new CgOrderListItemView(this);
			//判断该天是否有场次
			if (ordersByDate.containsKey(dates.get(i))) {
				itemView.setEmpty(false);
				// The tag carries the date's first session; openBadmintonOrder reads its usedate
				// and category from it.
				itemView.setTag(ordersByDate.get(dates.get(i)).get(0));// 跳转到场次预约
				itemView.setOnClickListener(this);
				//场馆的最大最小价格
				List<Resp8501626> tempListResp8501626 = ordersByDate.get(dates.get(i));
				// The minimum is seeded from the first session when its price is non-empty and the
				// maximum starts at 0. Example: min prices "30", "20" and max prices "60", "80"
				// give 20 and 80.
				double carLessMinPrice = 0, carLessMaxPrice = 0;
				double discountCount1 = 0, discountCount2 = 0,
						discountCount3 = 0, discountCount4 = 0;
				for (int j = 0; j < tempListResp8501626.size(); j++) {
					String carLessMinPriceString = tempListResp8501626.get(j)
							.getMin_price();
					if (!TextUtils.isEmpty(carLessMinPriceString)) {
						if (j == 0) {
							carLessMinPrice = Double
									.parseDouble(carLessMinPriceString);
						}
						if (carLessMinPrice < Double
								.parseDouble(carLessMinPriceString)) {

						} else {
							carLessMinPrice = Double
									.parseDouble(carLessMinPriceString);
						}
					}
					String carLessMaxPriceString = tempListResp8501626.get(j)
							.getMax_price();
					if (!TextUtils.isEmpty(carLessMaxPriceString)) {
						if (carLessMaxPrice > Double
								.parseDouble(carLessMaxPriceString)) {

						} else {
							carLessMaxPrice = Double
									.parseDouble(carLessMaxPriceString);
						}
					}
					// Sessions with a non-empty totalnum are summed into one counter per
					// discount_type "1" to "4"; other types and empty counts are skipped.
					if (!TextUtils.isEmpty(tempListResp8501626.get(j)
							.getTotalnum())) {
						if ("1".equals(tempListResp8501626.get(j)
								.getDiscount_type())) {// 免费

							discountCount1 = discountCount1
									+ Double.parseDouble(tempListResp8501626
											.get(j).getTotalnum());
						} else if ("2".equals(tempListResp8501626.get(j)
								.getDiscount_type())) {// 优惠

							discountCount2 = discountCount2
									+ Double.parseDouble(tempListResp8501626
											.get(j).getTotalnum());
						} else if ("3".equals(tempListResp8501626.get(j)
								.getDiscount_type())) {

							discountCount3 = discountCount3
									+ Double.parseDouble(tempListResp8501626
											.get(j).getTotalnum());
						} else if ("4".equals(tempListResp8501626.get(j)
								.getDiscount_type())) {

							discountCount4 = discountCount4
									+ Double.parseDouble(tempListResp8501626
											.get(j).getTotalnum());
						}
					}

				}
				// Any free, discount or type-3 count shows those three numbers; otherwise only the
				// type-4 total is shown. For example counts 0, 0, 0, 5 show "5" through
				// setMemberCgNum.
				if (discountCount1 > 0 || discountCount2 > 0
						|| discountCount3 > 0) {// 如果有免费会员场次或优惠会员场次，则优先显示会员总数
					itemView.setDiscountCounts(
							String.valueOf((int) discountCount1),
							String.valueOf((int) discountCount2),
							String.valueOf((int) discountCount3));
				} else {
					itemView.setMemberCgNum(String.valueOf((int) discountCount4));
				}
				// The int casts truncate, so a price of 19.9 shows as "￥19".
				itemView.setPriceRange("￥" + ((int) carLessMinPrice),
						"￥" + ((int) carLessMaxPrice));
			} else {
				itemView.setEmpty(true);
				itemView.setDiscountCounts("0", "0", "0");
			}
			// 判断当前日期是否在“今明后”之间，是就替换
			if (dateLabels.containsKey(dates.get(i))) {
				// Dates among the next three days show the relative label; all others use the
				// month-day format. Both forms add the weekday name.
				itemView.setDate(dateLabels.get(dates.get(i)),
						UiUtil.getWeekdayName(dateObjects.get(i)));
			} else {
				itemView.setDate(AppConstants.monthDayFormat.format(dateObjects.get(i)),
						UiUtil.getWeekdayName(dateObjects.get(i)));
			}
			
			// Colour depends on row position, not on date, so the first two rows are highlighted
			// even when they are not today or tomorrow.
			if (i < 2) {
				itemView.dateView.setTextColor(getResources()
						.getColor(R.color.deep_cyan));
				itemView.weekdayView.setTextColor(getResources()
						.getColor(R.color.deep_cyan));
			}
			
			orderContainer.addView(itemView);
		}
		//关闭进度条
		UiUtil2.dismissProgress();
		
	}
	
	/**
	 * Builds one tab per sport category and selects the first, which also draws its first three
	 * dates; with no categories it draws the empty placeholder instead.
	 */
	final void renderSportTabs() {
		// renderOrderItems(0) shows the placeholder only while ordersByDate is still empty.
		if (sportNames.size() == 0 || sportNames == null) {
			renderOrderItems(0);
			//关闭进度条
			UiUtil2.dismissProgress();
			//如果没有分类则不走下面的方法了
			return;
		}
		
		int count = 0;
		//生成运动类别的Tab标签，动态添加
		for (final String key : sportNames.keySet()) {
			// Tabs follow the sorted key order of sportNames.
			final TextView view = new TextView(this);
			view.setText(sportNames.get(key));
			view.setGravity(Gravity.CENTER);
			// The tag holds the sport type id so a deselected tab can get its unchecked icon back.
			view.setTag(sportTypeIds.get(key));
			setSportIcon(view, sportTypeIds.get(key),false);
			view.setPadding(UiUtil.dpToPx(this, 10), UiUtil.dpToPx(this, 5), UiUtil.dpToPx(this, 10), UiUtil.dpToPx(this, 5));
			view.setTextColor(getResources().getColor(R.color.font_dark_rr));
			
			// A click restores the previous tab's colour and icon, highlights this one, switches
			// ordersByDate to this category's map and redraws three dates.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedTab.setTextColor(getResources().getColor(R.color.font_dark_rr));
					setSportIcon(selectedTab, (String)selectedTab.getTag(),false);
					view.setTextColor(getResources().getColor(R.color.font_dark_iii));
					setSportIcon(view, (String)view.getTag(),true);
					selectedTab = view;
					// ordersByDate and sportsTypeId must change together, as booking reads both.
					ordersByDate = sportOrdersByCategory.get(key);
					sportsTypeId = sportTypeIds.get(key);
					renderOrderItems(3);
				}
			});
			
			//默认将第一个Tab的字体颜色选中
			if (count == 0) {
				// The first tab is selected during construction, so selectedTab is non-null before
				// any tab click can run.
				view.setTextColor(getResources().getColor(R.color.font_dark_iii));
				setSportIcon(view, sportTypeIds.get(key),true);
				selectedTab = view;
				sportsTypeId = sportTypeIds.get(key);
				ordersByDate = sportOrdersByCategory.get(key);
				//选中第一个tab的情况下，列出之后三天的详情
				renderOrderItems(3);
			}
			
			// Tabs are appended; the layout is not cleared in this method.
			sportTabLayout.addView(view);
			
			count++;
		}
	}
	
	/**
	 * Clears the list for the requested catetype, then replaces it with the response; type "2"
	 * results are also bound into the service dialog view.
	 */
	private void loadServiceCategory(String code, final String catetype) {

		// Any catetype other than "1" or "2" leaves both lists untouched.
		if ("1".equals(catetype)) {
			mainServiceItems.clear();
		} else if ("2".equals(catetype)) {
			extraServiceItems.clear();
		}
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8501104));
		params.put("shop_code", code);
		params.put("catetype", catetype);
		JSONObject requestJsonStr = AppUtils.toJsonObject(params);
		HttpReqHelper.request(this, requestJsonStr, ServiceIds.serviceId8501104, new api.ResultCallback() {

			@Override
			public void onSuccess(String response) {
				LogUtil.log("ChangGuanDetailActivity","请求成功");
				JSONArray array = JsonParser.parseAnswerArray(response);
				Gson gson = new Gson();
				Type stype = new TypeToken<List<Resp8501104>>() {
				}.getType();
				if ("1".equals(catetype)) {
					if(array != null && array.length() != 0) {
						// An empty or missing answer leaves the list cleared.
						mainServiceItems = gson.fromJson(array.toString(), stype);
					}
				} else if ("2".equals(catetype)) {
					// Binding happens even when the answer was empty, in which case the cleared
					// list binds nothing.
					if(array != null && array.length() != 0) {
						extraServiceItems = gson.fromJson(array.toString(), stype);
					}	
					//填充需要展示的服务项
					bindServiceTags(extraServiceItems, serviceDialogView);
				}
			}

			@Override
			public void onResponse(CommonEntity resp) {
				// onResponse carries a server-side failure message, and onError carries a
				// transport error.
				LogUtil.log("ChangGuanDetailActivity","请求失败ChangGuanDetailActivity"+resp.msgText);
			}

			@Override
			public void onError(String exception) {
				LogUtil.log("ChangGuanDetailActivity","请求错误ChangGuanDetailActivity"+exception);
			}
		});
	}
	
	/**
	 * Requests all bookable sessions for the venue and groups them by category, then date, before
	 * building the sport tabs.
	 */
	private void loadSportOrders(StadiumEntity stadium) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8501626));
		params.put("shop_code", stadium.getShop_code());
		
		JSONObject requestJsonStr = AppUtils.toJsonObject(params);
		
		HttpReqHelper.request(this, requestJsonStr, ServiceIds.serviceId8501626, new api.ResultCallback() {

			@Override
			public void onSuccess(String response) {
				LogUtil.log("ChangGuanDetailActivity","请求成功");
				JSONArray array = JsonParser.parseAnswerArray(response);
				Gson gson = new Gson();
				if(array != null && array.length() != 0) {
					//生成场馆订单项
					//填充数据之前需要先清空
					sportTypeIds.clear();
					// Only sportTypeIds is cleared before grouping; sportNames and
					// sportOrdersByCategory keep any entries they already hold.
					for (int i=0; i<array.length(); i++) {
						try {
							Resp8501626 item = gson.fromJson(array.getJSONObject(i).toString(), Resp8501626.class);
							// Either branch leaves today equal to the device's current date in
							// compact form; the else branch only adds a log when the first
							// session's usedate differs.
							if (i == 0) {
								String firstDate = AppConstants.compactDateFormat.format(Calendar.getInstance().getTime());
								if (firstDate.equals(item.getUsedate())) {
									today = item.getUsedate();
								}else{
									today = firstDate;
									LogUtil.log("timeerror", "server返回的第一条数据时间非今天");
								}
							}
							// The first session seen for a category decides its sport type and
							// name; later ones with other values are ignored.
							String categoryKey = item.getSportscat_id();
							
							//存储运动类别的类型
							if (!sportTypeIds.containsKey(categoryKey))
								sportTypeIds.put(categoryKey, item.getSports_type());
							
							//存储并生成运动类别的名称（例如：篮球、足球等等）
							if (!sportNames.containsKey(categoryKey))
								sportNames.put(categoryKey, item.getSportscat_name());
							//生成并填充订单信息列表
							if (!sportOrdersByCategory.containsKey(categoryKey)) {
								// A category seen for the first time gets a new date map holding a
								// one-element list; later sessions append to an existing date list
								// or start a new one.
								Map<String,List<Resp8501626>> ordersByUseDate = new HashMap<String,List<Resp8501626>>();
								List<Resp8501626> orderList = new ArrayList<Resp8501626>(); 
								orderList.add(item);
								
								ordersByUseDate.put(item.getUsedate(), orderList);
								sportOrdersByCategory.put(item.getSportscat_id(), ordersByUseDate);
							} else {
								if (sportOrdersByCategory.get(categoryKey).containsKey(item.getUsedate())) {
									sportOrdersByCategory.get(categoryKey).get(item.getUsedate()).add(item);
								} else {
									List<Resp8501626> orderList = new ArrayList<Resp8501626>();
									orderList.add(item);
									sportOrdersByCategory.get(categoryKey).put(item.getUsedate(), orderList);
								}
							}
						} catch (JSONException e) {
							// A JSONException on one element skips just that session.
							e.printStackTrace();
						}
					}
				}
				// Tabs are rendered even for an empty answer, which leads to the empty
				// placeholder.
				LogUtil.log("ChangGuanDetailActivity", "ChangGuanDetailActivity"+sportOrdersByCategory);
				//填充sport tabs
				renderSportTabs();
			}

			@Override
			public void onResponse(CommonEntity resp) {
				LogUtil.log("ChangGuanDetailActivity","请求失败ChangGuanDetailActivity"+resp.msgText);
				// Both failure paths show a toast and close the progress dialog opened in
				// bindStadiumInfo.
				Toast.makeText(QSportsApplication.getInstance(), "加载失败,请重试...", Toast.LENGTH_SHORT).show();
				//关闭进度条
				UiUtil2.dismissProgress();
			}

			@Override
			public void onError(String exception) {
				LogUtil.log("ChangGuanDetailActivity","请求错误ChangGuanDetailActivity"+exception);
				Toast.makeText(QSportsApplication.getInstance(), "加载错误,请重试...", Toast.LENGTH_SHORT).show();
				//关闭进度条
				UiUtil2.dismissProgress();
			}
		});
	}
	
	
	
	/**
	 * Adds the venue as collection type "1"; on success the heart turns blue and the last record
	 * parsed from the answer becomes favorite, so a later cancel has an id to send.
	 */
	private void addFavorite() {
		QSportsApi.addCollection(ChangGuanDetailActivity.this, stadium.getId(), "1", new ResultCallback() {

			@Override
			public void onSuccess(String response) {
				// The state flips before parsing, so the icon is blue even when the answer has no
				// records.
				isFavorite = true;
				favoriteIcon.setImageDrawable(getResources().getDrawable(R.drawable.heart_blue));
				if (response != null) {
					JSONArray array = JsonParser.parseAnswerArray(response);
					Gson gson = new Gson();
					for (int i=0; array != null && i<array.length(); i++) {
						try {
							Resp7101303 addFavoriteResult = gson.fromJson(array.get(i).toString(), Resp7101303.class);
							favorite =addFavoriteResult;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onFailure(String errorMessage) {
				LogUtil.log("ChangGuanDetailActivity", errorMessage);
			}

			@Override
			public void onCancel(String errorMessage) {
				LogUtil.log("ChangGuanDetailActivity", errorMessage);
			}
		});
	}
	
	/**
	 * Does nothing unless a favorite record is known from checkFavorite or addFavorite; the
	 * failure and cancel callbacks leave the state unchanged.
	 */
	private void cancelFavorite() {
	
		if (favorite != null) {
			QSportsApi.queryDetailById(ChangGuanDetailActivity.this, favorite.getId(), new ResultCallback() {

				@Override
				public void onSuccess(String response) {
					// Only a success response clears the favorite flag and greys the heart.
					isFavorite = false;
					favoriteIcon.setImageDrawable(getResources().getDrawable(R.drawable.heart_grey));
				}

				@Override
				public void onFailure(String errorMessage) {
					
				}

				@Override
				public void onCancel(String errorMessage) {
					
				}
			});
		}
	}

	/**
	 * Runs only when the application flag refreshRequired is true, scanning cached responses for
	 * an entry whose collect_id equals the venue id and whose collecttype is "1".
	 */
	final void checkFavorite() {
		if(QSportsApplication.refreshRequired) {
			boolean foundstadium = false;
			// The first match is kept and ends the scan; with no match the heart is left as it is.
			for (String key : QSportsApplication.getInstance().getCachedResponses().keySet()) {
				if (stadium.getId().equals(
						QSportsApplication.getInstance().getCachedResponses().get(key).getCollect_id())) {
					
					if ("1".equals(QSportsApplication.getInstance().getCachedResponses().get(key).getCollecttype())) {
						favorite = QSportsApplication.getInstance().getCachedResponses().get(key);
						foundstadium = true;
						break;
					}	
				}
			}
			if (foundstadium) {
				isFavorite = true;
				favoriteIcon.setImageDrawable(getResources().getDrawable(R.drawable.heart_blue));
			}
		}
	}
	

	
	//根据不同的运动类别切换类别的Icon
	final void setSportIcon(TextView view, String sportId,boolean isChecked) {
		// Picks the checked or unchecked icon for a sport id string and places it at the tab's
		// start with 2 dp padding.
		Drawable icon = null;
		
		// Ids are compared as strings, so a null id falls through to the generic icon.
		if("4".equals(sportId)){
			if (isChecked) {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_table_tennis_icon_checked); 
			} else {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_table_tennis_icon);
			}
		}else if("2".equals(sportId)){
			if (isChecked) {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_tennis_icon_checked); 
			} else {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_tennis_icon);
			}
		}else if("7".equals(sportId)){
			if (isChecked) {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_squash_icon_checked); 
			} else {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_squash_icon);
			}
		}else if("9".equals(sportId)){
			if (isChecked) {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_voleyball_icon_checked); 
			} else {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_voleyball_icon);
			}
		}else if("1".equals(sportId)){
			if (isChecked) {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_football_icon_checked); 
			} else {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_football_icon);
			}
		}else if("3".equals(sportId)){
			if (isChecked) {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_badminton_icon_checked); 
			} else {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_badminton_icon);
			}
		}else if("5".equals(sportId)){
			if (isChecked) {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_basketball_icon_checked); 
			} else {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_basketball_icon);
			}
		}else if("6".equals(sportId)){
			if (isChecked) {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_baseball_icon_checked); 
			} else {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_baseball_icon);
			}
		}else if("10".equals(sportId)){
			if (isChecked) {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_golf_icon_checked); 
			} else {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_golf_icon);
			}
		}else if("12".equals(sportId)){
			if (isChecked) {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_rugby_icon_checked); 
			} else {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_rugby_icon);
			}
		}else if("11".equals(sportId)){
			if (isChecked) {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_snooker_icon_checked); 
			} else {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_snooker_icon);
			}
		}else if("8".equals(sportId)){
			if (isChecked) {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_venue_icon_checked); 
			} else {
				icon = getResources().getDrawable(R.drawable.sports_top_tab_venue_icon);
			}
		}else{
			// Unknown ids get the generic icon in both the checked and unchecked states.
			icon = getResources().getDrawable(R.drawable.sport_other_icon);
		}
		// setCompoundDrawables uses the drawable's own bounds, so they must be set to the
		// intrinsic size first or the icon is not drawn.
		icon.setBounds(0, 0, icon.getMinimumWidth(),icon.getMinimumHeight());
		view.setCompoundDrawables(icon, null,null,null);
		view.setCompoundDrawablePadding(UiUtil.dpToPx(this, 2));
	}
	
	/**
	 * Opens booking for the tapped date, combining the tag's usedate and category with today,
	 * lastDate and the selected tab's sportsTypeId.
	 */
	private void openBadmintonOrder(View v) {
		Intent intent = new Intent(this, ChangGuanOrderBadmintonActivity.class);
		// With a null tag the screen would start without extras; onClick only calls this after a
		// non-null, instanceof-checked tag.
		if (v.getTag() != null) {
			useDate = ((Resp8501626) v.getTag()).getUsedate();
			sportsCatId = ((Resp8501626) v.getTag()).getSportscat_id();
			sportsCatName = ((Resp8501626) v.getTag()).getSportscat_name();
			intent.putExtra("today", today);
			intent.putExtra("stadium", stadium);
			intent.putExtra("sportscat_id", sportsCatId);
			intent.putExtra("work_date", useDate);
			intent.putExtra("sport_type_name", sportsCatName);
			intent.putExtra("sports_type_id", sportsTypeId);
			intent.putExtra("last_date", lastDate);
		}
		startActivity(intent);
	}
	
	
	//在外部获取数据
	//评论
	final void loadComments() {
		// Requests comments for the venue's cust_id with the fixed arguments "1", "1" and "20",
		// and renders them through showComments.
		QSportsApi.loadComments(ChangGuanDetailActivity.this, "1", stadium.getCust_id(), "1", "20", new ResultCallback() {

			@Override
			public void onSuccess(String response) {
				if (response != null) {
					//解析获取的数据
					showComments(response);
				}
			}

			@Override
			public void onFailure(String errorMessage) {
				LogUtil.log("ChangGuanDetailActivity", errorMessage);
			}

			@Override
			public void onCancel(String errorMessage) {
				LogUtil.log("ChangGuanDetailActivity", errorMessage);
			}
		});
	}
	
	//加载评论信息默认一页
	public void showComments(String response) {
		// Parses the answer into comments, shows the count and lists up to three of them; an empty
		// answer only sets the count to "0".
		Gson gson = new Gson();
		JSONArray array = JsonParser.parseAnswerArray(response);
		Type type = new TypeToken<List<Resp7101403>>() {
		}.getType();
		// The comment section is made visible only after a non-empty answer.
		if (array == null || array.length() == 0) {
			commentCountView.setText("0");
			return;
		}
		
		commentLayout.setVisibility(View.VISIBLE);
		comments = gson.fromJson(array.toString(), type);
		// The count comes from the first record's rowcount field, not from the size of the list.
		commentCountView.setText(comments.get(0).getRowcount().trim());
		List<Resp7101403> desComments = comments;
		// subList is a view of the first three elements of comments, not a copy.
		if (comments.size() > 3)
			desComments = comments.subList(0, 3);
		final CommentAdapter2 adapter = new CommentAdapter2(this, desComments);
		commentListView.setAdapter(adapter);
		
		commentListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image loading pauses while the list is touched or flung, and resumes with a
				// refresh once it settles.
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					adapter.setLoadImages(true);
					adapter.notifyDataSetChanged();
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					adapter.setLoadImages(false);
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					adapter.setLoadImages(false);
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});

	}
	
	//图片
	final void loadPhotos() {
		// Loads the venue's pictures with file type argument "6", then sets up the banner pager,
		// its page listener and one dot per picture.
		QSportsApi.loadFiles(ChangGuanDetailActivity.this, stadium.getCust_id(), "6", new ResultCallback() {

			@Override
			public void onSuccess(String response) {
				JSONArray array = JsonParser.parseAnswerArray(response);
				Gson gson = new Gson();
				Type type = new TypeToken<List<Resp7002103>>() {
				}.getType();
				if (array != null && array.length() != 0) {
					List<Resp7002103> photoList = gson.fromJson(array.toString(), type);
					// New photos are appended to any banners already present.
					banners.addAll(photoList);
					//初始化viewpager
					bannerPager.setAdapter(new ChangGuanImagePagerAdapter(ChangGuanDetailActivity.this));
					//设置viewPage中的属性
					bannerPager.setOnPageChangeListener(new ChangGuanPageChangeListener(ChangGuanDetailActivity.this));
					
			        // Each dot is 6 dp square with a 3 dp margin on every side.
			        LayoutParams params = new LinearLayout.LayoutParams(UiUtil.dpToPx(ChangGuanDetailActivity.this, 6)	,
			        		UiUtil.dpToPx(ChangGuanDetailActivity.this, 6));
			        params.setMargins(UiUtil.dpToPx(ChangGuanDetailActivity.this, 3),
			        		UiUtil.dpToPx(ChangGuanDetailActivity.this, 3),
			        		UiUtil.dpToPx(ChangGuanDetailActivity.this, 3),
			        		UiUtil.dpToPx(ChangGuanDetailActivity.this, 3));
			        
			        //生成底部圆点的指示标识
					dots = new ImageView[banners.size()];
			        // The first dot starts in the m_circle style and the others use s_circle.
			        for (int i = 0; i < banners.size(); i++) {
			        	dotIndicator = new ImageView(ChangGuanDetailActivity.this);
			        	dotIndicator.setLayoutParams(params);
			            dots[i] = dotIndicator;
			            if (i == 0) {
			                dots[i].setBackgroundResource(R.drawable.m_circle);
			            } else {
			                dots[i].setBackgroundResource(R.drawable.s_circle);
			            }
			            dotContainer.addView(dots[i]);
			            // Records with an empty URL still get a dot but are left out of
			            // bannerUrls.
			            if (!TextUtils.isEmpty(banners.get(i).getFile_url())) {// 防止files为空时导致空指针
													String url = banners.get(i)
															.getFile_url().trim();
													bannerUrls.add(url);
												}
			        }
				}
			}

			@Override
			public void onFailure(String errorMessage) {
				LogUtil.log("ChangGuanDetailActivity", errorMessage);
			}

			@Override
			public void onCancel(String errorMessage) {
				LogUtil.log("ChangGuanDetailActivity", errorMessage);
			}
		});
	}
	
	//会员卡
	final void loadMemberCards() {
		// Loads card types for the shop code with argument "0"; only a non-empty answer replaces
		// memberCards and shows the cards section.
		QSportsApi.loadMembercardTypes(ChangGuanDetailActivity.this, stadium.getShop_code(), "0", new ResultCallback() {

			@Override
			public void onSuccess(String response) {
				Gson gson = new Gson();
				Type type = new TypeToken<List<Resp8401006>>() {
				}.getType();
				if(response!=null){
					JSONArray array = JsonParser.parseAnswerArray(response);
					if (array != null && array.length() > 0) {
						// Each successful non-empty answer adds up to three more card views.
						memberCards = gson.fromJson(array.toString(), type);
						showMemberCards(memberCards);
					}
				}
			}

			@Override
			public void onFailure(String errorMessage) {
				LogUtil.log("ChangGuanDetailActivity", errorMessage);
			}

			@Override
			public void onCancel(String errorMessage) {
				LogUtil.log("ChangGuanDetailActivity", errorMessage);
			}
		});
	}

	//分享场馆
	private void shareStadium() {
		
		// The progress dialog is shown before the shop code check, so the empty case must dismiss
		// it before returning.
		UiUtil2.showProgress(this, "努力加载中,请稍后...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8501635));
		// shopCode stays empty until bindStadiumInfo has run.
		if (TextUtils.isEmpty(shopCode)) {
			UiUtil2.dismissProgress();
			UiUtil2.showToast(this, "场馆加载中，请稍后再分享...");
			return;
		} else {
			params.put("shop_code", shopCode);
			// Asks for counts over day_num 6.
			params.put("day_num", 6);
			JSONObject requestJson = AppUtils.toJsonObject(params);
			HttpReqHelper.request(this, requestJson, ServiceIds.serviceId8501635, new api.ResultCallback() {
				
				@Override
				public void onSuccess(String response) {
					JSONArray array = JsonParser.parseAnswerArray(response);
					int free = 0, discount = 0;
					
					if (array != null && array.length() > 0) {
						for (int i=0; i<array.length(); i++) {
							try {
								JSONObject jsonObj = (JSONObject) array.get(i);
								// optInt gives 0 for a missing key. A later row of the same type
								// overwrites the earlier one rather than adding to it; rows (type
								// 1, 4) and (type 2, 3) give 4 free and 3 discounted places.
								int discount_type = jsonObj.optInt("discount_type");
								int totalnum = jsonObj.optInt("totalnum");
								if (discount_type == 1) {
									free = totalnum;
								} else if (discount_type == 2) {
									discount = totalnum;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					String detailUrl;
					// The share link is the venue detail URL plus its id, or a fixed download page
					// when the venue is null.
					if (null != stadium) {
						detailUrl = ApiUrls.stadiumDetailUrl + stadium.getId();
					} else {
						detailUrl = "http://app.example/apk_download/index.html";
					}
					// The description embeds the free and discounted counts; both are 0 when the
					// answer is empty.
					String desc = "本周还有"+free+"个免费,"+ discount +"个优惠名额,超划算!赶快一起来运动吧!";
					ShareUtil.shareWithImage(ChangGuanDetailActivity.this, 
							"我在【运动猿】上发现这个场馆很不错哦!", 
							desc, 
							detailUrl, 
							ApiUrls.logoUrl);
					
					// The progress dialog is closed after the share call in success, and before
					// the toast in both failure callbacks.
					UiUtil2.dismissProgress();
				}
				
				@Override
				public void onResponse(CommonEntity resp) {
					UiUtil2.dismissProgress();
					UiUtil2.showToast(getApplicationContext(), "请求失败,请重试!");
				}
				
				@Override
				public void onError(String exception) {
					UiUtil2.dismissProgress();
					UiUtil2.showToast(getApplicationContext(), "请求失败,请重试!");
				}
			});
		}
	}
	
	/**
	 * Shows the cards section and adds at most three card views, each opening its own detail
	 * screen.
	 */
	private void showMemberCards(final List<Resp8401006> cards) {
		cardsSection.setVisibility(View.VISIBLE);
		// For example, 5 cards show 3, and 2 cards show 2.
		int count = (cards.size() > 3) ? 3 : cards.size();
		for (int i = 0; i < count; i++) {
			// The index is copied into a final variable so the anonymous listener can pick out its
			// own card.
			final int j = i;
			CardBriefInfoView item = new CardBriefInfoView(this);
			// The string tag is not a session record, so these views would not open booking even
			// if routed through onClick.
			item.setTag("clubcard");
			item.setCardInfo(
					cards.get(i).getMembercard_name(), 
					"￥" + AppUtils.formatPrice(cards.get(i).getPrice()), 
					"0", 
					cards.get(i).getMembercard_info(),
					"剩余"+ cards.get(i).getSell_num() +"张");
			item.setPadding(UiUtil.dpToPx(this, 5), 0, 0, 0);
			// Each card carries its own listener, so these taps never reach the activity's
			// onClick.
			item.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ChangGuanDetailActivity.this,SportCardDetailActivity.class);
					intent.putExtra("MEMBER_CARD_ENTITY",(Serializable)cards.get(j));
					startActivity(intent);
				}
			});
			
			cardContainer.addView(item);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered only if onCreate got far enough to create it.
		if (favoriteReceiver != null) {
			unregisterReceiver(favoriteReceiver);
		}
	}
	
}
