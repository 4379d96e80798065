/*
 * Shows one sports club, picked by the "clubid" intent extra, and lets the current user join it,
 * post to its feed, share it, or open its settings or member list. onCreate starts separate
 * asynchronous requests, and their replies may arrive in any order. The club-info reply fills the
 * header through bindClubInfo, and the member-type reply drives setRoleVisibility. The member
 * query refills memberList and then chains into loadClubPosts, which refills clubPosts for the
 * feed list. A broadcast receiver for "UPDATE_SPORTS_CLUB" is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.evmetix.qsports.activity.sportsclub;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.CommentAdapter;
import com.evmetix.qsports.entities.Resp7101403;
import com.evmetix.qsports.entities.Resp8101009;
import com.evmetix.qsports.entities.Resp8101108;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ShareUtil;
import com.evmetix.qsports.util.IconMapper;
import com.evmetix.qsports.widget.QGridView;

import api.CommonEntity;
import api.ServiceIds;
import api.AppConfig;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Screen state lives in fields shared by the click handlers and the network callbacks, and all of
 * them run on this activity.
 */
public class SportsMyClubNewActivity extends FragmentActivity implements
		OnClickListener {
	/**
	 * Prefix used both as the log tag and at the start of each logged message.
	 */
	protected String logTag = "sportsMyClubActivity";
	/**
	 * Stays null until a loadClubInfo reply parses a row; the settings screen gets it as an extra
	 * and the share text reads its name.
	 */
	protected Resp8101009 club;
	/**
	 * Member type code from loadMemberType, set to "4" when the reply row has none; null until
	 * that reply, and forwarded to the settings and member-list screens.
	 */
	protected String memberType;

	/** 查看其它战队，则隐藏发表栏 */
	private boolean isOtherClub;
	private ImageView settingsButton;
	private ImageView shareButton;
	private TextView maxMemberView;
	private TextView clubNameView;
	private TextView sportsTypeView;
	private ImageView logoView;
	private QGridView gridView;
	/**
	 * Shows "club members (n)": set from club info, raised by one after a join, and reset to the
	 * bare label when the member query fails.
	 */
	TextView memberCountView;
	private ScrollView scrollView;
	private TextView sloganView;
	private TextView introduceView;
	private TextView noticeView;
	private TextView joinButton;
	/**
	 * Despite its name, this adapter is built over clubPosts and feeds the post list.
	 */
	CommentAdapter clubMemberAdapter;
	/**
	 * Notified each time a member reply has refilled memberList.
	 */
	ClubGridAdapter gridAdapter;
	/**
	 * Cleared and refilled on every member reply; handed as an extra to the member-list screen.
	 */
	ArrayList<Resp8101108> memberList = new ArrayList<Resp8101108>();
	private Intent clubSetIntent;
	private ListView memberListView;
	/**
	 * Stays 1 in this class, so every loadClubPosts reply replaces the feed rather than appending
	 * to it.
	 */
	int pageNo = 1;

	String clubId;
	List<Resp7101403> clubPosts = new ArrayList<Resp7101403>();
	LinearLayout contentLayout;
	LinearLayout publishLayout;
	/**
	 * Dim backdrop shown while the publish panel is open; tapping it closes the panel.
	 */
	View overlayView;
	EditText publishEditText;

	private TextView submitButton;
	private LinearLayout publishEntryLayout;
	private RelativeLayout membersEntryLayout;
	private ClubUpdateReceiver updateReceiver;
	private RelativeLayout membersLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_sportsclub_waiting_clubinfo);
		updateReceiver = new ClubUpdateReceiver(this);
		// Registered before any request starts; onDestroy unregisters it.
		registerReceiver(updateReceiver, new IntentFilter(
				"UPDATE_SPORTS_CLUB"));
		// Must run before initViews and the loads, which read isOtherClub and clubId.
		readIntentExtras();
		initViews();
		loadClubInfo();
		loadMemberType();
		// An empty keyword asks for every member, and the reply also starts the feed load.
		loadMembers("");
		bindClickListeners();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		isOtherClub = intent.getBooleanExtra("otherClub", false);
		clubId = intent.getStringExtra("clubid");
	}

	private void initViews() {
		((TextView) findViewById(R.id.titlebar_text_label)).setText("战队详情");
		settingsButton = (ImageView) findViewById(R.id.club_set);
		shareButton = (ImageView) findViewById(R.id.club_share);
		// Both header buttons start hidden until setRoleVisibility shows the one that fits the
		// user's role.
		shareButton.setVisibility(View.GONE);
		settingsButton.setVisibility(View.GONE);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		publishLayout = (LinearLayout) findViewById(R.id.club_publish_layout);
		publishEditText = (EditText) findViewById(R.id.club_publish_content);
		submitButton = (TextView) findViewById(R.id.submit_button);
		overlayView = findViewById(R.id.beijing);
		joinButton = (TextView) findViewById(R.id.join_button);
		publishEntryLayout = (LinearLayout) findViewById(R.id.publish_layout);
		clubNameView = (TextView) findViewById(R.id.club_name);
		sportsTypeView = (TextView) findViewById(R.id.sports_type);
		logoView = (ImageView) findViewById(R.id.head_img);
		gridView = (QGridView) findViewById(R.id.gridview);
		gridAdapter = new ClubGridAdapter(this);
		gridView.setAdapter(gridAdapter);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		memberCountView = (TextView) findViewById(R.id.member_count);
		membersLayout = (RelativeLayout) findViewById(R.id.members_layout);
		if (isOtherClub) {
			publishLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			membersLayout.setVisibility(View.GONE);
		}

		sloganView = (TextView) findViewById(R.id.slogan);
		introduceView = (TextView) findViewById(R.id.introduce);
		noticeView = (TextView) findViewById(R.id.notice);
		memberListView = (ListView) findViewById(R.id.club_list);
		// clubPosts is shared by reference, so the callbacks change that list in place and then
		// notify the adapter.
		clubMemberAdapter = new CommentAdapter(this, clubPosts);
		memberListView.setAdapter(clubMemberAdapter);
		overlayView = findViewById(R.id.beijing);
		maxMemberView = (TextView) findViewById(R.id.max_member);
		membersEntryLayout = (RelativeLayout) findViewById(R.id.members_entry_layout);
		// Gives this text view initial focus, so focus does not start on another focusable view
		// such as publishEditText.
		maxMemberView.setFocusable(true);
		maxMemberView.setFocusableInTouchMode(true);
		maxMemberView.requestFocus();
		maxMemberView.requestFocusFromTouch();

	}

	/**
	 * Requires club to be non-null; its only shown caller checks that first.
	 */
	final void bindClubInfo() {
		clubNameView.setText(club.getCorp_name());
		// Shows the sports type's text from the "sports_type" dictionary, with an icon from
		// IconMapper drawn to its left.
		sportsTypeView.setText(AppUtils.getDictionaryItem(club.getSports_type(),
				"sports_type"));
		UiUtil.setDrawableLeft(sportsTypeView, this,
				IconMapper.getIconRes(club.getSports_type()), 2);
		// A null or empty photo key falls back to the default head image.
		if (club.getPhoto_key() != null && !club.getPhoto_key().equals("")) {
			AppUtils.loadImageDefault(club.getPhoto_key(), logoView, 1);
		} else {
			logoView.setImageResource(R.drawable.head_default);
		}
		// Empty slogan, introduction or notice each get a placeholder that says the club has none
		// yet.
		if (!TextUtils.isEmpty(club.getSlogon())) {
			sloganView.setText(club.getSlogon());
		} else {
			sloganView.setText("我们暂时没有战队宣言~");
		}
		if (!TextUtils.isEmpty(club.getIntroduce())) {
			introduceView.setText(club.getIntroduce());

		} else {
			introduceView.setText("我们暂时没有战队介绍~");
		}
		if (!TextUtils.isEmpty(club.getNotice())) {
			noticeView.setText(club.getNotice());

		} else {
			noticeView.setText("我们暂时没有战队公告~");
		}
		// The empty-string concatenation turns the number into text; setText with a bare int would
		// be read as a resource id.
		maxMemberView.setText(club.getMax_member_num() + "");
		memberCountView.setText("战队成员(" + club.getMember_count() + ")");

	}

	/***
	 * 按成员类型显示或隐藏分享、设置、发表、申请加入和成员栏；类型为空时按 4（非成员）处理
	 */
	final void setRoleVisibility(String memberType) {
		// parseInt throws on text that is not a number, and a number outside 1 to 4 changes no
		// view through the default branch.
		int member_type = 4;
		if (!TextUtils.isEmpty(memberType)) {
			member_type = Integer.parseInt(memberType);
		}
		switch (member_type) {
		// Type 1 gets share and the publish entry. Types 2 and 3 get settings instead of share,
		// and type 4 gets only the join button, with the members bar hidden. Every case hides the
		// publish panel.
		case 1:
			shareButton.setVisibility(View.VISIBLE);
			settingsButton.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			publishLayout.setVisibility(View.GONE);
			publishEntryLayout.setVisibility(View.VISIBLE);
			joinButton.setVisibility(View.GONE);
			membersLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
		case 3:
			shareButton.setVisibility(View.GONE);
			settingsButton.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			publishLayout.setVisibility(View.GONE);
			publishEntryLayout.setVisibility(View.VISIBLE);
			joinButton.setVisibility(View.GONE);
			membersLayout.setVisibility(View.VISIBLE);
			break;
		case 4:
			shareButton.setVisibility(View.GONE);
			settingsButton.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			publishLayout.setVisibility(View.GONE);
			publishEntryLayout.setVisibility(View.GONE);
			joinButton.setVisibility(View.VISIBLE);
			membersLayout.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	private void bindClickListeners() {
		settingsButton.setOnClickListener(this);
		joinButton.setOnClickListener(this);
		publishEntryLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		overlayView.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		// Opens the member list only once a member reply has filled memberList. A tap before that,
		// or after a failed query, only shows a "no member info, try again" toast.
		membersEntryLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (memberList != null && memberList.size() > 0) {
					Intent intent = new Intent(SportsMyClubNewActivity.this,
							MyClubMembersActivity.class);
					intent.putExtra("clubid", clubId);
					intent.putExtra("memberlist", memberList);
					intent.putExtra("membertype", memberType);
					startActivity(intent);
				} else {
					UiUtil2.showToast(SportsMyClubNewActivity.this,
							"未查到成员信息，请重试！");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Fetched on every click, but only the backdrop and submit branches use it.
		InputMethodManager manager = (InputMethodManager) SportsMyClubNewActivity.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		switch (v.getId()) {
		case R.id.club_set:

			// When QSportsApplication.refreshRequired is false, a tap on settings does nothing.
			if (QSportsApplication.refreshRequired) {
				clubSetIntent = new Intent(SportsMyClubNewActivity.this,
						SportsClubsetCAPActivity.class);
				clubSetIntent.putExtra("club", club);
				clubSetIntent.putExtra("membertype", memberType);
				startActivity(clubSetIntent);
			}
			break;
		case R.id.club_share:
			// Share text joins the current user's name and the club name; the link carries the
			// user's promote key as the "userkey" parameter, so the user and the club must already
			// be loaded.
			OnekeyShare share = ShareUtil
					.createShare(
							SportsMyClubNewActivity.this,
							"运动猿",
							QSportsApplication.getCurrentUser().getName() + "在运动猿上加入了战队【"
									+ club.getCorp_name() + "】,一起来加入吧！",
							AppConfig.SHARE_URL + "?userkey="
									+ QSportsApplication.getCurrentUser().getPromotekey(),
							AppConfig.SHARE_IMAGE);
			share.setCallback(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					UiUtil2.showToast(getApplicationContext(), "分享失败");
				}

				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> res) {
					UiUtil2.showToast(getApplicationContext(), "分享成功");

					// A successful share is also recorded against the club's id.
					QSportsApi.recordShare(SportsMyClubNewActivity.this, club.getId(),
							"1", "8", null);
				}

				@Override
				public void onCancel(Platform platform, int action) {
					UiUtil2.showToast(getApplicationContext(), "分享已取消");
				}
			});
			share.show(SportsMyClubNewActivity.this);
			break;
		case R.id.join_button:
			// Joining and opening the publish panel both go through AppUtils.checkLogin first.
			if (AppUtils.checkLogin(this)) {
				joinClub();
			}
			break;
		case R.id.publish_layout:
			if (AppUtils.checkLogin(this)) {
				// Swaps the content for the publish panel and shows the backdrop; the backdrop or
				// a successful post swaps them back.
				contentLayout.setVisibility(View.GONE);
				publishLayout.setVisibility(View.VISIBLE);
				overlayView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.beijing:
			contentLayout.setVisibility(View.VISIBLE);
			// Hides the keyboard using the window token of whichever view holds focus.
			manager.hideSoftInputFromWindow(
					SportsMyClubNewActivity.this.getCurrentFocus()
							.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			publishLayout.setVisibility(View.GONE);
			overlayView.setVisibility(View.GONE);
			break;
		case R.id.submit_button:
			manager.hideSoftInputFromWindow(
					SportsMyClubNewActivity.this.getCurrentFocus()
							.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			if (!TextUtils.isEmpty(publishEditText.getText())) {
				publishPost();
			} else {
				UiUtil2.showToast(this, "发表内容为空！");
			}
			break;
		}
	}

	/**
	 * Closes the screen. It is public with a single View parameter, the form Android needs for a
	 * handler named in a layout's onClick attribute.
	 */
	public void BtnBakOnClick(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends the club id together with the current user's customer id and region code.
	 */
	private void joinClub() {
		UiUtil2.showProgress(this, "努力加载中...", false);
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId8101109);
		params.put("corp_id", clubId);
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		params.put("acc_way", "1");
		params.put("region_code",
				QSportsApplication.getCurrentUser().getRegion_code());
		HttpReqHelper.request(this, AppUtils.toJsonObject(params),
				ServiceIds.serviceId8101109, new ResultCallback() {

					@Override
					public void onSuccess(String jsonData) {
						LogUtil.log(logTag, logTag + "请求成功");
						UiUtil2.showToast(SportsMyClubNewActivity.this,
								"欢迎加入该战队！");
						UiUtil2.dismissProgress();
						// Reloads the member type and the members, and at once applies role 1 so
						// the screen changes before those replies return. The member-type reply
						// then applies whatever type the server gives.
						loadMemberType();
						loadMembers("");
						setRoleVisibility("1");
						if (club != null) {
							// Counts from the cached club, which is not itself updated. With a
							// member_count of 5, for example, the label reads "(6)".
							int member_count = club.getMember_count() + 1;
							memberCountView.setText("战队成员(" + member_count + ")");
						}

					}

					@Override
					public void onResponse(CommonEntity error) {
						LogUtil.log(logTag, logTag + error.msgText);
						UiUtil2.dismissProgress();
						UiUtil2.showToast(SportsMyClubNewActivity.this,
								"申请失败！" + error.msgText);
					}

					@Override
					public void onError(String error) {
						LogUtil.log(logTag, logTag + error);
						UiUtil2.dismissProgress();
						UiUtil2.showToast(SportsMyClubNewActivity.this,
								"申请失败，请重试！");
					}
				});
	}

	final void loadMemberType() {
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId7101101);
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		params.put("corp_id", clubId);
		HttpReqHelper.request(this, AppUtils.toJsonObject(params),
				ServiceIds.serviceId7101101, new ResultCallback() {

					@Override
					public void onSuccess(String jsonData) {
						// A missing or empty array returns early, leaving memberType and the
						// current visibilities as they were.
						JSONArray jsonArray = JsonParser.parseAnswerArray(jsonData);
						if (jsonArray == null || jsonArray.length() <= 0) {
							return;
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							try {
								// Takes member_type from the first row and maps an empty value to
								// "4", the non-member case.
								memberType = jsonArray.getJSONObject(0)
										.optString("member_type");
								if (memberType == null || memberType.equals("")) {
									memberType = "4";
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						setRoleVisibility(memberType);
						LogUtil.log(logTag, logTag + "请求成功");

					}

					@Override
					public void onResponse(CommonEntity error) {
						// Failures are only logged, so the layout keeps its initViews state.
						LogUtil.log(logTag, logTag + error.msgText);

					}

					@Override
					public void onError(String error) {
						LogUtil.log(logTag, logTag + error);

					}
				});
	}

	final void loadClubInfo() {
		// Each of the three callbacks dismisses this progress dialog.
		UiUtil2.showProgress(this, "正在加载...", true);
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId8101009);
		params.put("id", clubId);
		// Only this request wraps the JSON parameters in buildRequestBody before sending.
		HttpReqHelper.request(this, AppUtils.buildRequestBody(AppUtils.toJsonObject(params)),
				ServiceIds.serviceId8101009, new ResultCallback() {

					@Override
					public void onSuccess(String jsonData) {
						UiUtil2.dismissProgress();
						JSONArray jsonArray = JsonParser.parseAnswerArray(jsonData);
						if (jsonArray != null && jsonArray.length() > 0) {
							// Rows are parsed one by one into club, so the last row that parses is
							// the one kept; a row that fails to parse is printed and skipped.
							for (int i = 0; i < jsonArray.length(); i++) {
								Gson gson = new Gson();
								try {
									club = gson.fromJson(jsonArray.get(i)
											.toString(), Resp8101009.class);
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
						// Skipped when the reply held no rows and club was never assigned.
						if (club != null) {
							bindClubInfo();
						}
						LogUtil.log(logTag, logTag + "请求成功");

					}

					@Override
					public void onResponse(CommonEntity error) {
						UiUtil2.dismissProgress();

						LogUtil.log(logTag, logTag + error.msgText);

					}

					@Override
					public void onError(String error) {
						UiUtil2.dismissProgress();

						LogUtil.log(logTag, logTag + error);
					}
				});
	}

	final void loadMembers(String inputKeyword) {
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId8101108);
		params.put("id", clubId);
		// The name filter; both shown callers pass an empty string.
		params.put("name", inputKeyword);
		// Asks for page 1 with up to 1000 members, so one request is meant to bring in the whole
		// club.
		params.put("pageno", 1 + "");
		params.put("pagecount", "1000");
		HttpReqHelper.request(this, AppUtils.toJsonObject(params),
				ServiceIds.serviceId8101108, new ResultCallback() {

					@Override
					public void onSuccess(String jsonData) {
						UiUtil2.dismissProgress();
						// Both lists are cleared before parsing, so a reload replaces them rather
						// than adding duplicates.
						memberList.clear();
						adminCustIds.clear();
						JSONArray jsonArray = JsonParser.parseAnswerArray(jsonData);
						if (jsonArray != null && jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								Gson gson = new Gson();
								Resp8101108 resp;
								try {
									try {
										resp = gson.fromJson(
												jsonArray.get(i).toString(),
												Resp8101108.class);
										memberList.add(resp);
										// Member types "2" and "3", the ones setRoleVisibility
										// treats as settings roles, also add the member's customer
										// id to adminCustIds.
										if (resp.getMember_type().equals("2")
												|| resp.getMember_type()
														.equals("3")) {
											adminCustIds.add(resp.getCust_id());
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								}

							}
						}
						gridAdapter.notifyDataSetChanged();
						// The feed load follows every outcome of the member query, including both
						// failure branches.
						loadClubPosts();

					}

					@Override
					public void onResponse(CommonEntity error) {
						UiUtil2.dismissProgress();

						LogUtil.log(logTag, logTag + error.msgText);
						UiUtil2.showToast(SportsMyClubNewActivity.this,
								"查询战队成员失败," + error.msgText);
						// On failure the label loses its count and shows only "club members".
						memberCountView.setText("战队成员");
						loadClubPosts();
					}

					@Override
					public void onError(String error) {
						UiUtil2.dismissProgress();
						LogUtil.log(logTag, logTag + error);
						UiUtil2.showToast(SportsMyClubNewActivity.this,
								"查询战队成员失败," + error);
						memberCountView.setText("战队成员");
						loadClubPosts();
					}
				});
	}

	// 发表
	private void publishPost() {

		UiUtil2.showProgress(this, "努力加载中,请稍后...", true);

		// Sends the post text with leading and trailing spaces trimmed, tied to this club's id.
		QSportsApi.submitComment(this, "5",
				clubId, // 战队ID
				"0",
				publishEditText.getText().toString().trim(), 0, "",
				new com.evmetix.qsports.util.ResultCallback() {
					@Override
					public void onSuccess(String jsonData) {
						// On success the panel closes, the text is cleared, the content comes back
						// and the feed reloads. On failure the panel stays open with the text
						// kept, so the user can submit again.
						overlayView.setVisibility(View.GONE);
						publishLayout.setVisibility(View.GONE);
						publishEditText.setText("");
						contentLayout.setVisibility(View.VISIBLE);
						UiUtil2.dismissProgress();
						// 刷新页面
						loadClubPosts();
					}

					@Override
					public void onFailure(String message) {
						LogUtil.log(logTag, message);
						UiUtil2.showToast(SportsMyClubNewActivity.this,
								message);
						UiUtil2.dismissProgress();
					}

					@Override
					public void onCancel(String message) {
						LogUtil.log(logTag, message);
						UiUtil2.dismissProgress();
					}
				});
	}

	final void loadClubPosts() {
		// 获取动态列表
		QSportsApi.loadComments(this, "5", clubId, pageNo + "", "100",
				new com.evmetix.qsports.util.ResultCallback() {
					@Override
					public void onSuccess(String jsonData) {
						Gson gson = new Gson();
						Type type = new TypeToken<List<Resp7101403>>() {
						}.getType();
						List<Resp7101403> clubPost = null;
						LogUtil.log(logTag, jsonData);
						// On page 1 the list is cleared first, so the reply replaces the feed.
						if (pageNo == 1) {
							clubPosts.clear();
						}
						if (jsonData != null) {
							JSONArray jsonArray = JsonParser
									.parseAnswerArray(jsonData);
							if (jsonArray != null && jsonArray.length() > 0) {
								// Gson gets a TypeToken for the list type because a plain List
								// class carries no element type at runtime.
								clubPost = gson.fromJson(jsonArray.toString(),
										type);
								clubPosts.addAll(clubPost);
							}

						}
						// Notified even when nothing was added, so a cleared feed also shows as
						// empty.
						clubMemberAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String message) {
						LogUtil.log(logTag, logTag + message);
						UiUtil2.dismissProgress();
					}

					@Override
					public void onCancel(String message) {
						LogUtil.log(logTag, logTag + message);
						UiUtil2.dismissProgress();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; leaving a registered receiver behind would leak
		// this activity.
		unregisterReceiver(updateReceiver);
	}

	/**
	 * Customer ids of members with type 2 or 3, rebuilt on each member reply.
	 */
	List<String> adminCustIds = new ArrayList<String>();
}
