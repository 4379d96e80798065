/*
 * Shows one customer's profile header and their list of published trends, with follow controls for
 * other users and edit and publish controls for the signed-in user's own page. onCreate looks up
 * views and reads the target customer from the intent. Each onResume resets paging and requests
 * the profile; its success handler fills the header through bindUser and only then requests the
 * first page of trends. Pull gestures call loadTrends, which replaces the list on page 1 and
 * appends on later pages. The currentUser field feeds both the header and the name and avatar
 * stamped on every trend row.
 */
package com.evmetix.qsports.activity.my;

import request.RequestSender;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.TrendAdapter;
import com.evmetix.qsports.entities.Resp7101802;
import com.evmetix.qsports.entities.User;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.RoundImageView;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyUserCenterActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Starts as the application's signed-in user. For the user's own page, bindUser updates this
	 * object in place and stores it back. For anyone else it is replaced by a new User, so from
	 * then on it holds the viewed customer.
	 */
	User currentUser = QSportsApplication.getCurrentUser();

	
	/**
	 * Customer whose page is shown, taken from the "cust_id" extra and sent with the profile,
	 * trend, relation and follow requests.
	 */
	private String custId = "";
	
	private RadioButton radioTrends;
	private RadioButton radioProfile;
	private LinearLayout trendsLayout;
	private FrameLayout publishLayout;
	
	private TextView nameText;
	private TextView ageText;
	private TextView regionText;
	private TextView autographText;
	private TextView shopText;
	private TextView corporationText;
	private TextView sportsText;
	private TextView fansCountText;
	private TextView followCountText;
	private TextView openDateText;
	private TextView pointsText;
	private RoundImageView avatarImage;
	private ImageView backgroundImage;
	private ImageView genderIcon;
	private LinearLayout genderBackground;
	ImageButton editButton;
	private Button publishButton;
	private Button messageButton;
	RadioButton followButton;
	RadioButton unfollowButton;
	private ListView trendList;
	TrendAdapter trendAdapter;
	PullToRefreshView refreshView;
	
	/**
	 * 1-based page index: reset to 1 on resume and on header pull, incremented on footer pull.
	 * clearTrendsIfFirstPage treats 1 as "replace the list".
	 */
	int pageNo = 1;
	/**
	 * Page size sent as "pagecount".
	 */
	private int pageCount = 10;
	
	private boolean canFocus;
	/**
	 * True only when the signed-in user's cust_id equals custId.
	 */
	private boolean isSelf;
	
	/**
	 * Set from the "fans" flag in the relation query.
	 */
	protected boolean isFollowing;

	/**
	 * Backing list shared by reference with trendAdapter; loadTrends mutates it and then calls
	 * notifyDataSetChanged.
	 */
	List<Resp7101802> trendItems = new ArrayList<Resp7101802>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_my_user_center);
		
		initViews();
		
		bindListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reset before loading so that the trend request chained after the profile replaces the
		// list instead of appending. This also refreshes the list after returning from the publish
		// or edit screens.
		pageNo = 1;

		loadUserInfo();
	}

	/**
	 * Must run after setContentView. Besides looking up views, it reads the intent extras and
	 * decides which header buttons are visible.
	 */
	private void initViews() {
		
		trendsLayout = (LinearLayout) findViewById(R.id.trends_layout);
		radioTrends = (RadioButton) findViewById(R.id.radio_trends_bar);
		radioProfile = (RadioButton) findViewById(R.id.radio_profile_bar);
		
		avatarImage = (RoundImageView) findViewById(R.id.avatar_image);
		backgroundImage = (ImageView) findViewById(R.id.background_image);
		
		editButton = (ImageButton) findViewById(R.id.edit_user_button);
		messageButton = (Button) findViewById(R.id.message_button);
		followButton = (RadioButton) findViewById(R.id.attention_button);
		unfollowButton = (RadioButton) findViewById(R.id.detach_button);
		
		Intent intent = getIntent();
		
		canFocus = intent.getBooleanExtra("isCanFocus", false);
		custId = intent.getStringExtra("cust_id");
		// With no signed-in user, or a user without an id, the page is treated as someone else's.
		if (QSportsApplication.getCurrentUser() != null
				&& QSportsApplication.getCurrentUser().getCust_id() != null) {
			isSelf = QSportsApplication.getCurrentUser().getCust_id().equals(custId);
		} else {
			isSelf = false;
		}
		// The relation is queried whenever the caller allows following or the page belongs to
		// another user. Only the user's own page, opened without "isCanFocus", shows the edit
		// button and hides both follow buttons.
		if (canFocus || !isSelf) {
			checkFollowStatus();
		} else {
			editButton.setVisibility(View.VISIBLE);
			followButton.setVisibility(View.GONE);
			unfollowButton.setVisibility(View.GONE);
		}
		
		nameText = (TextView) findView(R.id.nickname_text);
		ageText = (TextView) findView(R.id.age_text);
		regionText = (TextView) findView(R.id.region_text);
		shopText = (TextView) findView(R.id.shop_name_text);
		corporationText = (TextView) findView(R.id.corporation_text);
		autographText = (TextView) findView(R.id.autograph_text);
		openDateText = (TextView) findView(R.id.open_date_text);
		genderIcon = (ImageView) findView(R.id.gender_icon);
		genderBackground = (LinearLayout) findView(R.id.gender_background);
		fansCountText = (TextView) findView(R.id.fans_count_text);
		followCountText = (TextView) findView(R.id.follow_count_text);
		pointsText = (TextView) findView(R.id.points_text);
		sportsText = (TextView) findView(R.id.sports_text);
		
		genderIcon = (ImageView) findViewById(R.id.gender_icon);
		
		trendList = (ListView) findViewById(R.id.trend_list);
		refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		
		publishButton = (Button) findViewById(R.id.start_travel_btn);
		publishLayout = (FrameLayout) findViewById(R.id.publish_layout);
		// The publish area and the pull-to-refresh list start hidden; the two tab radios in
		// onClick toggle them.
		publishLayout.setVisibility(View.GONE);
		
		refreshView.setVisibility(View.GONE);
		
		trendAdapter = new TrendAdapter(this, trendItems);
		trendList.setAdapter(trendAdapter);
	}

	private void bindListeners() {
		editButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		followButton.setOnClickListener(this);
		unfollowButton.setOnClickListener(this);
		
		radioTrends.setOnClickListener(this);
		radioProfile.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		
		// Toggles the adapter's enabled flag: false when scrolling stops, true while
		// touch-scrolling or flinging. Each change is followed by a redraw.
		trendList.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					trendAdapter.setEnabled(false);
					trendAdapter.notifyDataSetChanged();
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					trendAdapter.setEnabled(true);
					trendAdapter.notifyDataSetChanged();
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					trendAdapter.setEnabled(true);
					trendAdapter.notifyDataSetChanged();
					break;
					
				}
			}
		});
		
        // Header pull restarts from page 1, so the success callback clears the list before adding
        // rows.
        refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {

			@Override
			public void onLoadMore(PullToRefreshView view) {
				pageNo = 1;
				loadTrends();
			}
		});
        
        // Footer pull asks for the next page, which the success callback appends.
        refreshView.setOnFooterRefreshListener(new RefreshListener() {

			@Override
			public void onRefresh(PullToRefreshView view) {
				pageNo++;
				loadTrends();
			}
		});

    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The trends-bar tab shows trendsLayout and hides both the pull-to-refresh list and the
		// publish area.
		case R.id.radio_trends_bar:
			refreshView.setVisibility(View.GONE);
			trendsLayout.setVisibility(View.VISIBLE);
			publishLayout.setVisibility(View.GONE);
			break;

		// The profile-bar tab shows the pull-to-refresh list and hides trendsLayout. The publish
		// area appears only on the user's own page.
		case R.id.radio_profile_bar:
			refreshView.setVisibility(View.VISIBLE);
			trendsLayout.setVisibility(View.GONE);
			if (isSelf) {
				publishLayout.setVisibility(View.VISIBLE);
			} else {
				publishLayout.setVisibility(View.GONE);
			}
			break;

		case R.id.start_travel_btn:
			// On return, onResume reloads the profile and page 1 of trends, so a new post shows
			// up.
			int requestCode = 200;
	    	Intent data = new Intent(this, MyPublishTrendActivity.class);
	    	startActivityForResult(data, requestCode);
			break;
			
		case R.id.edit_user_button:
			Intent intent1 = new Intent(this, MyEditUserActivity.class);
			startActivity(intent1);
			break;
		case R.id.attention_button:
			// Calls loadLoverStatus for custId. On success, it hides attention_button, shows
			// detach_button and sends a RequestSender built from the signed-in user. Failure and
			// cancel only show the returned message.
			QSportsApi.loadLoverStatus(this, custId, new com.evmetix.qsports.util.ResultCallback() {

				@Override
				public void onSuccess(String result) {
					// 取消关注成功
					UiUtil2.showToast(MyUserCenterActivity.this, "已经取消关注");
					editButton.setVisibility(View.GONE);
					followButton.setVisibility(View.GONE);
					unfollowButton.setVisibility(View.VISIBLE);
					
					RequestSender sender = new RequestSender(MyUserCenterActivity.this, QSportsApplication.getCurrentUser());
					sender.send();
				}

				@Override
				public void onFailure(String errorMsg) {
					UiUtil2.showToast(MyUserCenterActivity.this, errorMsg);
				}

				@Override
				public void onCancel(String errorMsg) {
					UiUtil2.showToast(MyUserCenterActivity.this, errorMsg);
				}
				
			});
			
			break;
			
		case R.id.detach_button:
			// Mirror of the attention_button case through loadLoverDetail. On success,
			// attention_button becomes visible, detach_button is hidden and a RequestSender is
			// sent.
			QSportsApi.loadLoverDetail(this, custId, new com.evmetix.qsports.util.ResultCallback() {

				@Override
				public void onSuccess(String result) {
					// 关注成功
					UiUtil2.showToast(MyUserCenterActivity.this, "关注成功！");
					editButton.setVisibility(View.GONE);
					followButton.setVisibility(View.VISIBLE);
					unfollowButton.setVisibility(View.GONE);
					
					RequestSender sender = new RequestSender(MyUserCenterActivity.this, QSportsApplication.getCurrentUser());
					sender.send();
				}

				@Override
				public void onFailure(String errorMsg) {
					UiUtil2.showToast(MyUserCenterActivity.this, errorMsg);
				}

				@Override
				public void onCancel(String errorMsg) {
					UiUtil2.showToast(MyUserCenterActivity.this, errorMsg);
				}
				
			});
			break;

		default:
			break;
		}
	}
	
	/**
	 * Requests serviceId7001303 for custId. On success, every element of the answer array goes
	 * through bindUser in order, so with several elements the last one's values stay on screen.
	 * onResponse and onError only log and dismiss the progress indicator, so trends are not loaded
	 * on those paths.
	 */
	private void loadUserInfo() {
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId7001303);
		params.put("cust_id", custId);
		JSONObject json = AppUtils.toJsonObject(params);

		HttpReqHelper.request(this, json, ServiceIds.serviceId7001303, new ResultCallback() {

			@Override
			public void onSuccess(String resultJson) {

				JSONArray jsonArray = JsonParser.parseAnswerArray(resultJson);

				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// If getJSONObject throws, this empty object still reaches bindUser. Every
						// optString then yields "", so the header shows default images and "0"
						// counts.
						JSONObject entity = new JSONObject();
						try {
							entity = jsonArray.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						bindUser(entity);
					}
				} else if (jsonArray != null) {
					// This branch is reached only when jsonArray is not null.
					jsonArray.length();
				}
				
				LogUtil.log("MyUserCenterActivity", "MyUserCenterActivity" + "请求成功" + currentUser);
				
				// Runs after bindUser so that currentUser already holds the viewed customer's name
				// and photokey when trend rows are stamped.
				loadTrends();
				
				UiUtil2.dismissProgress();
			}

			@Override
			public void onResponse(CommonEntity entity) {
				LogUtil.log("MyUserCenterActivity", "MyUserCenterActivity" + entity.msgText);
				UiUtil2.dismissProgress();
			}

			@Override
			public void onError(String message) {
				LogUtil.log("MyUserCenterActivity", "MyUserCenterActivity" + message);
				UiUtil2.dismissProgress();
			}

		});
	}

	/**
	 * Copies the answer fields into currentUser and then renders them. For the user's own page it
	 * mutates and re-stores the application's user; otherwise it builds a fresh User. Missing keys
	 * come back from optString as "" and from optDouble as NaN.
	 */
	protected void bindUser(JSONObject entity) {
		
		if (isSelf) {
			currentUser.setBirthday(entity.optString("birthday"));
			currentUser.setPhotokey(entity.optString("photokey"));
			currentUser.setRegion_name(entity.optString("region_name"));
			currentUser.setAutograph(entity.optString("autograph"));
			currentUser.setBackgroundphoto(entity.optString("backgroundphoto"));
			
			String cor_names = entity.optString("corporation_name");
			
			// String.split on "" returns one empty element, so an empty field gives [""] rather
			// than an empty array; "a,b" gives ["a","b"].
			currentUser.setCorporation_name(cor_names.split(","));
			
			currentUser.setGender(entity.optString("gender"));
			currentUser.setRegion_code(entity.optString("region_code"));
			currentUser.setShop_name(entity.optString("shop_name").split(","));
			currentUser.setSports_type(entity.optString("sports_type").split(","));
			currentUser.setTotalpoints(entity.optDouble("totalpoints"));
			
			currentUser.setFollow_count(entity.optString("mylover"));
			currentUser.setFans_count(entity.optString("myfollowers"));

			currentUser.setName(entity.optString("name"));
			currentUser.setAge(entity.optString("age"));
			currentUser.setCust_id(entity.optString("cust_id"));
			currentUser.setCust_opendate(entity.optString("cust_opendate"));
			currentUser.setMobile(entity.optString("mobile"));
			
			QSportsApplication.setCurrentUser(currentUser);
		} else {
			currentUser = new User();
			currentUser.setBirthday(entity.optString("birthday"));
			currentUser.setPhotokey(entity.optString("photokey"));
			currentUser.setRegion_name(entity.optString("region_name"));
			currentUser.setAutograph(entity.optString("autograph"));
			currentUser.setBackgroundphoto(entity.optString("backgroundphoto"));
			
			String cor_names = entity.optString("corporation_name");
			
			currentUser.setCorporation_name(cor_names.split(","));
			
			currentUser.setGender(entity.optString("gender"));
			currentUser.setRegion_code(entity.optString("region_code"));
			currentUser.setShop_name(entity.optString("shop_name").split(","));
			currentUser.setSports_type(entity.optString("sports_type").split(","));
			currentUser.setTotalpoints(entity.optDouble("totalpoints"));
			
			currentUser.setFollow_count(entity.optString("mylover"));
			currentUser.setFans_count(entity.optString("myfollowers"));

			currentUser.setName(entity.optString("name"));
			currentUser.setAge(entity.optString("age"));
			currentUser.setCust_id(entity.optString("cust_id"));
			currentUser.setCust_opendate(entity.optString("cust_opendate"));
			currentUser.setMobile(entity.optString("mobile"));
		}
		
		if (currentUser.getPhotokey() != null && !currentUser.getPhotokey().equals("")) {
			AppUtils.loadImageDefault(currentUser.getPhotokey(), avatarImage, 1);
		} else {
			
			avatarImage.setImageResource(R.drawable.ta_default_avatar);
		}
		
		regionText.setText(currentUser.getRegion_name());
		autographText.setText(currentUser.getAutograph());
		if (currentUser.getBackgroundphoto() != null && !currentUser.getBackgroundphoto().equals("")) {
			AppUtils.loadImageAlternate(currentUser.getBackgroundphoto(), backgroundImage, 1);
		} else {
			backgroundImage.setImageResource(R.drawable.default_head);
		}
		
		// Only gender "1" selects the boy icon and background. Every other value, including "",
		// selects the girl ones.
		if (currentUser.getGender().equals("1")) {
			genderIcon.setImageResource(R.drawable.sex_boy);
			genderBackground.setBackgroundResource(R.drawable.user_age_boy_bg);
		} else {
			genderIcon.setImageResource(R.drawable.sex_girl);
			genderBackground.setBackgroundResource(R.drawable.user_age_girl_bg);
		}
		
		// totalpoints is a double, so 12 renders as "12.0" and a missing key renders as "NaN".
		pointsText.setText("积分 " + currentUser.getTotalpoints());
		
		nameText.setText(currentUser.getName());
		
		// An empty age shows "0". Below, the follow and fan counts get a leading space and also
		// fall back to "0".
		if (currentUser.getAge() != null && !currentUser.getAge().equals("")) {
			ageText.setText(currentUser.getAge());
		} else {
			ageText.setText("0" );
		}
		
		if (currentUser.getFollow_count() != null && !currentUser.getFollow_count().equals("")) {
			followCountText.setText(" " + currentUser.getFollow_count());
		} else {
			followCountText.setText(" " + "0");
		}
		
		if (currentUser.getFans_count() != null && !currentUser.getFans_count().equals("")) {
			fansCountText.setText(" " + currentUser.getFans_count());
		} else {
			fansCountText.setText(" " + "0");
		}
		
		// When the open date is empty, the previous text is kept. A value of 10 characters or
		// fewer clears the text. A longer value is formatted and cut to its first 11 characters,
		// which requires the formatted string to have at least 11.
		if (currentUser.getCust_opendate() != null && !currentUser.getCust_opendate().equals("")) {
			if (currentUser.getCust_opendate().length() > 10) {
				openDateText.setText(AppUtils.formatChineseDate(currentUser.getCust_opendate()).substring(0, 11));
			} else {
				openDateText.setText("");
			}
		}
		
		// Joins shop names with a full-width comma and no separator after the last: ["A","B"]
		// gives "A，B", and [""] gives "".
		String shops = "";
		for (int i=0; i<currentUser.getShop_name().length; i++) {
			shops += currentUser.getShop_name()[i];
			if (i != currentUser.getShop_name().length - 1) {
				shops += "，";
			}
		}
		shopText.setText(shops);
		
		// Corporation names are joined with an ASCII comma in the same way.
		String coms = "";
		for (int j=0; j<currentUser.getCorporation_name().length; j++) {
			coms += currentUser.getCorporation_name()[j];
			if (j != currentUser.getCorporation_name().length - 1) {
				coms += ",";
			}
		}
		corporationText.setText(coms);
		
		// Each non-empty sports code is parsed as an int and looked up in the "sports_type"
		// dictionary; empty entries such as the [""] from a blank field are skipped. For example,
		// "1,2" yields the two looked-up names joined by ",". A non-numeric code throws
		// NumberFormatException.
		String sports = "";
		for (int k=0; k<currentUser.getSports_type().length; k++) {
			if (currentUser != null && currentUser.getSports_type()[k] != null && !"".equals(currentUser.getSports_type()[k])) {
				sports += AppUtils.getDictionaryItem(Integer.parseInt(currentUser.getSports_type()[k]), "sports_type");
				if (k != currentUser.getSports_type().length - 1) {
					sports += ",";
				}
			}
		}
		sportsText.setText(sports);
	}

	/**
	 * Reads the "fans" flag of the first answer element. "1" sets isFollowing and shows
	 * attention_button; any other value shows detach_button. The edit button is hidden either way.
	 * A null or empty answer, a JSONException, a failure or a cancel leaves the buttons as they
	 * were.
	 */
	private void checkFollowStatus() {
		QSportsApi.queryRelation(this, custId, new com.evmetix.qsports.util.ResultCallback() {

			@Override
			public void onSuccess(String result) {
				JSONArray jsonArray = JsonParser.parseAnswerArray(result);
				if (jsonArray != null && jsonArray.length() > 0) {
					JSONObject jsonObject;
					try {
						jsonObject = (JSONObject) jsonArray.get(0);
						if ("1".equals(jsonObject.optString("fans"))) {
							isFollowing = true;
							editButton.setVisibility(View.GONE);
							followButton.setVisibility(View.VISIBLE);
							unfollowButton.setVisibility(View.GONE);
						} else {
							isFollowing = false;
							editButton.setVisibility(View.GONE);
							followButton.setVisibility(View.GONE);
							unfollowButton.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(String errorMsg) {
			}

			@Override
			public void onCancel(String errorMsg) {
			}
			
		});
		
	}
	
	/**
	 * Requests page pageNo of size pageCount for custId under serviceId7101802. All three outcomes
	 * dismiss the progress indicator and call finishRefreshDelayed, so the pull indicator is
	 * closed on success, server response and error alike.
	 */
	final void loadTrends() {
		
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId7101802);
		params.put("pageno", pageNo + "");
		params.put("pagecount", pageCount + "");
		params.put("cust_id", custId);
		JSONObject json = AppUtils.toJsonObject(params);

		HttpReqHelper.request(this, json, ServiceIds.serviceId7101802, new ResultCallback() {

			@Override
			public void onSuccess(String resultJson) {
				
				clearTrendsIfFirstPage();
				
				// Called on every successful page, before the new rows are added.
				trendAdapter.resetAgreeCounts();
				
				JSONArray jsonArray = JsonParser.parseAnswerArray(resultJson);

				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						
						try {
							// An element that fails to convert is skipped with a stack trace; the
							// rest of the page is still added.
							Resp7101802 resp = gson.fromJson(jsonArray.get(i).toString(), Resp7101802.class);
							// Every row shows the profile owner's name and avatar from
							// currentUser, which is why trends load only after bindUser.
							resp.setCust_name(currentUser.getName());
							resp.setPhotokey(currentUser.getPhotokey());
							trendItems.add(resp);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				
				trendAdapter.notifyDataSetChanged();
				
				LogUtil.log("MyUserCenterActivity", "MyUserCenterActivity" + "请求成功" + trendItems.toString());
				
				UiUtil2.dismissProgress();
				
				AppUtils.finishRefreshDelayed(refreshView);
			}

			@Override
			public void onResponse(CommonEntity entity) {
				LogUtil.log("MyUserCenterActivity", "MyUserCenterActivity" + entity.msgText);
				UiUtil2.dismissProgress();
				AppUtils.finishRefreshDelayed(refreshView);
			}

			@Override
			public void onError(String message) {
				LogUtil.log("MyUserCenterActivity", "MyUserCenterActivity" + message);
				UiUtil2.dismissProgress();
				AppUtils.finishRefreshDelayed(refreshView);
			}

		});
	}
	
	/**
	 * Only page 1 replaces the list: with pageNo 3, earlier rows stay and the new page is appended
	 * after them.
	 */
	final void clearTrendsIfFirstPage() {
		if (pageNo == 1) {
			trendItems.clear();
		}
	}
	
	

}
