/*
 * Runs the app's main screen: a four-page ViewPager of fragments under a top bar (city, search,
 * notices) and a bottom tab bar whose highlight is kept in step both by tab clicks and by page
 * swipes. On creation it finds the views, registers four broadcast receivers, starts location
 * updates on a worker thread, tries a silent login with credentials kept in SharedPreferences, and
 * asks the server for a version record that may lead to an APK download dialog.
 * QSportsApplication.refreshRequired is the shared logged-in flag: the login callback sets it,
 * autoLogin and the notice icon read it, and onDestroy clears it. Every receiver registered during
 * creation is unregistered in onDestroy.
 */
package com.evmetix.qsports;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evmetix.qsports.activity.changguan.ChangguanListActivity;
import com.evmetix.qsports.activity.city.CityChoose;
import com.evmetix.qsports.activity.login.LoginActivity;
import com.evmetix.qsports.activity.my.MyNoticeActivity;
import com.evmetix.qsports.activity.sportsclub.SportsActivityActivity;
import com.evmetix.qsports.activity.sportsclub.SportsClubActivity;
import com.evmetix.qsports.entities.RedPocket7201503;
import com.evmetix.qsports.entities.Resp6002603;
import com.evmetix.qsports.entities.User;
import com.evmetix.qsports.fragment.ChangGuanFragment;
import com.evmetix.qsports.fragment.CompetitionFragment;
import com.evmetix.qsports.fragment.MyFragment;
import com.evmetix.qsports.fragment.SportsFragment;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.DownloadTask;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.ConfirmDialog;
import com.evmetix.qsports.widget.NoticeDialog;
import com.evmetix.qsports.widget.SearchPopupWindow;
import com.umeng.analytics.MobclickAgent;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements OnClickListener {

	private String tag = "MainActivity";

	/**
	 * Application singleton taken at field initialisation; used to start location in
	 * startBackgroundInit and to stop it in onDestroy.
	 */
	QSportsApplication app = QSportsApplication.getInstance();

	private LinearLayout topBar;

	private LinearLayout bottomBar;

	// 顶部控件
	TextView cityText;
	private ImageView cityArrow;
	TextView searchText, titleText, noticeBadge;
	private ImageView noticeIcon;

	// pager
	ViewPager viewPager;
	/**
	 * The order of additions in setupViewPager gives pager indexes 0 to 3, which onClick and
	 * onPageSelected map to the venue, competition, sports and "my" tabs in that order.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();
	private MainPagerAdapter pagerAdapter;

	LinearLayout tabChangGuan, tabCompetition, tabSports, tabMy;
	private ImageButton tabChangGuanButton, tabCompetitionButton, tabSportsButton, tabMyButton;

	private ChangGuanFragment changGuanFragment;
	private CompetitionFragment competitionFragment;
	private SportsFragment sportsFragment;
	private MyFragment myFragment;

	/**
	 * One receiver serves three actions (city change, connectivity change and the red packet
	 * action), all registered together in onCreate.
	 */
	private MainCityReceiver networkReceiver;
	private BroadcastReceiver followerReceiver;
	private BroadcastReceiver loginReceiver;
	private UnreadResetReceiver quitLoginReceiver;
	SearchPopupWindow searchPopup;

	/**
	 * isRequestingBalance gates the price button in showBalanceDialog; loadBalance sets it on
	 * success, and failure, cancel or dialog dismissal clear it again.
	 */
	boolean isRequestingBalance = false, pending = false;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
	 * the first press always count as "too long ago".
	 */
	private long lastBackPressTime = 0;

	/**
	 * Number shown on the notice badge; onActivityResult subtracts the count returned by the
	 * notice screen.
	 */
	int noticeCount;

	private SharedPreferences preferences;
	private String savedUsername;
	/**
	 * Read from preferences in autoLogin; hashed into the login request and also set on the User
	 * built from the response.
	 */
	String savedPassword;

	private Intent loginIntent;
	User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_main);
		bindViews();
		setupViewPager();
		setListeners();

		// Matches the pager's initial item 0; the "my" tab is left at its layout default.
		tabChangGuan.setSelected(true);
		tabCompetition.setSelected(false);
		tabSports.setSelected(false);
		startBackgroundInit();

		// 注册网络监听器
		networkReceiver = new MainCityReceiver(this);
		IntentFilter networkFilter = new IntentFilter();
		networkFilter.addAction("qsport_city_change");
		networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");//网络变化
		networkFilter.addAction("show_red_packets_action");
		registerReceiver(networkReceiver, networkFilter);

		if (QSportsApplication.getCurrentRegion() != null
				&& QSportsApplication.getCurrentRegion().getRegionname() != null) {
			// Shows only the first two characters of the region name, so a four-character name
			// shows its first two.
			cityText.setText(QSportsApplication.getCurrentRegion().getRegionname().subSequence(0, 2));
		}
		checkUpdate();
	}

	/**
	 * Location is started off the UI thread; onDestroy stops it through the same application
	 * object.
	 */
	final void startBackgroundInit() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				app.startLocation(MainActivity.this);
			}
		}).start();
	}

	/**
	 * Public View-taking handler that simply closes this activity.
	 */
	public void BtnBakOnClick(View view) {
		finish();
	}

	private void setListeners() {
		cityText.setOnClickListener(this);
		cityArrow.setOnClickListener(this);
		searchText.setOnClickListener(this);
		noticeIcon.setOnClickListener(this);

		tabChangGuan.setOnClickListener(this);
		tabCompetition.setOnClickListener(this);
		tabSports.setOnClickListener(this);
		tabMy.setOnClickListener(this);
		tabChangGuanButton.setOnClickListener(this);
		tabCompetitionButton.setOnClickListener(this);
		tabSportsButton.setOnClickListener(this);
		tabMyButton.setOnClickListener(this);

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int arg0) {
				switch (viewPager.getCurrentItem()) {
				case 0:
					tabChangGuan.setSelected(true);
					tabCompetition.setSelected(false);
					tabSports.setSelected(false);
					tabMy.setSelected(false);
					break;
				case 1:
					tabChangGuan.setSelected(false);
					tabCompetition.setSelected(true);
					tabSports.setSelected(false);
					tabMy.setSelected(false);
					break;
				case 2:
					tabChangGuan.setSelected(false);
					tabCompetition.setSelected(false);
					tabSports.setSelected(true);
					tabMy.setSelected(false);
					break;
				case 3:
					tabChangGuan.setSelected(false);
					tabCompetition.setSelected(false);
					tabSports.setSelected(false);
					tabMy.setSelected(true);
					break;
				default:
					break;
				}
			}
		});
		// Login runs here, during onCreate and before startBackgroundInit, so the coordinates sent
		// are whatever the application object holds at that moment.
		autoLogin();
	}

	private void bindViews() {
		topBar = (LinearLayout) findViewById(R.id.bar_top);
		bottomBar = (LinearLayout) findViewById(R.id.bar_tabs);
		cityText = (TextView) findViewById(R.id.text_city);
		cityArrow = (ImageView) findViewById(R.id.image_city_arrow);
		searchText = (TextView) findViewById(R.id.text_search);
		noticeIcon = (ImageView) findViewById(R.id.image_notice);
		noticeBadge = (TextView) findViewById(R.id.text_notice_badge);
		titleText = (TextView) findViewById(R.id.text_title);
		viewPager = (ViewPager) findViewById(R.id.view_pager);

		tabChangGuan = (LinearLayout) findViewById(R.id.main_tab_changguan);
		tabCompetition = (LinearLayout) findViewById(R.id.main_tab_competition);
		tabSports = (LinearLayout) findViewById(R.id.main_tab_sports);
		tabMy = (LinearLayout) findViewById(R.id.main_tab_my);
		tabChangGuanButton = (ImageButton) findViewById(R.id.main_tab_changguan_button);
		tabCompetitionButton = (ImageButton) findViewById(R.id.main_tab_competition_button);
		tabSportsButton = (ImageButton) findViewById(R.id.main_tab_sports_button);
		tabMyButton = (ImageButton) findViewById(R.id.main_tab_my_button);

		changGuanFragment = new ChangGuanFragment();
		competitionFragment = new CompetitionFragment();
		sportsFragment = new SportsFragment();
		myFragment = new MyFragment();
		// This receiver listens for the same "LOGIN_SUCCESSFUL" action that onLoginSuccess
		// broadcasts, so a successful auto-login also reaches this activity.
		loginReceiver = new LoginRefreshReceiver(this);
		IntentFilter loginfilter = new IntentFilter();
		loginfilter.addAction("LOGIN_SUCCESSFUL");
		registerReceiver(loginReceiver, loginfilter);
		
		quitLoginReceiver = new UnreadResetReceiver(this);
		IntentFilter quitfilter = new IntentFilter();
		quitfilter.addAction("quitLogin");
		registerReceiver(quitLoginReceiver, quitfilter);

		followerReceiver = new UnreadCountReceiver(this);
		IntentFilter followerFilter = new IntentFilter();
		followerFilter.addAction("QUERY_FOLLOWER_SUCCESSFUL");
		registerReceiver(followerReceiver, followerFilter);
	}

	private void setupViewPager() {
		fragments.add(changGuanFragment);
		fragments.add(competitionFragment);
		fragments.add(sportsFragment);
		fragments.add(myFragment);

		// Offscreen limit 3 keeps all four pages alive at once (the current page plus three
		// neighbours), so switching tabs does not recreate fragments.
		pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(0);

	}

	@Override
	public void onClick(View view) {
		// Each tab has two ids, the layout and its inner ImageButton, sharing one case so a click
		// on either selects the same page and highlight.
		switch (view.getId()) {
		case R.id.main_tab_changguan:
		case R.id.main_tab_changguan_button:
			viewPager.setCurrentItem(0);
			tabChangGuan.setSelected(true);
			tabCompetition.setSelected(false);
			tabSports.setSelected(false);
			tabMy.setSelected(false);
			break;
		case R.id.main_tab_competition:
		case R.id.main_tab_competition_button:
			viewPager.setCurrentItem(1);
			tabChangGuan.setSelected(false);
			tabCompetition.setSelected(true);
			tabSports.setSelected(false);
			tabMy.setSelected(false);
			break;
		case R.id.main_tab_sports:
		case R.id.main_tab_sports_button:
			viewPager.setCurrentItem(2);
			tabChangGuan.setSelected(false);
			tabCompetition.setSelected(false);
			tabSports.setSelected(true);
			tabMy.setSelected(false);
			break;
		case R.id.main_tab_my:
		case R.id.main_tab_my_button:
			viewPager.setCurrentItem(3);
			tabChangGuan.setSelected(false);
			tabCompetition.setSelected(false);
			tabSports.setSelected(false);
			tabMy.setSelected(true);
			break;
		case R.id.text_city:
		case R.id.image_city_arrow:
			startActivity(new Intent(this, CityChoose.class));
			break;
		case R.id.text_search:
			// Made unclickable so a second tap cannot open another popup; the popup's dismiss
			// listener or onDestroy makes it clickable again.
			searchText.setClickable(false);
			showSearchPopup();
			break;
		case R.id.image_notice:
			// Notices open only when the logged-in flag is set; otherwise the login screen opens.
			// Only request code 201 is handled in onActivityResult.
			if (QSportsApplication.refreshRequired)
				startActivityForResult(new Intent(this, MyNoticeActivity.class), 201);
			else
				startActivityForResult(new Intent(this, LoginActivity.class), 200);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Double-press exit: a press more than 2500 ms after the last recorded one shows a toast,
		// records the time and consumes the event. Example: presses at 10000 and 11500 give a gap
		// of 1500, so the activity finishes; presses at 10000 and 13000 give 3000, so the toast
		// shows again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long curTime = System.currentTimeMillis();
			if (curTime - lastBackPressTime > 2500) {
				Toast.makeText(getApplicationContext(), "再按一次退出应用", Toast.LENGTH_SHORT).show();
				lastBackPressTime = curTime;
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = false;
		// Only the home item is handled: it opens dialog id 0 and reports the event consumed;
		// every other item returns false.
		if (item.getItemId() == android.R.id.home) {
			showDialog(0);
			b = true;
		}
		return b;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flag lets the next launch try auto-login again and sends the notice icon to
		// the login screen.
		QSportsApplication.refreshRequired = false;
		app.stopLocation();
		LogUtil.log("devtag", "locationMSG" + QSportsApplication.currentLatitude);
		// Each receiver registered in onCreate or bindViews is unregistered once here; removing
		// one without a matching registration would throw IllegalArgumentException.
		unregisterReceiver(loginReceiver);
		unregisterReceiver(quitLoginReceiver);
		unregisterReceiver(networkReceiver);
		unregisterReceiver(followerReceiver);
		// searchPopup is non-null only while a popup is open, because its dismiss listener sets it
		// back to null.
		if (searchPopup != null) {
			searchPopup.dismiss();
			searchText.setClickable(true);
		}
		QSportsApplication.networkAvailable = false;
	}

	protected void autoLogin() {
		loginIntent = new Intent(this, LoginActivity.class);
		// Missing keys default to empty strings. The credentials are loaded before the early
		// return, so they are set even when no request is sent.
		preferences = getSharedPreferences("qsport_shareference", Context.MODE_PRIVATE);
		savedUsername = preferences.getString("username", "");
		savedPassword = preferences.getString("password", "");
		// Skips the request when a user is already logged in or when the network check fails.
		if (QSportsApplication.refreshRequired || !AppUtils.checkNetworkWithToast(this))
			return;
		requestLogin(buildLoginParams(), ServiceIds.serviceId82101003);
	}

	/**
	 * All values go in as strings; coordinates become text by concatenation with an empty string.
	 * The password is sent only as the md5 of the saved password joined with a fixed suffix.
	 */
	protected JSONObject buildLoginParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("login_from_type", "1");
		map.put("usr_code", savedUsername);
		map.put("trade_pwd", AppUtils.md5(savedPassword + "12345678"));
		map.put("login_ip", AppUtils.getLocalIpAddress());
		map.put("devinfos", AppUtils.getDeviceId2());
		map.put("lng", QSportsApplication.currentLongitude + "");
		map.put("lat", QSportsApplication.currentLatitude + "");
		return AppUtils.toJsonObject(map);
	}

	private void requestLogin(JSONObject params, String serviceId) {
		HttpReqHelper.request(this, AppUtils.buildRequestBody(params), serviceId, new ResultCallback() {
			@Override
			public void onSuccess(String result) {
				// Only the first element of the answer array is used; a null or empty array logs
				// nobody in, and any parse exception is printed and swallowed. The progress
				// indicator is dismissed in every case.
				JSONArray array = JsonParser.parseAnswerArray(result);
				if (array != null && array.length() > 0 ) {
					try {
						JSONObject element = (JSONObject) array.get(0);
						Gson gson = new Gson();
						user = gson.fromJson(element.toString(), User.class);
						// The saved plain password is put on the User before it becomes the
						// application's current user.
						user.setPassword(savedPassword);
						QSportsApplication.setCurrentUser(user);
						LogUtil.log("devtag", "main" + user.toString());
						//自动登录成功
						onLoginSuccess();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				UiUtil2.dismissProgress();
			}

			@Override
			public void onResponse(CommonEntity entity) {
				UiUtil2.dismissProgress();
				LogUtil.log("MainActivity_loginfail", entity.msgText);
			}

			@Override
			public void onError(String result) {
				UiUtil2.dismissProgress();
				LogUtil.log("Exception", result);
			}
		});
	}
	
	/**
	 * The flag is set before the broadcast so receivers already see the logged-in state; the
	 * intent is kept in the field below.
	 */
	protected void onLoginSuccess() {
		QSportsApplication.refreshRequired = true;
		broadcastIntent = new Intent("LOGIN_SUCCESSFUL");
		sendBroadcast(broadcastIntent);
	}
	
	protected Intent broadcastIntent;
	
	private void showSearchPopup() {
		// The popup is placed at the top of the decor view, pushed down by the status bar height
		// so it sits just below it.
		View pv = LayoutInflater.from(this).inflate(R.layout.popup_search, null);
		searchPopup = new SearchPopupWindow(this, this, pv);
		searchPopup.showSearchPopup(null, this.getResources().getColor(R.color.red_price_color));
		searchPopup.showAtLocation(MainActivity.this.getWindow().getDecorView(), Gravity.TOP, 0,
				UiUtil.getStatusBarHeight(this));
		// On dismiss the window is returned to full opacity and the soft keyboard hidden before
		// the chosen search is acted upon.
		searchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				searchText.setClickable(true);
				WindowManager.LayoutParams params = MainActivity.this.getWindow().getAttributes();
				params.alpha = 1f;
				MainActivity.this.getWindow().setAttributes(params);

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				if (searchPopup != null) {
					// The search type is compared against three string resources: venue opens the
					// venue list, club opens the club screen with item 1, activity opens the
					// activity list, each with the typed search text. A null or unmatched type
					// navigates nowhere.
					String type = (String) searchPopup.getSearchParams().get("search_type");
					if (type != null) {
						if (MainActivity.this.getResources().getString(R.string.search_type_changguan)
								.equals(type)) {
							Intent intent = new Intent(MainActivity.this, ChangguanListActivity.class);
							intent.putExtra("search_content",
									(String) searchPopup.getSearchParams().get("search_content"));
							MainActivity.this.startActivity(intent);
						} else if (MainActivity.this.getResources().getString(R.string.search_type_club)
								.equals(searchPopup.getSearchParams().get("search_type"))) {
							Intent intent = new Intent(MainActivity.this, SportsClubActivity.class);
							intent.putExtra("item", 1);
							intent.putExtra("search_content",
									(String) searchPopup.getSearchParams().get("search_content"));
							MainActivity.this.startActivity(intent);
						} else if (MainActivity.this.getResources().getString(R.string.search_type_activity)
								.equals(searchPopup.getSearchParams().get("search_type"))) {
							Intent intent = new Intent(MainActivity.this, SportsActivityActivity.class);
							intent.putExtra("search_content",
									(String) searchPopup.getSearchParams().get("search_content"));
							MainActivity.this.startActivity(intent);
						}

					}
					// Clearing the reference lets the next search tap build a fresh popup and
					// keeps onDestroy from dismissing a closed one.
					MainActivity.this.searchPopup = null;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For the notice screen, result 20 subtracts the returned "item" count (default 0): 5
		// minus 2 leaves a badge of 3, while 5 minus 5 gives 0 and hides it. Result 201 hides the
		// badge outright.
		if (requestCode == 201) {
			if (resultCode == 20) {
				noticeCount -= data.getIntExtra("item", 0);
				if (noticeCount > 0) {
					noticeBadge.setVisibility(View.VISIBLE);
					noticeBadge.setText(noticeCount + "");
				} else {
					noticeBadge.setVisibility(View.GONE);
				}
			} else if (resultCode == 201) {
				noticeBadge.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics needs onPause and onResume paired so it can time each visit to this
		// screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * The price button asks for the balance while no successful load has yet set
	 * isRequestingBalance; after one succeeds, further taps do nothing until the dialog is
	 * dismissed, which clears both flags.
	 */
	public void showBalanceDialog() {
		final NoticeDialog dialog = new NoticeDialog(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.setPriceClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isRequestingBalance) {
					UiUtil2.showProgress(MainActivity.this, "正在加载...", true);
					loadBalance(dialog);
				}
			}
		});
		dialog.setCloseClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				QSportsApplication.updatePending = false;
				isRequestingBalance = false;
			}
		});
	}

	/**
	 * Only the first element of the answer is read. It counts as an update only when its version
	 * number is greater than the local version_code resource; for example local 12 and remote 13
	 * leads to a dialog, remote 12 does not.
	 */
	private void checkUpdate() {
		QSportsApi.loadBannerList(this, new com.evmetix.qsports.util.ResultCallback() {
			@Override
			public void onSuccess(String data) {
				if (data == null) { return; }
				JSONArray array = JsonParser.parseAnswerArray(data);
				if (array != null && array.length() > 0) {
					try {
						JSONObject element = (JSONObject) array.get(0);
						Gson gson = new Gson();
						SharedPreferences preferences = getSharedPreferences("qsport_shareference", Context.MODE_PRIVATE);

						SharedPreferences.Editor editor = preferences.edit();
						int forgetVersion = preferences.getInt("forget_version", 0);

						Resp6002603 resp = gson.fromJson(element.toString(), Resp6002603.class);
						// Despite its name, this holds the installed app's own version code, read
						// from a string resource.
						final int remoteVerionCode = Integer.valueOf(getString(R.string.version_code));
						if (resp == null || resp.getVersion_num() <= remoteVerionCode) { return; }
						// A forced update ("1") gets a non-cancelable dialog where only the right
						// button has a listener here; any other update is offered only if it
						// differs from the version the user chose to skip.
						if ("1".equals(resp.getIsforce())) {
							final ConfirmDialog confirmDialog = new ConfirmDialog(MainActivity.this, "版本更新 " + resp.getRemark(),
									resp.getVersion_msg(), "不再提示", "立即更新");
							confirmDialog.setCancelable(false);
							confirmDialog.setRightClickListener(new android.view.View.OnClickListener() {
								@Override
								public void onClick(View v) {
									UiUtil2.showToast(MainActivity.this, "版本下载中...");
									// The APK is saved in the photo directory and named by version
									// number, so version 13 is written as "13.apk" there.
									DownloadTask dt = new DownloadTask(MainActivity.this, resp.getVersion_url(), AppUtils
											.getPhotoDir() + resp.getVersion_num() + ".apk");
									dt.execute(new Void[]{null});
									confirmDialog.dismiss();
								}
							});
							confirmDialog.show();
						} else if (forgetVersion != resp.getVersion_num()) {
							final ConfirmDialog confirmDialog = new ConfirmDialog(MainActivity.this, "版本更新 " + resp.getRemark(),
									resp.getVersion_msg(), "下次提示", "立即更新");
							confirmDialog.setCancelable(true);
							confirmDialog.setRightClickListener(new android.view.View.OnClickListener() {
								@Override
								public void onClick(View v) {
									UiUtil2.showToast(MainActivity.this, "版本下载中...");
									DownloadTask dt = new DownloadTask(MainActivity.this, resp.getVersion_url(), AppUtils
											.getPhotoDir() + resp.getVersion_num() + ".apk");
									dt.execute(new Void[]{null});
									confirmDialog.dismiss();
								}
							});
							confirmDialog.setLeftClickListener(new android.view.View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Storing the version makes this optional update silent from
									// now on; commit writes synchronously.
									editor.putInt("forget_version", resp.getVersion_num());
									editor.commit();
									confirmDialog.dismiss();
								}
							});
							confirmDialog.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(String error) {
				// ignore
			}

			@Override
			public void onCancel(String reason) {
				// ignore
			}
		});
	}

	public void loadBalance(final NoticeDialog dialog) {
		// Loads a single page of asset records; only the first record's available fund is
		// displayed.
		QSportsApi.loadAssetRecords(this, "11", "0", 1, 10,
				new com.evmetix.qsports.util.ResultCallback() {
					@Override
					public void onSuccess(String data) {
						LogUtil.log("devlog", "result == " + data);
						QSportsApplication.updatePending = false;
						String availableFund = "";
						// Set only on success, which blocks further price taps until the dialog's
						// dismiss listener clears it.
						isRequestingBalance = true;
						JSONArray array = JsonParser.parseAnswerArray(data);
						if (array != null && array.length() > 0) {
							try {
								JSONObject element = (JSONObject) array.get(0);
								Gson gson = new Gson();
								RedPocket7201503 asset = gson.fromJson(element.toString(), RedPocket7201503.class);
								availableFund = asset.getFundavl();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// An empty or unparsable answer leaves availableFund empty, so the dialog
						// gets an empty message.
						dialog.setMessage(availableFund);
						UiUtil2.dismissProgress();
					}

					@Override
					public void onFailure(String error) {
						// Failure and cancel clear the guard so the user can tap the price again
						// to retry.
						isRequestingBalance = false;
						UiUtil2.dismissProgress();
					}

					@Override
					public void onCancel(String reason) {
						isRequestingBalance = false;
						UiUtil2.dismissProgress();
					}
				});
	}

}
