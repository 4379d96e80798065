/*
 * Shows the detail screen for one sports appointment that arrives in the launching Intent under
 * "item": a list header carries the creator, time, place, headcount, photos and joined-user
 * avatars, and the list body holds comments. onCreate fills the header from the appointment, then
 * starts three requests: join status, photos and comments. When join status returns, it sets
 * `state`, `isJoin` and `isCreate`, then loads joined users and updates the sign-up buttons.
 * Sign-up and cancel reload joined users when they succeed. Liking and commenting go through
 * QSportsApi and send a "change_userinfo" broadcast afterwards.
 */
package com.evmetix.qsports.activity.sportsclub;

import api.ApiUrls;
import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.my.MyUserCenterActivity;
import com.evmetix.qsports.adapter.CommentAdapter;
import com.evmetix.qsports.entities.Resp7101403;
import com.evmetix.qsports.entities.Resp8301004;
import com.evmetix.qsports.entities.Resp8301103;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.IconMapper;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ShareUtil;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.RoundedRectImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SportsYYDDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Replaced in onCreate by the Serializable "item" extra; this default survives only if reading
	 * the extra throws. Most methods call its getters without checking for null.
	 */
	Resp8301004 appointment = new Resp8301004();

	private TextView tvJoinCount;
	private LinearLayout rootLayout;
	LinearLayout bottomBar;
	LinearLayout commentInputLayout;// 评论部分的layout
	EditText commentEdit;
	private TextView sendButton;
	/**
	 * Shown together with the comment input; tapping it closes the input and brings the bottom bar
	 * back.
	 */
	View overlayView;
	private ListView listView;
	private LinearLayout headerView;
	private LinearLayout avatarContainer;
	/**
	 * Prefix for every log line written by the request callbacks.
	 */
	protected String tag = getClass().getSimpleName();
	CommentAdapter commentAdapter;
	
	private LinearLayout photoContainer;
	private LinearLayout applicantsLayout;
	private TextView titleText;
	private RoundedRectImageView photoImage;
	private ImageView sexIcon;
	private TextView ageText;
	private LinearLayout sexLayout;
	private TextView nameText;
	ImageView likeIcon;
	private TextView dateText;
	private TextView addressText;
	private TextView personText;
	private TextView remarkText;
	private TextView sportTypeText;
	private TextView noticeText;
	TextView tvCommentCount, tvAgreeCount;
	private View likeLayout;
	private LinearLayout commentLayout;
	private RelativeLayout creatorLayout;
	TextView signUpButton;
	TextView cancelButton;
	private LinearLayout shareLayout;
	private LinearLayout commentButton;
	/**
	 * Parsed once in initViews; after a successful comment the counter shows this value plus one.
	 */
	int commentCount;
	/**
	 * Starts as "" rather than null because loadApplicants calls isCreate.equals("1") and may run
	 * before join status has arrived.
	 */
	protected String isCreate = "";
	/**
	 * Null until join status succeeds; it is only compared through "1".equals, which is null-safe.
	 */
	protected String isJoin;
	/**
	 * Sent as "pageno" to the joined-user service. It is not changed in this class, so every
	 * request asks for the first page.
	 */
	private int pageNo = 1;// 第几页
	/**
	 * A page size of 10000 lets one request return the whole joined-user list.
	 */
	private int pageCount = 10000;// 每页的条数
	/**
	 * Cleared and refilled on every successful joined-user load; also passed whole to
	 * SportsApplicationUserActivity.
	 */
	ArrayList<Resp8301103> joinedUsers = new ArrayList<Resp8301103>();
	List<String> photoUrls = new ArrayList<String>();
	/**
	 * The list backing the CommentAdapter. Comment pages are appended here, and the list is
	 * cleared when page 1 is loaded.
	 */
	List<Resp7101403> applicants = new ArrayList<Resp7101403>();
	/**
	 * Starts from the "myyyyd_state" extra, then loadJoinStatus overwrites it with "myyyd_create",
	 * "myyyd_applys" or "myyyd_normal".
	 */
	String state;
	/**
	 * Comment page number, 10 items per page: reset to 1 by a header pull and after sending a
	 * comment, incremented by a footer pull.
	 */
	int page = 1;// 第几页
	private String message;
	private String genderLimit;
	PullToRefreshView pullToRefreshView;

	/**
	 * Views must be found in initViews before setListeners attaches to them, and before the
	 * requests start, since their callbacks write into those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sports_detail);
		try {
			// A failing cast is caught here and the default instance is kept; a missing extra
			// makes getSerializableExtra return null instead.
			appointment = (Resp8301004) getIntent().getSerializableExtra("item");
		} catch (Exception e) {
			e.printStackTrace();
		}
		state = getIntent().getStringExtra("myyyyd_state");
		initViews();
		setListeners();
		loadJoinStatus();
		loadPhotos();
		loadComments();
	}
	/**
	 * Making the photo focusable in touch mode is what lets requestFocus succeed on a touch
	 * device, so focus lands on the photo at each resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		photoImage.setFocusable(true);
		photoImage.setFocusableInTouchMode(true);
		photoImage.requestFocus();
	}

	/**
	 * Finds the header and activity views and binds every appointment field shown in the header;
	 * runs only from onCreate.
	 */
	private void initViews() {
		pullToRefreshView = (PullToRefreshView) findView(R.id.pull_refresh_view);
		// rootLayout is still null at this point, so the header comes back unattached; it is later
		// added to the ListView as its header.
		headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_sports_detail_header, rootLayout);

		setTitleText("约运动详情");
		avatarContainer = (LinearLayout) headerView.findViewById(R.id.avatar_container);
		photoContainer = (LinearLayout) headerView.findViewById(R.id.photoContainer);
		applicantsLayout = (LinearLayout) headerView.findViewById(R.id.applicantLayout);
		titleText = (TextView) headerView.findViewById(R.id.title_text);
		photoImage = (RoundedRectImageView) headerView.findViewById(R.id.photo_image);
		sexIcon = (ImageView) headerView.findViewById(R.id.sex_icon);
		ageText = (TextView) headerView.findViewById(R.id.age_text);
		sexLayout = (LinearLayout) headerView.findViewById(R.id.sex_layout);
		nameText = (TextView) headerView.findViewById(R.id.name_text);
		dateText = (TextView) headerView.findViewById(R.id.date_text);
		addressText = (TextView) headerView.findViewById(R.id.address_text);
		personText = (TextView) headerView.findViewById(R.id.person_text);
		remarkText = (TextView) headerView.findViewById(R.id.remark_text);
		sportTypeText = (TextView) headerView.findViewById(R.id.sport_type_text);
		noticeText = (TextView) headerView.findViewById(R.id.notice_text);
		tvCommentCount = (TextView) headerView.findViewById(R.id.tv_comment_ount);
		commentLayout = (LinearLayout) headerView.findViewById(R.id.comment_linear);
		tvAgreeCount = (TextView) headerView.findViewById(R.id.tv_like_ount);
		likeIcon = (ImageView) headerView.findViewById(R.id.like_icon);
		likeLayout = headerView.findViewById(R.id.like_linear);
		// These four controls are in the activity layout, not in the header, so they are looked up
		// on the activity itself.
		signUpButton = (TextView) findViewById(R.id.sign_up_button);
		cancelButton = (TextView) findViewById(R.id.cancel_sign_up_button);
		shareLayout = (LinearLayout) findViewById(R.id.share_linear);
		commentButton = (LinearLayout) findViewById(R.id.comment_btn);

		tvJoinCount = (TextView) headerView.findViewById(R.id.tv_join_count);

		rootLayout = (LinearLayout) findView(R.id.root);
		bottomBar = (LinearLayout) findView(R.id.title_layout);
		commentInputLayout = (LinearLayout) findView(R.id.comment_layout);
		commentEdit = (EditText) findView(R.id.edit_comment);
		sendButton = (TextView) findView(R.id.send_btn);
		overlayView = findView(R.id.overlay);

		listView = (ListView) findView(R.id.list_view);
		creatorLayout = (RelativeLayout) headerView.findViewById(R.id.creator_layout);
		// The header is added before setAdapter, an order older ListView versions require.
		listView.addHeaderView(headerView);
		// The adapter shares the applicants list, so loadComments only has to change the list and
		// call notifyDataSetChanged.
		commentAdapter = new CommentAdapter(this, applicants);
		listView.setAdapter(commentAdapter);
		addressText.setText(appointment.getAddress());

		nameText.setText(appointment.getName());
		AppUtils.loadImageDefault(appointment.getPhotokey(), photoImage, 1);
		// A null or empty like count is shown as "0".
		if(appointment.getAgrees() != null && !appointment.getAgrees().equals("")){
			tvAgreeCount.setText(appointment.getAgrees());
		}else{
			tvAgreeCount.setText("0");
		}
		if (null!=appointment&&null!=appointment.getComments()&&!appointment.getComments().equals("")) {
			// A non-numeric count makes parseInt throw, and no catch surrounds this call.
			commentCount = Integer.parseInt(appointment.getComments());
			tvCommentCount.setText(commentCount + "");
		} else {
			tvCommentCount.setText("0");
		}

		// Only "1" gets the male icon and blue badge; any other value, null included, gets the
		// female icon and red badge.
		if ("1".equals(appointment.getSex())) {
			sexIcon.setImageResource(R.drawable.t_p_male);
			sexLayout.setBackgroundResource(R.drawable.bg_age_blue);
		} else {
			sexIcon.setImageResource(R.drawable.t_p_female);
			sexLayout.setBackgroundResource(R.drawable.bg_age_red);
		}
		ageText.setText(appointment.getAge() + "");
		titleText.setText(appointment.getTitle());

		try {
			// Looks up the dictionary text for the numeric sports type and shows only its first
			// character; a non-numeric type is caught below and the label stays unset.
			this.sportTypeText.setText(AppUtils.getDictionaryItem(
					Integer.parseInt(appointment.getSports_type()),
					"sports_type").substring(0, 1));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// 性别限制
		if (appointment.getGender().equals("1")) {
			genderLimit = "限男性";
		} else if (appointment.getGender().equals("2")) {
			genderLimit = "限女性";
		} else {
			genderLimit = "男女不限";
		}

		try {
			// Colours the sports-type label with the colour mapped from the same numeric type,
			// using a corner radius of 2.
			UiUtil.createRoundedBackgroundWithRadius(this.sportTypeText, this,
					IconMapper.getSportsTypeColor(Integer.parseInt(appointment
							.getSports_type())), 2);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		LogUtil.log("devuser",
				"yydtime" + AppUtils.formatDateTime(appointment.getStart_datetime())
						+ appointment.getStart_datetime());
		// Renders the range as "<start>到<end>", each end in the short date format.
		dateText.setText(AppUtils.formatDateTimeShort(appointment.getStart_datetime())
				+ "到" + AppUtils.formatDateTimeShort(appointment.getEnd_datetime()));
		// Places still open = total minus joined; for example, total "6" and joined "4" give 2.
		// Either value being non-numeric throws.
		int differper = Integer.parseInt(appointment.getTotalperson())
				- Integer.parseInt(appointment.getJoinperson());
		// Any pay code other than "1", "2" or "3" keeps this default label.
		String paytype = "败者付";
		if (appointment.getPay_type().equals("1")) {
			paytype = "我请客";
		} else if (appointment.getPay_type().equals("2")) {
			paytype = "求请客";
		} else if (appointment.getPay_type().equals("3")) {
			paytype = "AA制";
		}
		// With 6 total, 4 joined, pay type "3" and gender "0", this reads "共6人， 差2人 AA制 男女不限".
		personText.setText("共" + appointment.getTotalperson() + "人，" + " 差" + differper + "人 "
				+ paytype + " " + genderLimit);
		remarkText.setText(appointment.getRemark());
		noticeText.setText(AppUtils.formatRelativeTime(appointment.getNotice_datetime()) + "发布");
	}

	/**
	 * The creator sees neither button, a joined user sees only cancel, and everyone else sees only
	 * sign-up. An activity_status other than "1" then hides cancel and greys out and disables
	 * sign-up; in the creator case sign-up stays hidden.
	 */
	final void updateSignUpState() {
		if ("myyyd_create".equals(state)) {
			signUpButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		} else if ("myyyd_applys".equals(state)) {
			signUpButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			signUpButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
		}

		if (!"1".equals(appointment.getActivity_status())) {
			cancelButton.setVisibility(View.GONE);
			signUpButton.setBackgroundColor(getResources().getColor(R.color.common_black_title));
			signUpButton.setEnabled(false);
		}

	}

	/** 设置相应的监听事件 */
	private void setListeners() {
		// Every click is routed to onClick on this activity; the two pull handlers below reload
		// data directly.
		signUpButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		applicantsLayout.setOnClickListener(this);
		avatarContainer.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		overlayView.setOnClickListener(this);
		likeLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		creatorLayout.setOnClickListener(this);

		pullToRefreshView.setOnHeaderRefreshListener(new LoadMoreListener() {

			@Override
			public void onLoadMore(PullToRefreshView view) {
				// A header pull starts comments again from page 1 and reloads all joined users.
				page = 1;
				loadComments();
				loadApplicants();
			}
		});
		pullToRefreshView
				.setOnFooterRefreshListener(new RefreshListener() {

					@Override
					public void onRefresh(PullToRefreshView view) {
						// A footer pull asks for the next comment page, which loadComments
						// appends. Joined users are reloaded in full, because their page number
						// does not follow `page`.
						page++;
						loadComments();
						loadApplicants();
					}
				});
	}

	/***
	 * 按钮监听事件*/
	@Override
	public void onClick(View view) {
		// Dispatches each click by view id; the input method manager is fetched on every click for
		// the keyboard cases.
		InputMethodManager onclickimm = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		switch (view.getId()) {
		// Both avatar areas open the joined-user list, passing the loaded users and the
		// appointment id.
		case R.id.applicantLayout:// 所有报名人的头像
		case R.id.avatar_container:// 所有报名人的头像
			Intent intent = new Intent(SportsYYDDetailActivity.this,
					SportsApplicationUserActivity.class);
			intent.putExtra("item", joinedUsers);
			intent.putExtra("appoint_id", appointment.getId());
			startActivity(intent);
			break;
		case R.id.creator_layout:// 创建者信息
			Intent intent2 = new Intent(SportsYYDDetailActivity.this,
					MyUserCenterActivity.class);
			intent2.putExtra("cust_id", appointment.getCust_id());
			startActivity(intent2);
			break;
		// Tapping the overlay cancels commenting: the bottom bar comes back, the keyboard is
		// hidden and the input and overlay are hidden.
		case R.id.overlay:
			bottomBar.setVisibility(View.VISIBLE);
			onclickimm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			commentInputLayout.setVisibility(View.GONE);
			overlayView.setVisibility(View.GONE);
			break;
		// The keyboard is hidden before the comment is submitted.
		case R.id.send_btn:
			onclickimm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			sendComment();
			break;
		case R.id.like_linear:// 点赞
			// Requires a logged-in user. The like is saved with type "4", the appointment id and a
			// formatted current time.
			if(AppUtils.checkLogin(this)){
				QSportsApi.saveAgreement(this, QSportsApplication.getCurrentUser().getCust_id(), "4", 
						appointment.getId(), AppUtils.formatCurrentTime(14), "", new com.evmetix.qsports.util.ResultCallback() {
							
							@Override
							public void onSuccess(String response) {
								likeIcon.setImageResource(R.drawable.liked);
								if(appointment.getAgrees() != null && !appointment.getAgrees().equals("")){
									tvAgreeCount.setText(Integer.parseInt(appointment.getAgrees())+ 1 + "");
								}else{
									tvAgreeCount.setText("1");
								}
								SportsYYDDetailActivity.this.sendBroadcast(new Intent("change_userinfo"));
							}
							
							@Override
							public void onFailure(String reason) {
								UiUtil2.showToast(SportsYYDDetailActivity.this, "点赞失败：" + reason);
							}

							@Override
							public void onCancel(String reason) {
								
							}
						});
			}
			break;
		case R.id.comment_linear:
		// Requires login; swaps the bottom bar for the comment input and shows the overlay that
		// can dismiss it.
		case R.id.comment_btn:// 评论
			if(AppUtils.checkLogin(this)){
				bottomBar.setVisibility(View.GONE);
				commentInputLayout.setVisibility(View.VISIBLE);
				overlayView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.share_linear:// 分享
			// The share text names the creator, the address and the title, and links to the app
			// download URL.
			ShareUtil.share(this, appointment.getTitle(), appointment.getName()
					+ "在" + appointment.getAddress() + "参加了【"
					+ appointment.getTitle() + "】活动,赶快来参加吧!", ApiUrls.appDownloadUrl);
			break;
		case R.id.sign_up_button:
			// Sign-up is only sent when the login check passes; cancel below calls the service
			// without that check.
			if(AppUtils.checkLogin(this)){
				signUp();
			}
			break;
		case R.id.cancel_sign_up_button:
			cancelSignUp();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示报名用户
	 * */
	protected void showJoinedUsers() {
		// Sets the "N人" count label and rebuilds the avatar row from scratch, so repeated loads do
		// not stack avatars. With more than 10 users, only the first 10 are considered and users
		// with a null photo key are skipped. For example, 15 users show "15人" and at most 10
		// avatars.
		if (joinedUsers.size() == 0) {
			tvJoinCount.setText("0人");
		} else {
			tvJoinCount.setText(joinedUsers.size() + "人");
		}
		int userSize = joinedUsers.size();
		avatarContainer.removeAllViews();
		if (userSize > 10) {
			for (int i = 0; i < 10; i++) {
				RelativeLayout relativeLayout = (RelativeLayout) this
						.getLayoutInflater()
						.inflate(R.layout.user_item_photo, null);
				ImageView ivPhoto = (ImageView) relativeLayout
						.findViewById(R.id.user_item_photo);
				if (joinedUsers.get(i).getPhotokey() != null) {
					AppUtils.loadImageDefault(joinedUsers.get(i).getPhotokey(), ivPhoto, 1);
					avatarContainer.addView(relativeLayout);
				}
			}
			return;
		}
		for (int i = 0; i < userSize; i++) {
			RelativeLayout relativeLayout = (RelativeLayout) this
					.getLayoutInflater().inflate(R.layout.user_item_photo, null);
			ImageView ivPhoto = (ImageView) relativeLayout
					.findViewById(R.id.user_item_photo);
			// In the short-list branch only null entries are skipped; a null photo key is still
			// passed to the image loader.
			if (joinedUsers.get(i) != null) {
				AppUtils.loadImageDefault(joinedUsers.get(i).getPhotokey(), ivPhoto, 1);
				avatarContainer.addView(relativeLayout);
			}
		}
	}

	/**
	 * 显示运动图片*/
	protected void showPhotos() {
		// Hides the photo strip when there are no photos. Otherwise it appends one thumbnail per
		// URL without clearing the container, which is filled once from the photo request in
		// onCreate.
		int photoCount = photoUrls.size();
		if (photoCount > 0) {
			photoContainer.setVisibility(View.VISIBLE);
		} else {
			photoContainer.setVisibility(View.GONE);
		}
		for (int i = 0; i < photoUrls.size(); i++) {
			// Copied to a final variable so each click listener opens the preview at its own
			// photo.
			final int index = i;

			// Three thumbnails share the screen width minus 20dp, at a 3:2 ratio. For example,
			// 1080 px at density 3 gives (1080 - 60) / 3 = 340 px wide and 226 px high.
			int imageWidth = (UiUtil.getScreenWidth(this) - UiUtil
					.dpToPx(this, 20)) / 3;
			ImageView image = new ImageView(this);
			image.setLayoutParams(new ViewGroup.LayoutParams(imageWidth, imageWidth * 2
					/ 3));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			AppUtils.loadImageDefault(photoUrls.get(i), image, 1);
			// Every thumbnail except the last gets a 5dp right gap.
			if (i != photoCount - 1) {
				image.setPadding(0, 0, UiUtil.dpToPx(this, 5), 0);
			}
			photoContainer.addView(image);
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The cast holds because photoUrls is created as an ArrayList.
					AppUtils.startImagePreview(SportsYYDDetailActivity.this, index, false,
							1,
							(ArrayList<String>) photoUrls,
							2);
				}
			});
		}
	}

	/**
	 * Sends the cancel request for the current user and this appointment. The buttons flip back
	 * only if the answer array is non-empty, but joined users are reloaded on every successful
	 * response.
	 */
	private void cancelSignUp() {
		Map<String, String> params = AppUtils
				.buildRequestParams(ServiceIds.serviceId8301102);
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		params.put("appoint_id", appointment.getId());

		HttpReqHelper.request(this, AppUtils.toJsonObject(params),
				ServiceIds.serviceId8301102, new ResultCallback() {
					@Override
					public void onSuccess(String jsonStr) {

						JSONArray jsonArray = JsonParser
								.parseAnswerArray(jsonStr);

						if (jsonArray != null && jsonArray.length() > 0) {
							signUpButton.setVisibility(View.VISIBLE);
							cancelButton.setVisibility(View.GONE);
							LogUtil.log(tag, tag + "请求成功");
							UiUtil2.showToast(SportsYYDDetailActivity.this, "取消报名成功");
						}
						UiUtil2.dismissProgress();
						loadApplicants();
					}

					// Failure reported in the response entity; its message text is shown after the
					// failure toast text.
					@Override
					public void onResponse(CommonEntity resp) {
						LogUtil.log(tag, tag + resp.msgText);
						UiUtil2.showToast(SportsYYDDetailActivity.this, "取消报名失败"
								+ resp.msgText);
						UiUtil2.dismissProgress();
					}

					// Failure with only an error string; the toast gives no reason.
					@Override
					public void onError(String errorMsg) {
						LogUtil.log(tag, tag + errorMsg);
						UiUtil2.showToast(SportsYYDDetailActivity.this, "取消报名失败");
						UiUtil2.dismissProgress();
					}
				});

	}

	/**
	 * Sends the sign-up request with the current user's id, name and mobile plus the `message`
	 * field. On a non-empty answer, cancel replaces sign-up; joined users are reloaded after any
	 * successful response.
	 */
	private void signUp() {
		Map<String, String> params = AppUtils
				.buildRequestParams(ServiceIds.serviceId8301101);
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		params.put("appoint_id", appointment.getId());
		params.put("cust_name", QSportsApplication.getCurrentUser().getName());
		params.put("phone", QSportsApplication.getCurrentUser().getMobile());
		params.put("msg", message);

		HttpReqHelper.request(this, AppUtils.toJsonObject(params),
				ServiceIds.serviceId8301101, new ResultCallback() {
					@Override
					public void onSuccess(String jsonStr) {

						JSONArray jsonArray = JsonParser
								.parseAnswerArray(jsonStr);

						if (jsonArray != null && jsonArray.length() > 0) {
							signUpButton.setVisibility(View.GONE);
							cancelButton.setVisibility(View.VISIBLE);
							LogUtil.log(tag, tag + "请求成功");
							UiUtil2.showToast(SportsYYDDetailActivity.this, "报名成功");
						}
						UiUtil2.dismissProgress();
						loadApplicants();
					}

					@Override
					public void onResponse(CommonEntity resp) {
						LogUtil.log(tag, tag + resp.msgText);
						UiUtil2.dismissProgress();
						UiUtil2.showToast(SportsYYDDetailActivity.this, "报名失败"
								+ resp.msgText);
					}

					@Override
					public void onError(String errorMsg) {
						LogUtil.log(tag, tag + errorMsg);
						UiUtil2.dismissProgress();
						UiUtil2.showToast(SportsYYDDetailActivity.this, "报名失败");
					}
				});

	}

	/**
	 * Asks whether the current user created or joined this appointment, and reads "iscreate" and
	 * "isjoin" from the first answer object. On a failure response or error, neither joined users
	 * nor button state is updated.
	 */
	private void loadJoinStatus() {
		Map<String, String> params = AppUtils
				.buildRequestParams(ServiceIds.serviceId8301006);
		params.put("id", appointment.getId());
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());

		HttpReqHelper.request(SportsYYDDetailActivity.this,
				AppUtils.toJsonObject(params), ServiceIds.serviceId8301006,
				new ResultCallback() {
					@Override
					public void onSuccess(String jsonStr) {

						JSONArray jsonArray = JsonParser
								.parseAnswerArray(jsonStr);

						if (jsonArray != null && jsonArray.length() > 0) {
							try {
								isJoin = jsonArray.getJSONObject(0)
										.optString("isjoin");
								isCreate = jsonArray.getJSONObject(0)
										.optString("iscreate");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// Creator status is checked before joined status, so a user marked as both
						// gets the creator layout.
						if ("1".equals(isCreate)) {
							state = "myyyd_create";
						} else if ("1".equals(isJoin)) {
							state = "myyyd_applys";
						} else {
							state = "myyyd_normal";
						}
						// Must run after isCreate is set, because loadApplicants drops the cust_id
						// filter for the creator.
						loadApplicants();
						updateSignUpState();
						LogUtil.log(tag, tag + "请求成功");
						UiUtil2.dismissProgress();
					}

					@Override
					public void onResponse(CommonEntity resp) {
						LogUtil.log(tag, tag + resp.msgText);
						UiUtil2.dismissProgress();
					}

					@Override
					public void onError(String errorMsg) {
						LogUtil.log(tag, tag + errorMsg);
						UiUtil2.dismissProgress();
					}
				});
	}

	/**
	 * Fetches files of type "12" attached to this appointment and collects each "file_url". An
	 * entry without that key throws JSONException and is skipped, while the rest are still added.
	 */
	private void loadPhotos() {
		Map<String, String> params = AppUtils
				.buildRequestParams(ServiceIds.serviceId7002103);
		params.put("filetype", "12");
		params.put("object_id", appointment.getId());

		HttpReqHelper.request(SportsYYDDetailActivity.this,
				AppUtils.toJsonObject(params), ServiceIds.serviceId7002103,
				new ResultCallback() {
					@Override
					public void onSuccess(String jsonStr) {

						JSONArray jsonArray = JsonParser
								.parseAnswerArray(jsonStr);

						if (jsonArray != null && jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								try {
									try {
										String photourl = jsonArray
												.optJSONObject(i).getString(
														"file_url");
										photoUrls.add(photourl);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								}
							}
						}
						showPhotos();
						if (photoUrls.size() > 0) {
							LogUtil.log(tag,
									tag + "请求成功" + photoUrls.get(0).toString());
						}

						UiUtil2.dismissProgress();
					}

					@Override
					public void onResponse(CommonEntity resp) {
						LogUtil.log(tag, tag + resp.msgText);
						UiUtil2.dismissProgress();
					}

					@Override
					public void onError(String errorMsg) {
						LogUtil.log(tag, tag + errorMsg);
						UiUtil2.dismissProgress();
					}
				});
	}

	/**
	 * Fetches joined users in one large page. The current user's cust_id is sent unless join
	 * status has marked the viewer as creator; it is also left out when no user is logged in.
	 */
	final void loadApplicants() {
		Map<String, String> params = AppUtils
				.buildRequestParams(ServiceIds.serviceId8301103);
		params.put("pageno", pageNo + "");
		params.put("pagecount", pageCount + "");
		params.put("appoint_id", appointment.getId());
		if (QSportsApplication.getCurrentUser() != null
				&& !isCreate.equals("1")) {
			params.put("cust_id", QSportsApplication.getCurrentUser()
					.getCust_id());
		}

		HttpReqHelper.request(SportsYYDDetailActivity.this,
				AppUtils.toJsonObject(params), ServiceIds.serviceId8301103,
				new ResultCallback() {
					// Holds the last user parsed; each one is also added to joinedUsers.
					private Resp8301103 user;

					@Override
					public void onSuccess(String jsonStr) {

						// The list is cleared before parsing, so an empty answer leaves the avatar
						// row empty and the count at "0人".
						joinedUsers.clear();
						JSONArray jsonArray = JsonParser
								.parseAnswerArray(jsonStr);

						if (jsonArray != null && jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								Gson gson = new Gson();
								try {
									// Each element is parsed on its own; one malformed entry is
									// skipped without losing the others.
									user = gson.fromJson(jsonArray.get(i)
											.toString(), Resp8301103.class);
									joinedUsers.add(user);
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						showJoinedUsers();
						UiUtil2.dismissProgress();
					}

					@Override
					public void onResponse(CommonEntity resp) {
						LogUtil.log(tag, tag + resp.msgText);
						UiUtil2.dismissProgress();
					}

					@Override
					public void onError(String errorMsg) {
						LogUtil.log(tag, tag + errorMsg);
						UiUtil2.dismissProgress();
					}
				});
	}

	// 发表自己评论，

	private void sendComment() {
		// Shows a progress dialog, then posts the trimmed input with type "4", parent "0" and this
		// appointment's id.
		UiUtil2.showProgress(this, "努力加载中,请稍后...", true);
		QSportsApi.submitComment(this, "4", appointment.getId(), "0",
				commentEdit.getText().toString().trim(), 0, "",
				new com.evmetix.qsports.util.ResultCallback() {
					@Override
					public void onSuccess(String response) {
						// On success the input closes and is cleared, comments reload from page 1,
						// and the counter shows the initial count plus one.
						overlayView.setVisibility(View.GONE);
						commentInputLayout.setVisibility(View.GONE);
						commentEdit.setText("");
						bottomBar.setVisibility(View.VISIBLE);
						UiUtil2.dismissProgress();
						page = 1;
						loadComments();
						if(appointment.getComments() != null && !appointment.getComments().equals("")){
							tvCommentCount.setText((commentCount + 1) + "");
						}else{
							tvCommentCount.setText("1");
						}
						SportsYYDDetailActivity.this.sendBroadcast(new Intent("change_userinfo"));
					}

					@Override
					public void onFailure(String reason) {
						LogUtil.log(tag, reason);
						UiUtil2.showToast(SportsYYDDetailActivity.this, reason);
						UiUtil2.dismissProgress();
					}

					@Override
					public void onCancel(String reason) {
						LogUtil.log(tag, reason);
						UiUtil2.dismissProgress();
					}
				});
	}
	
	/** 加载动向列表*/
	final void loadComments() {
		// Loads comment page `page`, 10 per request. Page 1 clears the list first, so a refresh
		// replaces it; later pages append. Every outcome ends both refresh indicators so the pull
		// view does not stay spinning.
		QSportsApi.loadComments(this, "4", appointment.getId(), page+"", "10", new com.evmetix.qsports.util.ResultCallback() {
			@Override
			public void onSuccess(String response) {
				 Gson gson = new Gson();
				 // A TypeToken is needed so Gson builds a list of Resp7101403 items rather than
				 // untyped maps.
				 Type type = new TypeToken<List<Resp7101403>>() {}.getType();
				 LogUtil.log(tag, response);
				 if(page==1){
					 applicants.clear();
				 }
				 if (response != null) {
					JSONArray jsonArray = JsonParser.parseAnswerArray(response);
					if (jsonArray != null && jsonArray.length() > 0) {
						List<Resp7101403> items = gson.fromJson(jsonArray.toString(), type);
						applicants.addAll(items);
					}
				}
				 commentAdapter.notifyDataSetChanged();
				 if(pullToRefreshView!=null){
					 pullToRefreshView.onHeaderRefreshComplete();
					 pullToRefreshView.onFooterRefreshComplete();
				 }
			}
		
			@Override
			public void onFailure(String reason) {
				LogUtil.log(tag, reason);
				UiUtil2.dismissProgress();
				if(pullToRefreshView!=null){
					 pullToRefreshView.onHeaderRefreshComplete();
					 pullToRefreshView.onFooterRefreshComplete();
				 }
			}

			@Override
			public void onCancel(String reason) {
				LogUtil.log(tag, reason);
				UiUtil2.dismissProgress();
				if(pullToRefreshView!=null){
					 pullToRefreshView.onHeaderRefreshComplete();
					 pullToRefreshView.onFooterRefreshComplete();
				 }
			}
		});
	}


	/**
	 * Ignores the given token and always passes null to the base implementation.
	 */
	@Override
	protected void hideKeyboard(IBinder token) {
		super.hideKeyboard(null);
	}

}
