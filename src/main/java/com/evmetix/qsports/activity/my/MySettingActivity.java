/*
 * Shows the account settings screen: each settings row opens its own screen, the image cache under
 * sdcard/qsports/image is measured and cleared, the server is asked for a newer app version, and
 * the user can log out. onCreate must run initViews before setListeners, because the listeners are
 * attached to the views that initViews looks up. The cache path worked out in initViews is kept in
 * a field and reused when the clear-cache row is tapped. Logout state is shared through the static
 * QSportsApplication.refreshRequired flag, which decides whether the logout button shows and is
 * cleared on logout.
 */
package com.evmetix.qsports.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.JsonParser;

import com.google.gson.Gson;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.settings.SetAboutQsportsActivity;
import com.evmetix.qsports.activity.login.LoginBindPhoneActivity;
import com.evmetix.qsports.activity.settings.SetChangePwdActivity;
import com.evmetix.qsports.activity.settings.SetFeedbackActivity;
import com.evmetix.qsports.activity.settings.SetInviteCodeActivity;
import com.evmetix.qsports.activity.settings.SetInviteFriendsActivity;
import com.evmetix.qsports.activity.settings.SetPushSetActivity;
import com.evmetix.qsports.entities.Resp6002603;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.DownloadTask;
import com.evmetix.qsports.util.FileUtils;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.AlertMessageDialog;
import com.evmetix.qsports.widget.ConfirmDialog;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so one onClick switch on view ids serves every row and
 * the logout button.
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout inviteCodeLayout;
	private RelativeLayout inviteFriendsLayout;
	private RelativeLayout changePwdLayout;
	private RelativeLayout bindPhoneLayout;
	private RelativeLayout bindSdkLayout;
	private RelativeLayout pushSetLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout messageLayout;
	private RelativeLayout clearCacheLayout;
	private RelativeLayout checkUpdateLayout;
	private RelativeLayout aboutLayout;
	private Button logoutButton;
	private TextView cacheSizeText;
	/**
	 * Set once in initViews and read again by the clear-cache branch, so the size shown and the
	 * folder deleted are the same directory.
	 */
	private String cacheDirPath;
	/**
	 * Byte total of the cache directory; stays 0 if measuring throws, which then shows as "0B".
	 */
	private long cacheSize;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_setting);

		initViews();
		setListeners();
	}

	private void initViews() {
		setTitleText("设置");

		inviteCodeLayout = (RelativeLayout) findViewById(R.id.setting_invite_container);
		inviteFriendsLayout = (RelativeLayout) findViewById(R.id.setting_invite_friend);
		// The invite-friends row is hidden here but still gets a listener in setListeners, so
		// making it visible again needs no other wiring.
		inviteFriendsLayout.setVisibility(View.GONE);
		changePwdLayout = (RelativeLayout) findViewById(R.id.setting_change_pwd_container);
		bindPhoneLayout = (RelativeLayout) findViewById(R.id.setting_bind_phone_container);
		bindSdkLayout = (RelativeLayout) findViewById(R.id.setting_bind_sdk_container);
		bindSdkLayout.setVisibility(View.GONE);
		pushSetLayout = (RelativeLayout) findViewById(R.id.setting_push_layout);
		feedbackLayout = (RelativeLayout) findViewById(R.id.setting_feedback_layout);
		messageLayout = (RelativeLayout) findViewById(R.id.setting_message_settings_layout);
		clearCacheLayout = (RelativeLayout) findViewById(R.id.setting_clear_cache_layout);
		checkUpdateLayout = (RelativeLayout) findViewById(R.id.setting_update_layout);
		aboutLayout = (RelativeLayout) findViewById(R.id.setting_about_layout);
		logoutButton = (Button) findViewById(R.id.setting_logout_btn);

		UiUtil.createStateBackground(this, logoutButton,
				R.drawable.orange_round_pressed, R.drawable.orange_round_normal);

		// The logout button shows only while refreshRequired is true; the logout handler sets it
		// back to false.
		if (QSportsApplication.refreshRequired) {
			logoutButton.setVisibility(View.VISIBLE);
		} else {
			logoutButton.setVisibility(View.GONE);
		}
		((TextView) findViewById(R.id.setting_bind_phone_number))
				.setText(QSportsApplication.getCurrentUser()
						.getMobile());

		// Universal Image Loader's StorageUtils resolves this relative path to a directory File,
		// and only its path string is kept.
		cacheDirPath = StorageUtils.getOwnCacheDirectory(this, "sdcard/qsports/image").getPath();

		try {
			cacheSize = FileUtils.getFolderSize(new File(cacheDirPath));
		} catch (Exception e) {
			e.printStackTrace();
		}
		cacheSizeText = (TextView) findViewById(R.id.setting_cacheSize_text);
		String cache = "0B";
		// Units step by 1000 with integer division, so 1,500 bytes shows as "1KB" and 2,345,678
		// bytes as "2M"; anything under 1000 shows in bytes.
		if (cacheSize < 1000) {
			cache = cacheSize + "B";
		} else if (cacheSize < 1000000) {
			cache = cacheSize / (1000) + "KB";
		} else if (cacheSize < 1000000000) {
			cache = cacheSize / (1000000) + "M";
		}
		cacheSizeText.setText(cache);

	}

	private void setListeners() {
		inviteCodeLayout.setOnClickListener(this);
		inviteFriendsLayout.setOnClickListener(this);
		changePwdLayout.setOnClickListener(this);
		bindPhoneLayout.setOnClickListener(this);
		// Both bind rows keep a listener but are forced to GONE, so neither can be tapped.
		bindPhoneLayout.setVisibility(View.GONE);
		bindSdkLayout.setOnClickListener(this);
		bindSdkLayout.setVisibility(View.GONE);
		pushSetLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_invite_container:// 邀请码
			// Each navigation branch starts its screen only when AppUtils.isFastClick returns
			// false; a tap it flags opens nothing.
			if (!AppUtils.isFastClick()) {
				startActivity(new Intent(this, SetInviteCodeActivity.class));
			}
			break;
		case R.id.setting_invite_friend:// 邀请好友
			if (!AppUtils.isFastClick()) {
				startActivity(new Intent(this, SetInviteFriendsActivity.class));
			}
			break;
		case R.id.setting_change_pwd_container:// 修改密码
			if (!AppUtils.isFastClick()) {
				Intent intentChangePwd = new Intent(this, SetChangePwdActivity.class);
				// Started for a result with request code 200, which onActivityResult checks so
				// this screen can also close when the password screen returns result 20.
				startActivityForResult(intentChangePwd, 200);
			}
			break;
		case R.id.setting_bind_phone_container:// 绑定手机号
			if (!AppUtils.isFastClick()) {
				Intent intentBind = new Intent(this, LoginBindPhoneActivity.class);
				startActivity(intentBind);
			}
			break;
		case R.id.setting_bind_sdk_container:// 绑定sdk
			if (!AppUtils.isFastClick()) {
				Intent intentBindSDK = new Intent(this, MyBindThirdActivity.class);
				startActivity(intentBindSDK);
			}
			break;
		case R.id.setting_push_layout:// 推送设置
			if (!AppUtils.isFastClick()) {
				Intent intent = new Intent(this, SetPushSetActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.setting_feedback_layout:// 意见反馈
			if (!AppUtils.isFastClick()) {
				try {
					Intent intentFeedback = new Intent(this, SetFeedbackActivity.class);
					startActivity(intentFeedback);
				} catch (Exception e) {
					UiUtil2.showToast(this, "无信号");
					e.printStackTrace();
				}
			}
			break;
		case R.id.setting_clear_cache_layout:// 清理缓存
			// Clearing has no isFastClick check; exceptions from the delete are only printed, and
			// the label reset and toast run either way.
			try {
				FileUtils.deleteFolder(cacheDirPath, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			cacheSizeText.setText("0B");
			UiUtil2.showToast(this, "清理缓存成功！");
			break;
		case R.id.setting_update_layout:// 版本更新
			if (!AppUtils.isFastClick()) {
				checkUpdate();
			}
			break;
		case R.id.setting_about_layout:// 关于趣运动
			if (!AppUtils.isFastClick()) {
				startActivity(new Intent(this, SetAboutQsportsActivity.class));
			}
			break;
		case R.id.setting_logout_btn:
			final AlertMessageDialog dialog = new AlertMessageDialog(this,R.style.Dialog);
			// Both dialog buttons get empty labels; the positive one confirms logout and the
			// negative one only dismisses.
			dialog.display(this).setTitleText("确认退出登录吗？")
					.setPositive("", new View.OnClickListener() {
						public void onClick(View v) {
							// Logout clears the shared flag, blanks the stored username and
							// password in the qsport_shareference preferences, broadcasts the
							// "quitLogin" action to any registered receivers, empties the
							// application's cached responses and closes this screen.
							QSportsApplication.refreshRequired = false;
							MySettingActivity.this
									.getSharedPreferences("qsport_shareference", 0)
									.edit().putString("username", "").commit();
							MySettingActivity.this
									.getSharedPreferences("qsport_shareference", 0)
									.edit().putString("password", "").commit();
							MySettingActivity.this.sendBroadcast(new Intent("quitLogin"));
							dialog.dismiss();
							QSportsApplication.getInstance().getCachedResponses().clear();
							finish();
						}
					}).setNegative("", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			break;
		}
	}

	/**
	 * 检查跟新
	 */
	private void checkUpdate() {
		// Version data comes through QSportsApi.loadBannerList; only onSuccess reacts, so a
		// failure or cancel shows the user nothing.
		QSportsApi.loadBannerList(this, new ResultCallback() {
			@Override
			public void onSuccess(String result) {
				if (result == null) {
					UiUtil2.showToast(MySettingActivity.this, "暂无更新");
					return;
				}
				// A null result and a null or empty answer array both end in the "no update"
				// toast.
				JSONArray array = JsonParser.parseAnswerArray(result);
				if (array == null || array.length() <= 0) {
					UiUtil2.showToast(MySettingActivity.this, "暂无更新");
					return;
				}

				try {
					// Only the first element of the answer array is read as the version record.
					JSONObject object = (JSONObject) array.get(0);

					Gson gson = new Gson();
					MySettingActivity.this.getSharedPreferences("qsport_shareference", Context.MODE_PRIVATE);

					final Resp6002603 versionInfo = gson.fromJson(object.toString(),Resp6002603.class);
					//当前版本号
					int currentVersion = Integer.valueOf(getString(R.string.config_current_version));

					// An update is offered only when the server's version_num is strictly greater
					// than the integer in config_current_version; server 12 against local 11
					// offers it, while 11 against 11 shows the toast.
					if (versionInfo != null && versionInfo.getVersion_num() > currentVersion) {
						// Isforce "1" builds a dialog that cannot be cancelled and has a listener
						// only on the right button; any other value allows cancelling, and its
						// left button dismisses.
						if ("1".equals(versionInfo.getIsforce())) {
							final ConfirmDialog dialog = new ConfirmDialog(MySettingActivity.this, "版本更新 " + versionInfo.getRemark(), versionInfo.getVersion_msg(), "不再提示", "立即更新");
							dialog.setCancelable(false);
							dialog.setRightClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// The download target is AppUtils.getPhotoDir() plus the
									// version number and ".apk", so version 12 is saved as 12.apk
									// in that directory; the dialog closes once the task starts.
									new DownloadTask(MySettingActivity.this,
											versionInfo.getVersion_url(),
											AppUtils.getPhotoDir()+ versionInfo.getVersion_num() + ".apk")
											.execute((Void) null);
									dialog.dismiss();
								}
							});
							dialog.show();
						} else {
							final ConfirmDialog dialog = new ConfirmDialog(MySettingActivity.this, "版本更新 "+versionInfo.getRemark(), versionInfo.getVersion_msg(), "下次提示", "立即更新");
							dialog.setCancelable(true);
							dialog.setRightClickListener(new View.OnClickListener() {
								public void onClick(View arg0) {
									new DownloadTask(MySettingActivity.this,
											versionInfo.getVersion_url(),
											AppUtils.getPhotoDir()
													+ versionInfo.getVersion_num()
													+ ".apk").execute((Void) null);
									dialog.dismiss();
								}
							});
							dialog.setLeftClickListener(new View.OnClickListener() {
								public void onClick(View arg0) {
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					}else{
						UiUtil2.showToast(MySettingActivity.this, "暂无更新");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {
			}

			@Override
			public void onCancel(String message) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the change-password launch uses code 200; its result code 20 closes settings as
		// well, and any other result leaves this screen open.
		if(requestCode == 200 && resultCode == 20){
			finish();
		}
	}
}
