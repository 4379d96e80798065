/*
 * Runs a settings screen for one sports club, passed in through the launching intent under "club".
 * Setup runs in order: read the push preference and the club, find the views, then attach this
 * activity as the single click handler. Each time the screen resumes, pending applications are
 * reloaded and shown as a count. Text edits, the maximum member count and uploaded photo or
 * background keys all go through updateClubField, which on success re-queries the club through
 * postRequest; that redraws the images and stores the new image keys as this activity's result.
 */
package com.evmetix.qsports.activity.sportsclub;

import api.ApiUrls;
import api.CommonEntity;
import api.HttpReqHelper;
import api.ImageUploader;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;
import api.UploadCallback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp8101009;
import com.evmetix.qsports.entities.Resp8101110;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.ConfirmListener;
import com.evmetix.qsports.util.InputPopup;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.ShareUtil;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportsClubsetCAPActivity extends BaseActivity implements
		OnClickListener {
	// 是否接收消息
	private boolean pushEnabled;
	/**
	 * Holds the "ifPushClubMSG" flag; it is read once at start and written each time the toggle is
	 * tapped.
	 */
	private SharedPreferences preferences;

	private TextView pushToggleView;
	/**
	 * The club being edited; every request reads its id, and postRequest replaces it with the
	 * server copy after each successful update.
	 */
	protected Resp8101009 club;
	private RelativeLayout placeholderLayout;
	private RelativeLayout manageActLayout;
	private RelativeLayout applyLayout;
	private RelativeLayout exitLayout;
	private RelativeLayout quitLayout;
	private RelativeLayout recruitLayout;
	private RelativeLayout introLayout;
	private RelativeLayout circleNameLayout;
	private RelativeLayout noticeLayout;
	private RelativeLayout shareLayout;

	private TextView popupTitleText;
	private Button popupConfirmButton;
	private Button popupCancelButton;
	/**
	 * Recreated each time the quit dialog opens; the dialog's own listeners dismiss it through
	 * this field.
	 */
	PopupWindow popupWindow;
	private View popupView;
	/**
	 * Starts as the launching intent, but each navigation click in onClick overwrites it, and
	 * postRequest attaches the result extras to whichever intent it holds at that moment.
	 */
	Intent intent;
	protected String tag = this.getClass().getSimpleName();
	/**
	 * Pending applications from the last member query; onClick hands the list to the application
	 * screen.
	 */
	protected List<Resp8101110> applications = new ArrayList<Resp8101110>();
	/**
	 * These three values go unchanged into every image selector launch: cropping on, at most one
	 * image, zero already chosen.
	 */
	int selectedCount = 0;
	boolean allowCrop = true;
	int maxSelect = 1;
	/**
	 * The last picked photo paths; they are passed back to the selector on the next launch and
	 * stay null until a pick returns.
	 */
	ArrayList<String> selectedPhotos;
	ArrayList<String> selectedBackgrounds;
	private LinearLayout photoContainer;
	private LinearLayout backgroundContainer;
	private Button photoAddButton;
	private Button backgroundAddButton;
	private RelativeLayout maxMemberLayout;
	/**
	 * Badge that shows how many applications are pending; it is hidden when the query returns
	 * none.
	 */
	TextView applyCountView;
	/**
	 * Keeps the last text popup; the update callbacks dismiss it, even when the update came from
	 * an image upload.
	 */
	InputPopup inputDialog;

	/**
	 * Request codes that onActivityResult uses to tell a club photo pick from a background pick.
	 */
	private static final int PHOTOKEY = 2;
	private static final int BACKGROUND = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sportsclub_setting);

		// Must run before initViews, which reads pushEnabled and club to draw the toggle and the
		// images.
		initPreferences();

		initViews();

		bindClickListeners();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only on create, so the count is fresh after returning from the
		// application screen.
		loadClubMembers();
	}

	/**
	 * 初始化数据
	 */
	private void initPreferences() {
		preferences = getSharedPreferences("qsport_shareference",
				Context.MODE_PRIVATE);
		// With no stored value, push messages count as enabled.
		pushEnabled = preferences.getBoolean("ifPushClubMSG", true);
		intent = getIntent();
		// Any club update, query or image refresh later in this class reads this value.
		club = (Resp8101009) intent.getSerializableExtra("club");
	}

	/**
	 * 更新待审核人数
	 */
	private void loadClubMembers() {

		Map<String, String> body = AppUtils
				.buildRequestParams(ServiceIds.serviceId8101110);
		// Only the first page, up to 100 entries, is requested, so the badge counts at most that
		// many.
		body.put("pageno", "1");
		body.put("pagecount", "100");
		body.put("corp_id", club.getId());
		body.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		JSONObject json = AppUtils.toJsonObject(body);
		HttpReqHelper.request(this, json, ServiceIds.serviceId8101110,
				new ResultCallback() {

					@Override
					public void onSuccess(String echostr) {
						// Cleared before parsing so repeated resumes replace the list instead of
						// appending to it.
						applications.clear();
						JSONArray answerArray = JsonParser
								.parseAnswerArray(echostr);
						// A null or empty answer hides the badge; for example, three entries set
						// the badge to "3".
						if (answerArray != null && answerArray.length() > 0) {
							for (int i = 0; i < answerArray.length(); i++) {
								applyCountView.setVisibility(TextView.VISIBLE);
								applyCountView.setText(answerArray.length()
										+ "");
								Gson gson = new Gson();
								Resp8101110 temp;
								try {
									// An element that fails to parse is skipped, so the list can
									// end up shorter than the count on the badge.
									temp = gson.fromJson(answerArray.get(i)
											.toString(), Resp8101110.class);
									applications.add(temp);
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								}
							}
						} else {
							applyCountView.setVisibility(TextView.GONE);
						}
						LogUtil.log(tag, tag + "请求成功");

						UiUtil2.dismissProgress();
					}

					@Override
					public void onResponse(CommonEntity response) {
						LogUtil.log(tag, tag + response.msgText);
						UiUtil2.dismissProgress();
					}

					@Override
					public void onError(String errorMsg) {
						LogUtil.log(tag, tag + errorMsg);
						UiUtil2.dismissProgress();
					}
				});
	}

	private void initViews() {
		setTitleText("战队设置");
		pushToggleView = (TextView) findViewById(R.id.msg_handler);

		applyCountView = (TextView) findViewById(R.id.apply_count);

		// Depends on pushEnabled, which initPreferences has already loaded.
		refreshPushToggle();
		placeholderLayout = (RelativeLayout) findViewById(R.id.placeholder_layout);
		placeholderLayout.setVisibility(View.GONE);
		manageActLayout = (RelativeLayout) findViewById(R.id.manage_act_layout);
		applyLayout = (RelativeLayout) findViewById(R.id.apply_layout);
		quitLayout = (RelativeLayout) findViewById(R.id.quit_layout);
		exitLayout = (RelativeLayout) findViewById(R.id.exit_playout);
		introLayout = (RelativeLayout) findViewById(R.id.intro_layout);// 修改社团介绍
		noticeLayout = (RelativeLayout) findViewById(R.id.noticeLayout);
		circleNameLayout = (RelativeLayout) findViewById(R.id.circleNameLayout);
		shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
		recruitLayout = (RelativeLayout) findViewById(R.id.recruit_layout);

		photoAddButton = (Button) findViewById(R.id.photo_add);
		backgroundAddButton = (Button) findViewById(R.id.background_add);

		photoContainer = (LinearLayout) findViewById(R.id.photo_container);
		backgroundContainer = (LinearLayout) findViewById(R.id.background_container);

		maxMemberLayout = (RelativeLayout) findViewById(R.id.max_member_layout);

		// Needs club and both containers and add buttons, so it comes after all of them are found.
		refreshMediaViews();

	}

	private void refreshPushToggle() {
		// Only the background image reflects the state; the view has no text change.
		if (pushEnabled)
			pushToggleView
					.setBackgroundResource(R.drawable.sportsclub_detail_push_open);
		else
			pushToggleView
					.setBackgroundResource(R.drawable.sportsclub_detail_push_close);
	}

	private void bindClickListeners() {
		pushToggleView.setOnClickListener(this);
		manageActLayout.setOnClickListener(this);
		applyLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);
		recruitLayout.setOnClickListener(this);
		quitLayout.setOnClickListener(this);
		introLayout.setOnClickListener(this);
		circleNameLayout.setOnClickListener(this);
		noticeLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		backgroundAddButton.setOnClickListener(this);
		photoAddButton.setOnClickListener(this);
		maxMemberLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.manage_act_layout:
			// 管理活动
			intent = new Intent(this, SportsManageClubActActivity.class);
			intent.putExtra("club", club);
			startActivity(intent);
			break;
		case R.id.recruit_layout:
			// 招募
			intent = new Intent(this, SportsPublishRecruitActivity.class);
			intent.putExtra("club", club);
			startActivity(intent);

			break;
		case R.id.apply_layout:
			// 申请
			intent = new Intent(this, SportsApplyActivity.class);
			// The list is sent as a serializable ArrayList, but only the club id goes under "club"
			// here, not the whole club object.
			intent.putExtra("ClubApplication", (ArrayList) applications);
			intent.putExtra("club", club.getId());
			startActivity(intent);
			break;
		case R.id.msg_handler:
			// 消息接收开关
			pushEnabled = !pushEnabled;
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("ifPushClubMSG", pushEnabled);
			editor.commit();
			refreshPushToggle();
			break;
		case R.id.exit_playout:
			// 退出
			setResult(20);
			finish();
			break;
		case R.id.quit_layout:
			// 退出战队
			showQuitDialog();

			break;
		case R.id.share_layout:
			// 分享
			String messageText = QSportsApplication.getCurrentUser().getName()
					+ "在运动猿上创建了战队【" + club.getCorp_name() + "】"
					+ ",快来加入吧！";
			ShareUtil.share(this, "运动猿", messageText,
					ApiUrls.appDownloadUrl);
			break;
		case R.id.photo_add:
			AppUtils.startImageSelector(this, allowCrop, maxSelect,
					selectedCount, selectedPhotos, PHOTOKEY);
			break;
		case R.id.intro_layout:
			// 修改简介
			inputDialog = new InputPopup(SportsClubsetCAPActivity.this, 100,
					new ConfirmListener() {

						@Override
						public void onConfirm() {
							updateClubField(4, inputDialog.getText());
						}
					}, club.getIntroduce(), "修改战队介绍");
			break;
		case R.id.noticeLayout:
			// 修改公告
			inputDialog = new InputPopup(SportsClubsetCAPActivity.this, 100,
					new ConfirmListener() {

						@Override
						public void onConfirm() {
							updateClubField(3, inputDialog.getText());
						}
					}, club.getNotice(), "修改战队公告");
			break;
		case R.id.circleNameLayout:
			// 修改圈子名称
			inputDialog = new InputPopup(SportsClubsetCAPActivity.this, 10,
					new ConfirmListener() {

						@Override
						public void onConfirm() {
							updateClubField(2, inputDialog.getText());
						}
					}, club.getCircle_name(), "修改战队圈子");

			break;
		case R.id.background_add:
			AppUtils.startImageSelector(this, allowCrop, maxSelect,
					selectedCount, selectedBackgrounds, BACKGROUND);
			break;
		case R.id.max_member_layout:
			// 修改最大人数
			showMaxMemberDialog();
		default:
			break;
		}
	}

	/**
	 * 退出的dialog
	 */
	private void showQuitDialog() {
		popupView = getLayoutInflater().inflate(R.layout.sportsclub_quit_pw,
				null);
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);

		popupTitleText = (TextView) popupView.findViewById(R.id.popup_title);
		popupConfirmButton = (Button) popupView.findViewById(R.id.dismissbtn);
		popupCancelButton = (Button) popupView.findViewById(R.id.cancel);

		popupCancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();

			}
		});

		popupConfirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result 30 reports a quit request to the caller, and the activity closes at once.
				setResult(30);
				finish();
				popupWindow.dismiss();

			}
		});

		popupTitleText.setText("需要队长转让后，才能退出战队");

		// Dims the whole activity window behind the popup; the dismiss listener restores full
		// opacity.
		setWindowAlpha(0.5f);

		popupWindow.setTouchable(true);
		// Outside-touch dismissal of a PopupWindow needs a background drawable, so an empty one is
		// set along with setOutsideTouchable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				setWindowAlpha(1.0f);

			}
		});
		popupWindow.update();
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
				0, 0);
	}

	/**
	 * 设置背景灰度
	 */
	public void setWindowAlpha(float alpha) {
		// Alpha applies to the entire activity window, so 0.5 makes everything behind the popup
		// half transparent.
		WindowManager.LayoutParams localLayoutParams = getWindow()
				.getAttributes();
		localLayoutParams.alpha = alpha;
		getWindow().setAttributes(localLayoutParams);
	}

	/**
	 * 修改战队人数
	 */
	private void showMaxMemberDialog() {
		// 修改最大战队人数
		if (club.getMember_count() == 0) {

		} else {

			View view = getLayoutInflater().inflate(
					R.layout.inputpopup_max_member, null);
			Button btnCancel = (Button) view
					.findViewById(R.id.ip_max_ment_btn_cancel);
			Button btnOk = (Button) view.findViewById(R.id.ip_max_ment_btn_ok);
			TextView memberCount = (TextView) view
					.findViewById(R.id.ip_max_mem_count);
			final EditText memberNum = (EditText) view
					.findViewById(R.id.ip_max_mem_num);
			final AlertDialog alertDialog = new AlertDialog.Builder(
					SportsClubsetCAPActivity.this).setView(view).create();
			memberCount.setText("现有人数：" + club.getMember_count() + "人");
			// The dialog stays open after a rejected value and closes only once an update has been
			// sent.
			btnOk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The checks run in order; text that is not a number within int range counts
					// as out of range. The value must be at least the current member count and
					// between 2 and 1000 inclusive. For example, with 5 members the accepted range
					// is 5 to 1000.
					int num;
					try {
						num = Integer.parseInt(memberNum.getText().toString());
					} catch (NumberFormatException e) {
						num = -1;
					}
					if (validateNotEmpty(memberNum, "请输入战队最大人数")
							&& (num >= club
									.getMember_count())
							&& num >= 2
							&& num <= 1000) {
						// Code 9 sends the text exactly as typed, which has already passed the
						// range check.
						updateClubField(9, memberNum.getText().toString());
						alertDialog.dismiss();
					} else {
						UiUtil2.showToast(SportsClubsetCAPActivity.this,
								"社团人数必须大于现有人数且在2~1000内");
					}

				}
			});

			btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					alertDialog.dismiss();
				}
			});

			alertDialog.show();
		}
	}

	/**
	 * 更新俱乐部信息
	 */
	protected void updateClubField(int field, String value) {
		UiUtil2.showProgress(this, "正在修改...", true);

		Map<String, String> body = AppUtils
				.buildRequestParams(ServiceIds.serviceId8101010);
		body.put("id", club.getId());
		body.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		// "num" carries the field code and tells the server which value to change; a code not
		// listed below sends only the id, customer and code.
		body.put("num", field + "");
		// Codes used here: 1 name, 2 circle name, 3 notice, 4 introduction, 5 photo key, 6
		// background photo, 9 maximum members.
		switch (field) {
		case 1:
			body.put("name", value);
			break;
		case 9:
			body.put("max_member_num", value);

			break;
		case 4:
			body.put("introduce", value);
			break;
		case 3:
			body.put("notice", value);
			break;
		case 5:
			body.put("photo_key", value);
			break;
		case 6:
			body.put("backgroundphoto", value);
			break;
		case 2:
			body.put("circle_name", value);
			break;
		}
		JSONObject json = AppUtils.toJsonObject(body);

		HttpReqHelper.request(this, json, ServiceIds.serviceId8101010,
				new ResultCallback() {

					@Override
					public void onSuccess(String echostr) {
						JSONArray answerArray = JsonParser
								.parseAnswerArray(echostr);
						LogUtil.log(tag, tag + "请求成功");

						// Fetches the club again so the local copy, images and result extras match
						// the server after the change.
						postRequest(buildClubQuery(), ServiceIds.serviceId8101009);
						UiUtil2.showToast(SportsClubsetCAPActivity.this, "修改成功");
						if (inputDialog != null) {
							inputDialog.dismiss();
						}
						// Other screens listening for "update_sportsclub" are told the club
						// changed.
						SportsClubsetCAPActivity.this
								.sendBroadcast(new Intent("update_sportsclub"));
						UiUtil2.dismissProgress();
					}

					@Override
					public void onResponse(CommonEntity response) {
						LogUtil.log(tag, tag + response.msgText);
						// The popup also closes when the server rejects the change, and its
						// message is shown as a toast.
						if (inputDialog != null) {
							inputDialog.dismiss();
						}

						UiUtil2.showToast(SportsClubsetCAPActivity.this,
								response.msgText);
						UiUtil2.dismissProgress();
					}

					@Override
					public void onError(String errorMsg) {
						LogUtil.log(tag, tag + errorMsg);
						if (inputDialog != null) {
							inputDialog.dismiss();
						}
						UiUtil2.showToast(SportsClubsetCAPActivity.this, "修改失败");
						UiUtil2.dismissProgress();
					}
				});

	}

	/**
	 * 生成请求 根据id查询战队
	 */
	final JSONObject buildClubQuery() {
		// Builds a lookup of one club by id, which postRequest sends to the club query service.
		Map<String, String> body = AppUtils
				.buildRequestParams(ServiceIds.serviceId8101009);
		body.put("id", club.getId());
		JSONObject data = AppUtils.toJsonObject(body);

		return data;

	}

	/**
	 * 重新查询战队信息，刷新图片并回传结果
	 */
	private void postRequest(JSONObject data, String serviceId) {

		// Unlike the other requests here, the data is first wrapped by buildRequestBody.
		HttpReqHelper.request(this, AppUtils.buildRequestBody(data), serviceId,
				new ResultCallback() {

					@Override
					public void onSuccess(String echostr) {
						JSONArray answerArray = JsonParser
								.parseAnswerArray(echostr);

						if (answerArray != null && answerArray.length() > 0) {
							// Each element that parses replaces club, so with several entries the
							// last one that parses wins.
							for (int i = 0; i < answerArray.length(); i++) {
								Gson gson = new Gson();
								Resp8101009 temp;
								try {
									temp = gson.fromJson(answerArray.get(i)
											.toString(), Resp8101009.class);
									club = temp;
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						LogUtil.log(tag, tag + "请求成功");
						refreshMediaViews();
						// Photo and background keys go onto the intent field, so the caller can
						// refresh its images without a second query.
						intent.putExtra("photokey", club.getPhoto_key());
						intent.putExtra("bg", club.getBackgroundphoto());
						
						// Result 50 is only recorded; exiting or quitting later overwrites it with
						// 20 or 30.
						setResult(50,intent);
					}

					@Override
					public void onResponse(CommonEntity response) {
						LogUtil.log(tag, tag + response.msgText);
					}

					@Override
					public void onError(String errorMsg) {
						LogUtil.log(tag, tag + errorMsg);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PHOTOKEY:
			if (resultCode == RESULT_OK) {
				// Kept in the field so the next selector launch gets the same list as its current
				// selection.
				selectedPhotos = data.getStringArrayListExtra("select_result");
				if (selectedPhotos.size() > 0) {
					ImageUploader.uploadFiles(selectedPhotos, new UploadCallback() {

						@Override
						public void onUploadComplete(List<String> successKeys,
								List<String> failKeys) {
							// Only the first uploaded key is used, which fits maxSelect of 1; if
							// every upload fails, no update is sent.
							if (successKeys.size() > 0) {
								// Code 5 stores the uploaded key as the club photo.
								updateClubField(5, successKeys.get(0));
							}
						}
					});

				}
			}

			break;
		case BACKGROUND:
			if (resultCode == RESULT_OK) {
				selectedBackgrounds = data
						.getStringArrayListExtra("select_result");
				if (selectedBackgrounds.size() > 0) {
					ImageUploader.uploadFiles(selectedBackgrounds, new UploadCallback() {

						@Override
						public void onUploadComplete(List<String> successKeys,
								List<String> failKeys) {
							if (successKeys.size() > 0) {
								// Code 6 stores the uploaded key as the club background.
								updateClubField(6, successKeys.get(0));
							}
						}
					});

				}
			}
			break;
		}
	}

	/**
	 * 显示战队头像和背景图，没有时显示添加按钮
	 */
	protected void refreshMediaViews() {
		// New 40dp views are built on every call, so a refresh never reuses an image view that
		// already shows something.
		ImageView photokeyImg = new ImageView(this);
		ImageView backgroundImg = new ImageView(this);

		LayoutParams lp0 = new LayoutParams(UiUtil.dpToPx(this, 40f),
				UiUtil.dpToPx(this, 40f));
		photokeyImg.setLayoutParams(lp0);
		photokeyImg.setScaleType(ScaleType.FIT_XY);

		LayoutParams lp2 = new LayoutParams(UiUtil.dpToPx(this, 40f),
				UiUtil.dpToPx(this, 40f));
		backgroundImg.setLayoutParams(lp2);
		backgroundImg.setScaleType(ScaleType.FIT_XY);

		// A null key and an empty key both count as having no photo, so the add button is shown
		// instead.
		if (club.getPhoto_key() != null && !club.getPhoto_key().equals("")) {
			AppUtils.loadImageDefault(club.getPhoto_key(), photokeyImg, 1);
			photokeyImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Tapping the current photo opens the same selector under PHOTOKEY, so
					// replacing a photo follows the same upload path as adding one.
					AppUtils.startImageSelector(SportsClubsetCAPActivity.this,
							allowCrop, maxSelect, selectedCount, selectedPhotos,
							PHOTOKEY);

				}
			});
			// Clearing first leaves exactly one child, and detaches the reused add button if it is
			// already here, because addView rejects a view that still has a parent.
			photoContainer.removeAllViews();
			photoContainer.addView(photokeyImg);
		} else {
			photoContainer.removeAllViews();
			photoContainer.addView(photoAddButton);
		}

		if (club.getBackgroundphoto() != null
				&& !club.getBackgroundphoto().equals("")) {

			AppUtils.loadImageDefault(club.getBackgroundphoto(), backgroundImg, 1);
			backgroundImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Tapping the current background reopens the selector under BACKGROUND, so the
					// result is uploaded and saved with code 6.
					AppUtils.startImageSelector(SportsClubsetCAPActivity.this,
							allowCrop, maxSelect, selectedCount,
							selectedBackgrounds, BACKGROUND);

				}
			});
			backgroundContainer.removeAllViews();
			backgroundContainer.addView(backgroundImg);
		} else {
			// The shared add button is put back whenever the club has no background key.
			backgroundContainer.removeAllViews();
			backgroundContainer.addView(backgroundAddButton);
		}
	}
}
