/*
 * Shows one club recruitment post handed over in the launching Intent, and lets the viewer apply
 * to join or, as its poster, edit or delete it. onCreate reads the post into recruit, binds its
 * fields to the views, then starts two requests: one for the viewer's member type, which decides
 * whether the apply panel or the owner panel appears, and one for the applicant list, which fills
 * members and the avatar row. recruit, memberType, members and photoUrls are shared by the click
 * handlers and the request callbacks. loadRecruitDetail fetches the post again and rebinds the
 * same views.
 */
package com.evmetix.qsports.activity.sportsclub;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.my.MyUserCenterActivity;
import com.evmetix.qsports.entities.Resp8101108;
import com.evmetix.qsports.entities.Resp8101307;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.IconMapper;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.UiUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 社团招募详情
 */
public class SportsClubRecruitDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/** 社团更新接收器 **/
	private SportsClubRecruitDetailReceiver clubUpdateReceiver;

	/**
	 * Holds the thumbnails built by showPhotos; hidden when the post has no photo URLs.
	 */
	private LinearLayout photoLayout;

	/**
	 * The poster's info row; a click opens the user center for recruit's cust_id.
	 */
	private RelativeLayout userCenterLayout;
	/**
	 * Hidden at start, shown by loadMemberType only for member type "4", and hidden again after a
	 * successful application.
	 */
	FrameLayout applyPanel;
	/** 申请加入，提交审核 **/
	private TextView applyButton;

	/** 管理面板：编辑和删除 **/
	View ownerPanel;

	/** 删除按钮 **/
	private View deleteButton;

	/** 编辑按钮 **/
	private View editButton;

	/** 人员的头像 **/
	private ImageView photoView;

	/** 人员的姓名 **/
	private TextView nameView;

	/** 社团的头像 **/
	private ImageView corpPhotoView;

	/** 社团的名称 **/
	private TextView corpNameView;

	/** 招募标题 **/
	private TextView titleView;

	/** 社团人数 **/
	private TextView corpAccNumView;

	/**
	 * Shows the first character of the sports type's dictionary label on a rounded background
	 * coloured per type.
	 */
	private TextView sportsTypeView;

	/** 成员人数 **/
	protected TextView memberCountView;

	/** 社团信息 点击进入社团页面 **/
	private LinearLayout clubLayout;

	/**
	 * Cleared and refilled with at most ten applicant avatars on each refreshMemberViews.
	 */
	private LinearLayout memberIconsLayout;

	/** 申请的用户列表 **/
	private View membersLayout;

	/**
	 * Shows the end date, cut to 17 characters, followed by the address when there is one.
	 */
	private TextView deadlineView;
	private TextView explainView;

	/** 招募的社团参数 **/
	Resp8101307 recruit;
	/** 日志标签 **/
	protected String logTag = getClass().toString();

	/**
	 * Shows the remaining places as "剩余N人".
	 */
	private TextView remainNumView;

	/**
	 * The viewer's member type in this club. "4" is treated as an ordinary user here and in
	 * loadMemberType. It stays "4" until loadMemberType succeeds, so the club row opens as another
	 * user's club until then.
	 */
	protected String memberType = "4";

	/**
	 * Fixed paging for the applicant request: the first page, with up to 100 entries.
	 */
	private int pageNo = 1;
	private int pageCount = 100;

	/**
	 * Replaced on each successful loadMembers and handed to the applicants screen; it is created
	 * as an ArrayList, so the casts in onClick hold.
	 */
	List<Resp8101108> members = new ArrayList<Resp8101108>();

	/**
	 * Filled from recruit's pipe-separated photo URLs; it must stay an ArrayList for the cast in
	 * showPhotos.
	 */
	List<String> photoUrls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sports_club_recruit_detail_activity);
		// This must run first, because initViews, loadMemberType and loadMembers all read recruit.
		readIntentItem();
		initViews();

		// Both requests are asynchronous. The owner and apply panels stay hidden until the member
		// type arrives.
		loadMemberType();
		bindListeners();
		// An empty search string is sent as the "name" filter.
		loadMembers("");

	}

	/**
	 * Any failure, such as an extra of another type, is only printed, and recruit keeps its
	 * previous value.
	 */
	private void readIntentItem() {
		try {
			recruit = (Resp8101307) getIntent().getSerializableExtra("item");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		setTitleText("社团招募详情");

		photoLayout = (LinearLayout) findViewById(R.id.photo_layout);
		userCenterLayout = (RelativeLayout) findViewById(R.id.base_info_userinfo);
		applyButton = (TextView) findViewById(R.id.submit_btn);

		// 管理面板： 编辑 删除
		ownerPanel = (FrameLayout) findViewById(R.id.owner_panel);
		ownerPanel.setVisibility(View.GONE);
		// The edit control has the id manage_button and the delete control has apply_button;
		// onClick's cases depend on these ids.
		editButton = ownerPanel.findViewById(R.id.manage_button);
		deleteButton = ownerPanel.findViewById(R.id.apply_button);

		applyPanel = (FrameLayout) findViewById(R.id.apply_panel);
		applyPanel.setVisibility(View.GONE);

		photoView = (ImageView) findViewById(R.id.imgv_photo);
		nameView = (TextView) findViewById(R.id.txt_name);

		memberCountView = (TextView) findViewById(R.id.txt_club_member_count);
		clubLayout = (LinearLayout) findViewById(R.id.base_team_name);
		memberIconsLayout = (LinearLayout) findView(R.id.club_user_photos_lay);
		membersLayout = findView(R.id.my_club_tittle);

		titleView = (TextView) findViewById(R.id.recruit_content_title);
		corpPhotoView = (ImageView) findViewById(R.id.imgv_club_logo);
		corpAccNumView = (TextView) findViewById(R.id.club_detail_numbertext);
		sportsTypeView = (TextView) findViewById(R.id.recruit_category_icon_text);

		corpNameView = (TextView) findViewById(R.id.club_recruit_title);
		deadlineView = (TextView) findViewById(R.id.recruit_content_detail);
		explainView = (TextView) findViewById(R.id.club_recruit_detail);

		remainNumView = (TextView) findViewById(R.id.club_detail_have_numbertext);

		// Binding runs only after every view above has been looked up.
		bindRecruitData();

		// Listens for "update_sportsclub", the same action deleteRecruit broadcasts. onDestroy
		// unregisters it.
		clubUpdateReceiver = new SportsClubRecruitDetailReceiver(this);
		registerReceiver(clubUpdateReceiver, new IntentFilter(
				"update_sportsclub"));
	}

	/**
	 * Can run again after loadRecruitDetail replaces recruit. A null or empty photo key falls back
	 * to the default logo instead of loading an image.
	 */
	final void bindRecruitData() {
		if (recruit.getPhotokey() != null && !recruit.getPhotokey().equals("")) {
			AppUtils.loadImageDefault(recruit.getPhotokey(), photoView,
					1);
		} else {
			photoView.setImageResource(R.drawable.default_logo);
		}
		nameView.setText(recruit.getName());
		if (recruit.getCorp_photokey() != null
				&& !recruit.getCorp_photokey().equals("")) {
			AppUtils.loadImageDefault(recruit.getCorp_photokey(), corpPhotoView,
					1);
		} else {
			corpPhotoView.setImageResource(R.drawable.default_logo);
		}
		titleView.setText(recruit.getTitle());
		// Only the first character of the dictionary label is shown in the small category badge.
		sportsTypeView.setText(AppUtils.getDictionaryItem(recruit.getSports_type(),
				"sports_type")
				.substring(0, 1));

		UiUtil.createRoundedBackgroundWithRadius(sportsTypeView, this,
				IconMapper.getSportsTypeColor(recruit.getSports_type()), 2);

		// The count is parsed and re-printed, so "012" shows as "12人". A null or empty count
		// leaves the previous text.
		if (recruit.getCorp_accnum() != null
				&& !recruit.getCorp_accnum().equals("")) {
			corpAccNumView.setText(Integer.parseInt(recruit.getCorp_accnum())
					+ "人");
		}
		corpNameView.setText(recruit.getCorp_name());
		remainNumView.setText("剩余" + recruit.getRemain_num() + "人");
		if (recruit.getAddress() != null && !recruit.getAddress().equals("")) {
			// The address part is appended only when an address is present; the date part is the
			// same in both branches.
			deadlineView.setText(AppUtils.formatChineseDate(
					recruit.getEnd_date()).substring(0, 17)
					+ "截止 " + "地点：" + recruit.getAddress());
		} else {
			deadlineView.setText(AppUtils.formatChineseDate(
					recruit.getEnd_date()).substring(0, 17)
					+ "截止 ");
		}

		explainView.setText(recruit.getRecruit_explain());
		if ((recruit.getPhoto_url() != null)
				&& (!recruit.getPhoto_url().equals(""))) {
			photoLayout.setVisibility(View.VISIBLE);
			// The pipe is escaped because split takes a regex. For example, "a.jpg|b.jpg" gives
			// two URLs, and trailing empty pieces are dropped by String.split.
			String split[] = recruit.getPhoto_url().split("\\|");
			// Clearing the list and the layout before refilling keeps a rebind from duplicating
			// thumbnails.
			photoUrls.clear();
			for (int i = 0; i < split.length; i++) {
				photoUrls.add(split[i]);
			}
			photoLayout.removeAllViews();
			showPhotos();
		} else {
			photoLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Lays the thumbnails out in a row, each a third of the screen width less 20dp, at a 3:2
	 * ratio. Example: with a 1080px screen and 20dp = 60px, the width is (1080−60)/3 = 340 and the
	 * height is 340*2/3 = 226 in integer arithmetic.
	 */
	protected void showPhotos() {
		int size = photoUrls.size();
		if (size > 0) {
			photoLayout.setVisibility(View.VISIBLE);
		} else {
			photoLayout.setVisibility(View.GONE);
		}
		for (int i = 0; i < photoUrls.size(); i++) {
			// Copied into a final local so that each click listener keeps its own index.
			final int position = i;

			int width = (UiUtil.getScreenWidth(this) - UiUtil.dpToPx(this, 20)) / 3;
			ImageView photoView = new ImageView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, width * 2 / 3);
			photoView.setLayoutParams(params);
			photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			AppUtils.loadImageDefault(photoUrls.get(i), photoView,
					1);
			
			// Every thumbnail except the last gets 5dp of right padding as a gap.
			if (i != size - 1) {
				photoView.setPadding(0, 0, UiUtil.dpToPx(this, 5), 0);
			}
			photoLayout.addView(photoView);
			photoView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the preview at the tapped index over the full URL list.
					AppUtils.startImagePreview(
							SportsClubRecruitDetailActivity.this, position,
							false,
							1,
							(ArrayList<String>) photoUrls,
							2
									);
				}
			});
		}
	}

	/** 绑定事件监听器 **/
	private void bindListeners() {
		applyButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		userCenterLayout.setOnClickListener(this);
		// 社团信息点击去到下个页面
		clubLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		memberIconsLayout.setOnClickListener(this);
		membersLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.submit_btn:// 申请加入
			applyForRecruit();
			break;
		// 编辑
		case R.id.manage_button:

			intent = new Intent(this, SportsPublishRecruitActivity.class);
			intent.putExtra("item", recruit);
			startActivity(intent);
			break;
		// 删除
		case R.id.apply_button:
			confirmDelete();

			break;

		// 社团信息点击去到下个页面
		case R.id.base_team_name:
			intent = new Intent(this, SportsMyClubActivity.class);
			// A null or "4" member type opens the club as another user's club; any other type
			// opens it as the viewer's own club.
			if (memberType == null
					|| memberType.equals("4")) {
				// 普通用户
				intent.putExtra("otherClub", true);
			} else {
				intent.putExtra("otherClub", false);

			}
			// recruit.getId() identifies the club, the same value that is sent as corp_id
			// elsewhere; getRecr_id() identifies the recruitment.
			intent.putExtra("clubid", recruit.getId());
			startActivity(intent);
			break;
		case R.id.base_info_userinfo:
			intent = new Intent(this, MyUserCenterActivity.class);
			intent.putExtra("cust_id",
					recruit.getCust_id());
			startActivity(intent);
			break;
		case R.id.my_club_tittle:
			intent = new Intent(this, SportsApplicationClubUuserActivity.class);
			intent.putExtra("item", (ArrayList<Resp8101108>) members);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * The delete request is sent only from the positive button; the negative button just closes
	 * the dialog.
	 */
	private void confirmDelete() {
		new AlertDialog.Builder(this).setMessage("是否删除该招募活动")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteRecruit();
						dialog.dismiss();

					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				}).create().show();
	}

	/**
	 * 删除招募活动
	 */
	protected void deleteRecruit() {
		// Sends the recruitment id (recr_id) under the key "id".
		Map<String, String> reqValuesMap = AppUtils
				.buildRequestParams(ServiceIds.serviceId8101308);

		reqValuesMap.put("id", recruit.getRecr_id());

		JSONObject jsonInputString = AppUtils.toJsonObject(reqValuesMap);
		HttpReqHelper.request(SportsClubRecruitDetailActivity.this,
				jsonInputString, ServiceIds.serviceId8101308,
				new ResultCallback() {

					@Override
					public void onSuccess(String result) {
						JSONArray data = JsonParser.parseAnswerArray(result);
						// Result code 20 is set only when the answer array is non-empty; calling
						// it once per element leaves the same result.
						if (data != null && data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								setResult(20);
							}
						}
						UiUtil2.showToast(SportsClubRecruitDetailActivity.this,
								"删除成功");
						LogUtil.log(logTag, logTag + "请求成功");
						// The broadcast goes out before finish, so screens still registered for
						// "update_sportsclub" hear of the deletion.
						sendBroadcast(new Intent(
								"update_sportsclub"));
						UiUtil2.dismissProgress();
						finish();
					}

					@Override
					public void onResponse(CommonEntity entity) {
						UiUtil2.showToast(SportsClubRecruitDetailActivity.this,
								"删除失败" + entity.toString());
						LogUtil.log(logTag, logTag + entity.msgText);
						UiUtil2.dismissProgress();
					}

					@Override
					public void onError(String errorMsg) {
						UiUtil2.showToast(SportsClubRecruitDetailActivity.this,
								"删除失败");
						LogUtil.log(logTag, logTag + errorMsg);
						UiUtil2.dismissProgress();
					}
				});

	}

	/**
	 * 申请加入社团
	 */
	private void applyForRecruit() {
		// Nothing is sent when AppUtils.checkLogin returns false.
		if (!AppUtils.checkLogin(this)) {
			return;
		}
		// Every callback below dismisses this progress dialog.
		UiUtil2.showProgress(this, "努力加载中...", false);
		Map<String, String> reqValuesMap = AppUtils
				.buildRequestParams(ServiceIds.serviceId8101109);
		reqValuesMap.put("corp_id", recruit.getId());
		reqValuesMap.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		// acc_way "2" is also sent by loadMembers, so the application and the applicant list use
		// the same value.
		reqValuesMap.put("acc_way", "2");
		reqValuesMap.put("recr_id", recruit.getRecr_id());
		reqValuesMap
				.put("region_code", QSportsApplication.getCurrentUser().getRegion_code());

		JSONObject jsonInputString = AppUtils.toJsonObject(reqValuesMap);
		HttpReqHelper.request(SportsClubRecruitDetailActivity.this,
				jsonInputString, ServiceIds.serviceId8101109,
				new ResultCallback() {
					@Override
					public void onSuccess(String result) {
						LogUtil.log(logTag, logTag + "请求成功");
						// Hiding the panel stops a second application from this screen after
						// success.
						applyPanel.setVisibility(View.GONE);
						UiUtil2.showToast(SportsClubRecruitDetailActivity.this,
								"您已提交申请，正在审核");

						UiUtil2.dismissProgress();

					}

					@Override
					public void onResponse(CommonEntity entity) {
						LogUtil.log(logTag, logTag + entity.msgText);
						UiUtil2.dismissProgress();
						UiUtil2.showToast(SportsClubRecruitDetailActivity.this,
								"申请失败！" + entity.msgText);
					}

					@Override
					public void onError(String errorMsg) {
						LogUtil.log(logTag, logTag + errorMsg);
						UiUtil2.dismissProgress();
						UiUtil2.showToast(SportsClubRecruitDetailActivity.this,
								"申请失败，请重试！");
					}
				});
	}

	/** 加载会员类别数据 **/
	private void loadMemberType() {
		// 先将用户等级加载出来
		Map<String, String> reqValuesMap = AppUtils
				.buildRequestParams(ServiceIds.serviceId7101101);
		// Asks for the current user's member type in the recruit's club.
		reqValuesMap.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		reqValuesMap.put("corp_id", recruit.getId());
		JSONObject jsonInputString = AppUtils.toJsonObject(reqValuesMap);
		HttpReqHelper.request(SportsClubRecruitDetailActivity.this,
				jsonInputString, ServiceIds.serviceId7101101,
				new ResultCallback() {
					@Override
					public void onSuccess(String result) {
						JSONArray data = JsonParser.parseAnswerArray(result);
						if (data != null && data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								try {
									JSONObject object = data.getJSONObject(0);
									// 绑定数据
									memberType = object
											.optString("member_type");
									// Decision: type "4" shows only the apply panel. Any other
									// type shows the owner panel only when the post's cust_id
									// equals the current user's, and otherwise hides both.
									// Example: type "1" with a matching cust_id shows edit/delete.
									if ("4"
											.equals(memberType)) {

										ownerPanel.setVisibility(View.GONE);
										applyPanel.setVisibility(View.VISIBLE);
									} else {
										if (recruit
												.getCust_id()
												.equals(QSportsApplication.getCurrentUser()
														.getCust_id())) {

											ownerPanel.setVisibility(View.VISIBLE);
											applyPanel.setVisibility(View.GONE);
										} else {
											ownerPanel.setVisibility(View.GONE);
											applyPanel.setVisibility(View.GONE);

										}
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							LogUtil.log(logTag, logTag + "请求成功");
						}

					}

					@Override
					public void onResponse(CommonEntity entity) {
						// Failures are only logged, so both panels stay hidden.
						LogUtil.log(logTag, logTag + entity.msgText);
					}

					@Override
					public void onError(String errorMsg) {
						LogUtil.log(logTag, logTag + errorMsg);
					}
				});

	}

	/** 加载成员数据 创建的团队成员列表 **/
	private void loadMembers(String searchString) {
		// 加载网络请求
		Map<String, String> reqValuesMap = AppUtils
				.buildRequestParams(ServiceIds.serviceId8101108);
		// Selects the applicants of this club for this recruitment.
		reqValuesMap.put("id", recruit.getId());
		reqValuesMap.put("name", searchString);
		reqValuesMap.put("acc_way", "2");
		reqValuesMap.put("recr_id", recruit.getRecr_id());
		reqValuesMap.put("pageno", String.valueOf(pageNo));
		reqValuesMap.put("pagecount", String.valueOf(pageCount));

		JSONObject jsonInputString = AppUtils.toJsonObject(reqValuesMap);
		HttpReqHelper.request(SportsClubRecruitDetailActivity.this,
				jsonInputString, ServiceIds.serviceId8101108,
				new ResultCallback() {
					@Override
					public void onSuccess(String result) {
						UiUtil2.dismissProgress();
						// The list is emptied before parsing, so a reply that is empty or cannot
						// be parsed leaves zero members. Entries that Gson cannot parse are
						// skipped.
						members.clear();
						JSONArray data = JsonParser.parseAnswerArray(result);
						if (data != null && data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								try {
									Gson gson = new Gson();
									Resp8101108 recruitMember = gson.fromJson(
											data.get(i).toString(),
											Resp8101108.class);
									members.add(recruitMember);
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						}
						memberCountView.setText("成员(" + members.size() + ")");
						refreshMemberViews();
					}

					@Override
					public void onResponse(CommonEntity entity) {
						UiUtil2.dismissProgress();
						LogUtil.log(logTag, logTag + entity.msgText);
					}

					@Override
					public void onError(String errorMsg) {
						UiUtil2.dismissProgress();
						LogUtil.log(logTag, logTag + errorMsg);
					}
				});
	}

	/**
	 * Writes the count as "N人", replacing the "成员(N)" text set just before. For example, 3 members
	 * shows "3人".
	 */
	protected void refreshMemberViews() {
		if (members.size() == 0) {
			memberCountView.setText("0人");
		} else {
			memberCountView.setText(members.size() + "人");
		}
		int count = members.size();
		memberIconsLayout.removeAllViews();
		// Above ten members, only the first ten are considered, and a member with a null photo key
		// gets no avatar. At ten or fewer, only null entries are skipped.
		if (count > 10) {
			for (int i = 0; i < 10; i++) {
				RelativeLayout layout = (RelativeLayout) getLayoutInflater()
						.inflate(R.layout.recruit_item3, null);
				ImageView photoImage = (ImageView) layout
						.findViewById(R.id.recruit_user_logo);
				if (members.get(i).getPhotokey() != null) {
					AppUtils.loadImageDefault(members.get(i).getPhotokey(),
							photoImage, 1);
					memberIconsLayout.addView(layout);
				}
			}
		} else {
			for (int i = 0; i < count; i++) {
				RelativeLayout layout = (RelativeLayout) getLayoutInflater()
						.inflate(R.layout.recruit_item3, null);
				ImageView photoImage = (ImageView) layout
						.findViewById(R.id.recruit_user_logo);
				if (members.get(i) != null) {
					AppUtils.loadImageDefault(members.get(i).getPhotokey(),
							photoImage, 1);
					memberIconsLayout.addView(layout);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initViews.
		unregisterReceiver(clubUpdateReceiver);
	}

	/**
	 * 加载招募详情，指定id
	 */
	final void loadRecruitDetail() {
		Map<String, String> reqValuesMap = AppUtils
				.buildRequestParams(ServiceIds.serviceId8101307);
		reqValuesMap.put("pageno", String.valueOf(pageNo));
		reqValuesMap.put("pagecount", "1");
		reqValuesMap.put("team_type", "1");
		reqValuesMap.put("delflag", "1");
		reqValuesMap.put("id", recruit.getRecr_id());
		JSONObject jsonInputString = AppUtils.toJsonObject(reqValuesMap);
		HttpReqHelper.request(SportsClubRecruitDetailActivity.this,
				jsonInputString, ServiceIds.serviceId8101307,
				new ResultCallback() {

					@Override
					public void onSuccess(String result) {
						JSONArray data = JsonParser.parseAnswerArray(result);
						if (data != null && data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								Gson gson = new Gson();
								try {
									recruit = gson.fromJson(
											data.get(i).toString(),
											Resp8101307.class);

								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						LogUtil.log(logTag, logTag + "请求成功");
						UiUtil2.dismissProgress();
						bindRecruitData();
					}

					@Override
					public void onResponse(CommonEntity entity) {
						LogUtil.log(logTag, logTag + entity.msgText);
						UiUtil2.dismissProgress();
					}

					@Override
					public void onError(String errorMsg) {
						LogUtil.log(logTag, logTag + errorMsg);
						UiUtil2.dismissProgress();
					}
				});
	}
}
