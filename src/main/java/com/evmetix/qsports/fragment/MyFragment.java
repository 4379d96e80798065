/*
 * Builds the personal tab page: it inflates the layout, fills it from the application's current
 * user, and sends taps on each entry to another screen. onCreateView caches the host activity,
 * then runs initViews and then bindListeners. initViews looks up the views, shows either the
 * profile header or the login entry via updateLoginState, and calls refresh, which redraws the
 * name, counts, signature, sign-in icon and two badges. bindListeners also registers three
 * broadcast receivers on the host activity once, and onDestroy unregisters them. The sign-in and
 * pending-review requests write their results into the shared user field before updating views.
 */
package com.evmetix.qsports.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.games.CompetitionNewsWebviewActivity;
import com.evmetix.qsports.activity.login.LoginActivity;
import com.evmetix.qsports.activity.my.MyCardActivity;
import com.evmetix.qsports.activity.my.MyColActivity;
import com.evmetix.qsports.activity.my.MyCommentActivity;
import com.evmetix.qsports.activity.my.MyConnectUsActivity;
import com.evmetix.qsports.activity.my.MyFansActivity;
import com.evmetix.qsports.activity.my.MyFocusActivity;
import com.evmetix.qsports.activity.my.MyGameActivity;
import com.evmetix.qsports.activity.my.MyLevelActivity;
import com.evmetix.qsports.activity.my.MyNoticeActivity;
import com.evmetix.qsports.activity.my.MyOrderActivity;
import com.evmetix.qsports.activity.my.MyPhysicalExaminationActivity;
import com.evmetix.qsports.activity.my.MyRemainfeeActivity;
import com.evmetix.qsports.activity.my.MySettingActivity;
import com.evmetix.qsports.activity.my.MyUserCenterActivity;
import com.evmetix.qsports.activity.my.MyYueyundongActivity;
import com.evmetix.qsports.entities.User;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.AlertMessageDialog;

import request.RequestSender;

import api.ApiUrls;
import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends Fragment implements View.OnClickListener {

	/**
	 * The profile header; updateLoginState always shows exactly one of this and loginLayout.
	 */
	private RelativeLayout userCenterLayout,
	/** 登录入口，未登录时才显示 */
	loginLayout;
	private ImageView avatarView;
	ImageView signImage;
	private TextView nameView, followCountView, fansCountView, autographView,
			loginView;
	private LinearLayout fansLayout, focusLayout;
	private RelativeLayout
			// 订单
			orderLayout,
			// 余额
			remainFeeLayout,
			// 运动卡
			cardLayout,
			// 比赛
			gameLayout,
			// 联系我们入口
			connectUsLayout,
			// 体测
			physicalExamLayout,
			// 收藏
			collectLayout,
			// 评论
			commentLayout,
			// 等级
			levelLayout,
			// 查看我自己 用户中心，测试用
			hiddenUserCenterLayout,
			// 帮助
			helpLayout,
			// 设置
			settingLayout,
			// 我的约运动
			yueyundongLayout;
	/**
	 * Set from QSportsApplication.getCurrentUser() by initViews and again by each refresh; the
	 * sign-in and order-count callbacks write server values into this object and then read them
	 * back for display.
	 */
	User user;
	ImageView orderBadge;
	private ImageView commentBadge;
	private Intent loginIntent;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Runs when the page becomes shown or hidden; the pending-review count is fetched only when
	 * the page is shown and QSportsApplication.refreshRequired is true.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (QSportsApplication.refreshRequired) {
				loadOrderEvaluateCount();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cached before initViews and bindListeners because bindListeners registers receivers on
		// it, and click handlers and request callbacks use it later.
		activity = getActivity();
		View view = inflater.inflate(R.layout.fragment_my, container, false);
		initViews(view);
		bindListeners();
		return view;
	}

	/**
	 * Needs the current user to be non-null, since its photokey is read without a check.
	 */
	private void initViews(View v) {
		user = QSportsApplication.getCurrentUser();
		orderLayout = (RelativeLayout) v.findViewById(R.id.my_order_layout);
		remainFeeLayout = (RelativeLayout) v
				.findViewById(R.id.my_remain_fee_layout);
		cardLayout = (RelativeLayout) v.findViewById(R.id.my_card_layout);
		connectUsLayout = (RelativeLayout) v
				.findViewById(R.id.my_contact_us_layout);
		hiddenUserCenterLayout = (RelativeLayout) v
				.findViewById(R.id.view_user_center_for_test_layout);
		// The test entry is always hidden here, though bindListeners still attaches a click
		// listener to it.
		hiddenUserCenterLayout.setVisibility(View.GONE);
		collectLayout = (RelativeLayout) v.findViewById(R.id.my_collect_layout);
		commentLayout = (RelativeLayout) v
				.findViewById(R.id.my_comment_layout);
		levelLayout = (RelativeLayout) v.findViewById(R.id.my_level_layout);
		helpLayout = (RelativeLayout) v.findViewById(R.id.my_help_layout);
		settingLayout = (RelativeLayout) v.findViewById(R.id.my_setting_layout);
		gameLayout = (RelativeLayout) v.findViewById(R.id.my_game_layout);
		yueyundongLayout = (RelativeLayout) v
				.findViewById(R.id.my_yue_yundong_layout);
		userCenterLayout = (RelativeLayout) v.findViewById(R.id.my_personal);
		physicalExamLayout = (RelativeLayout) v
				.findViewById(R.id.my_physical_examination_layout);
		// 信息
		fansCountView = (TextView) v.findViewById(R.id.my_attentions_fans);
		followCountView = (TextView) v
				.findViewById(R.id.my_followed_attentions_fans);
		fansLayout = (LinearLayout) v.findViewById(R.id.my_fans);
		focusLayout = (LinearLayout) v.findViewById(R.id.my_followed);
		orderBadge = (ImageView) v.findViewById(R.id.my_order_badge);
		commentBadge = (ImageView) v.findViewById(R.id.my_comment_badge);
		nameView = (TextView) v.findViewById(R.id.my_name);

		loginLayout = (RelativeLayout) v.findViewById(R.id.my_login);
		loginView = (TextView) v.findViewById(R.id.iv_login);
		autographView = (TextView) v.findViewById(R.id.my_title);
		// 头像
		avatarView = (ImageView) v.findViewById(R.id.my_avatar);
		// 签到
		signImage = (ImageView) v.findViewById(R.id.is_sign);

		// A non-null, non-empty photokey is loaded through AppUtils.loadImageDefault; null or ""
		// falls back to the bundled default avatar.
		if (user.getPhotokey() != null && !user.getPhotokey().equals("")) {
			AppUtils.loadImageDefault(user.getPhotokey(), avatarView, 1);
		} else {
			avatarView.setImageResource(R.drawable.grzxtx);
		}

		updateLoginState();

		if (user.getPhotokey() != null && !user.getPhotokey().equals("")) {
			AppUtils.loadImageDefault(user.getPhotokey(), avatarView, 1);
		} else {
			avatarView.setImageResource(R.drawable.grzxtx);
		}

		// Fills the name, counts, signature, sign-in icon and badges, which nothing above has set
		// yet.
		refresh();
	}

	/**
	 * 根据登录状态显示用户信息或登录入口
	 */
	private void updateLoginState() {
		// The header-or-login choice rests only on this flag: true shows the profile header and
		// hides the login entry, false does the reverse.
		if (QSportsApplication.refreshRequired) {
			userCenterLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
		} else {
			userCenterLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Every clickable entry routes to onClick, which tells them apart by view id.
	 */
	private void bindListeners() {
		fansLayout.setOnClickListener(this);
		focusLayout.setOnClickListener(this);
		userCenterLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		remainFeeLayout.setOnClickListener(this);
		connectUsLayout.setOnClickListener(this);
		gameLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		levelLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		yueyundongLayout.setOnClickListener(this);
		hiddenUserCenterLayout.setOnClickListener(this);
		cardLayout.setOnClickListener(this);
		signImage.setOnClickListener(this);
		physicalExamLayout.setOnClickListener(this);
		loginView.setOnClickListener(this);
		// The null check keeps the receivers from being registered twice when the view is
		// recreated while this fragment instance survives; all three are created together, so the
		// first one stands for the set.
		if (quitLoginReceiver == null) {
			quitLoginReceiver = new LogoutReceiver(MyFragment.this);
			activity.registerReceiver(quitLoginReceiver, new IntentFilter("quitLogin"));
			followerReceiver = new UserRefreshReceiver(MyFragment.this);
			activity.registerReceiver(followerReceiver, new IntentFilter("QUERY_FOLLOWER_SUCCESSFUL"));
			userInfoReceiver = new UserEditReceiver(this);
			activity.registerReceiver(userInfoReceiver, new IntentFilter("change_userinfo"));
		}

	}

	/**
	 * Assigned in onCreateView; clicks, receivers and request callbacks all use this reference.
	 */
	Activity activity;

	@Override
	public void onClick(View v) {
		// Each case does nothing when AppUtils.isFastClick() returns true, so a double tap opens
		// one screen. Entries that go through startActivityIfLoggedIn leave the login check to
		// AppUtils; the others start their screen directly.
		switch (v.getId()) {
		case R.id.my_remain_fee_layout: {
			if (!AppUtils.isFastClick()) {
				AppUtils.startActivityIfLoggedIn(activity, MyRemainfeeActivity.class);
			}
			break;
		}
		case R.id.my_notice: {
			if (!AppUtils.isFastClick()) {
				AppUtils.startActivityIfLoggedIn(activity, MyNoticeActivity.class);
			}
			break;
		}
		case R.id.my_order_layout:
			if (!AppUtils.isFastClick()) {
				AppUtils.startActivityIfLoggedIn(activity, MyOrderActivity.class);
			}
			break;
		case R.id.my_personal:
			if (!AppUtils.isFastClick()) {
				// Opens the user's own profile: focusing is switched off and the current cust_id
				// is passed.
				Intent intent = new Intent(activity, MyUserCenterActivity.class);
				intent.putExtra("isCanFocus", false);
				intent.putExtra("cust_id", user.getCust_id());

				startActivity(intent);
			}
			break;
		case R.id.view_user_center_for_test_layout:
			if (!AppUtils.isFastClick()) {
				// The test entry opens the same screen with no extras.
				Intent intent = new Intent(activity, MyUserCenterActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.my_setting_layout:
			if (!AppUtils.isFastClick()) {
				AppUtils.startActivityIfLoggedIn(activity, MySettingActivity.class);
			}
			break;
		case R.id.my_physical_examination_layout:
			if (!AppUtils.isFastClick()) {
				AppUtils.startActivityIfLoggedIn(activity, MyPhysicalExaminationActivity.class);
			}
			break;
		// 联系我们
		case R.id.my_contact_us_layout:
			if (!AppUtils.isFastClick()) {
				startActivity(new Intent(activity, MyConnectUsActivity.class));
			}
			break;
		// 关注的用户
		case R.id.my_followed:
			if (!AppUtils.isFastClick()) {
				// Request code 1001 brings the result back to onActivityResult.
				startActivityForResult(new Intent(activity, MyFocusActivity.class), 1001);
			}
			break;
		// 粉丝
		case R.id.my_fans:
			if (!AppUtils.isFastClick()) {
				startActivity(new Intent(activity, MyFansActivity.class));
			}
			break;
		// 帮助中心
		case R.id.my_help_layout:
			if (!AppUtils.isFastClick()) {
				// The help centre reuses the web view screen, which receives its title and
				// ApiUrls.helpUrl as extras.
				Intent intent = new Intent();
				intent.putExtra("title", "帮助中心");
				intent.putExtra("url", ApiUrls.helpUrl);
				intent.setClass(activity, CompetitionNewsWebviewActivity.class);
				startActivity(intent);
			}
			break;
		// 我的等级
		case R.id.my_level_layout:
			if (!AppUtils.isFastClick()) {
				AppUtils.startActivityIfLoggedIn(activity, MyLevelActivity.class);
			}
			break;
		// 我的收藏
		case R.id.my_collect_layout:
			if (!AppUtils.isFastClick()) {
				AppUtils.startActivityIfLoggedIn(activity, MyColActivity.class);
			}
			break;
		case R.id.my_comment_layout:
			if (!AppUtils.isFastClick()) {
				AppUtils.startActivityIfLoggedIn(activity, MyCommentActivity.class);
			}
			break;
		case R.id.my_game_layout:
			if (!AppUtils.isFastClick()) {
				AppUtils.startActivityIfLoggedIn(activity, MyGameActivity.class);
			}
			break;
		// 我的约运动
		case R.id.my_yue_yundong_layout:
			if (!AppUtils.isFastClick()) {
				AppUtils.startActivityIfLoggedIn(activity, MyYueyundongActivity.class);
			}
			break;
		// 我的运动卡
		case R.id.my_card_layout:
			if (!AppUtils.isFastClick()) {
				AppUtils.startActivityIfLoggedIn(activity, MyCardActivity.class);
			}
			break;

		case R.id.is_sign:
			if (!AppUtils.isFastClick()) {
				// Only issign "0" sends a sign-in request. Any other value, null included, shows
				// the stored earn_point and continue_days instead; for example "1", 5 and 3 give
				// the text for 5 points and 3 days in a row.
				if ("0".equals(user.getIssign())) {
					signIn();
				} else {
					final AlertMessageDialog dialog = new AlertMessageDialog(activity,
							R.style.custom__dialog);
					// The default buttons are hidden and replaced by a single confirm button that
					// only dismisses the dialog.
					dialog.hideButtons();
					dialog.display(activity).setTitleText("今天获得" + user.getEarn_point() + "积分,您已连续签到"
							+ user.getContinue_days() + "天").setPositive("确认", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			}
			break;

		case R.id.iv_login:
			// 判断用户是否连点两次
			if (!AppUtils.isFastClick()) {
				loginIntent = new Intent(activity, LoginActivity.class);
				startActivity(loginIntent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The request code is not checked: any result with RESULT_OK sends a RequestSender built with
	 * the current user, and any other result does nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity activity = getActivity();
		if (resultCode == Activity.RESULT_OK) {
			new RequestSender(getActivity(), user).send();
		}
	}

	private LogoutReceiver quitLoginReceiver;

	private UserRefreshReceiver followerReceiver;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in bindListeners and uses the same cached activity the
		// receivers were registered on.
		activity.unregisterReceiver(quitLoginReceiver);
		activity.unregisterReceiver(followerReceiver);
		activity.unregisterReceiver(userInfoReceiver);
	}

	private UserEditReceiver userInfoReceiver;

	/**
	 * Public redraw of the header that rereads the user from QSportsApplication before touching
	 * any view, so it also picks up a replaced User object.
	 */
	public void refresh() {
		updateLoginState();
		user = QSportsApplication.getCurrentUser();
		// Needs a non-null issign; "1" shows the done icon, and any other value shows the sign-in
		// prompt icon.
		if (user.getIssign().equals("1")) {
			signImage.setImageResource(R.drawable.qdwc);
		} else {
			signImage.setImageResource(R.drawable.qdjr);
		}
		if (user.getPhotokey() != null && !user.getPhotokey().equals("")) {
			AppUtils.loadImageDefault(user.getPhotokey(), avatarView, 1);
		} else {
			avatarView.setImageResource(R.drawable.grzxtx);
		}

		nameView.setText(user.getName());
		fansCountView.setText(user.getFans_count());
		followCountView.setText(user.getFollow_count());
		// A null or empty signature clears the text instead of keeping the old one.
		if (!"".equals(user.getAutograph()) && user.getAutograph() != null) {
			autographView.setText(user.getAutograph());
		} else {
			autographView.setText("");
		}

		// Each badge is shown only for a positive count: "3" shows it, while "0" or null hides it.
		// A non-null count must parse as a decimal integer, because Integer.parseInt throws
		// otherwise.
		if (user.getOrder_evaluate_wait_count() != null) {
			if (Integer.parseInt(user.getOrder_evaluate_wait_count()) > 0) {
				orderBadge.setVisibility(View.VISIBLE);
			} else {
				orderBadge.setVisibility(View.GONE);
			}
		} else {
			orderBadge.setVisibility(View.GONE);
		}
		if (user.getComment_noread_count() != null) {
			if (Integer.parseInt(user.getComment_noread_count()) > 0) {
				commentBadge.setVisibility(View.VISIBLE);
			} else {
				commentBadge.setVisibility(View.GONE);
			}
		} else {
			commentBadge.setVisibility(View.GONE);
		}
	}

	/**
	 * 签到
	 */
	private void signIn() {
		// The progress indicator shown here is dismissed by whichever of the three callbacks runs.
		UiUtil2.showProgress(activity, "正在签到", true);
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId7102001);
		// cust_id is taken from the application's current user, not from the user field.
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		JSONObject jsonObject = AppUtils.toJsonObject(params);
		HttpReqHelper.request(activity, jsonObject, ServiceIds.serviceId7102001,
				new ResultCallback() {

					@Override
					public void onSuccess(String response) {
						// Only the first element of the answer array is read. When the array is
						// null or empty nothing is copied, but the progress is still dismissed and
						// the dialog still shows whatever points and days the user held before.
						JSONArray datas = JsonParser.parseAnswerArray(response);
						if (datas != null && datas.length() > 0) {
							try {
								JSONObject jsonObject = datas.getJSONObject(0);
								// 签到积分
								user.setIssign("1");
								user.setEarn_point(jsonObject.optString("earn_point"));
								// 连续签到天数
								user.setContinue_days(jsonObject.optString("continue_days"));
								// Only the icon is updated here; the other header fields keep
								// their values until the next refresh.
								signImage.setImageResource(R.drawable.qdwc);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						UiUtil2.dismissProgress();

						final AlertMessageDialog dialog = new AlertMessageDialog(activity,
								R.style.custom__dialog);
						dialog.hideButtons();
						dialog.display(activity).setTitleText("今天获得" + user.getEarn_point() + "积分,您已连续签到"
								+ user.getContinue_days() + "天").setPositive("确认", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					}

					@Override
					public void onResponse(CommonEntity entity) {
						// onResponse appends the server's msgText to the failure toast, while
						// onError shows the failure text alone.
						UiUtil2.dismissProgress();
						UiUtil2.showToast(activity, "签到失败" + entity.msgText);
					}

					@Override
					public void onError(String error) {
						UiUtil2.dismissProgress();
						UiUtil2.showToast(activity, "签到失败");
					}
				});
	}

	/**
	 * 查询待评价订单数，更新订单角标
	 */
	private void loadOrderEvaluateCount() {
		// Fetches the pending-review count for the current cust_id and updates only the order
		// badge; the comment badge is left as it was.
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId8601108);
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		JSONObject jsonObject = AppUtils.toJsonObject(params);
		HttpReqHelper.request(getActivity(), jsonObject, ServiceIds.serviceId8601108, new ResultCallback() {
			@Override
			public void onSuccess(String response) {
				JSONArray datas = JsonParser.parseAnswerArray(response);
				// A non-null but empty array makes getJSONObject(0) throw JSONException, which is
				// caught and printed, so the earlier count stays. A missing key makes optString
				// return "".
				if (datas != null) {
					try {
						JSONObject jsonObject = datas.getJSONObject(0);
						user.setOrder_evaluate_wait_count(jsonObject.optString("order_evaluate_wait_count"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Uses the same positive-count rule as refresh.
				if (user.getOrder_evaluate_wait_count() != null) {
					if (Integer.parseInt(user.getOrder_evaluate_wait_count()) > 0) {
						orderBadge.setVisibility(View.VISIBLE);
					} else {
						orderBadge.setVisibility(View.GONE);
					}
				} else {
					orderBadge.setVisibility(View.GONE);
				}
				LogUtil.log("myfragment", "myfragment请求成功");
				// No progress is shown by this request, so this dismiss only closes one that
				// another call left open.
				UiUtil2.dismissProgress();
			}

			@Override
			public void onResponse(CommonEntity entity) {
				LogUtil.log("myfragment", "myfragment" + entity.msgText);
				UiUtil2.dismissProgress();
			}

			@Override
			public void onError(String error) {
				LogUtil.log("myfragment", "myfragment" + error);
				UiUtil2.dismissProgress();
			}
		});

	}

}
