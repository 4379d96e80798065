/*
 * Resets a forgotten password by phone. One button asks the server to send an SMS verification
 * code and starts a 60-second countdown on that button; the other submits the new password
 * together with the typed code. A successful code request stores datavalid and checktoken from the
 * first answer item, and buildResetParams sends them back, so a reset relies on an earlier code
 * request in the same screen instance. An SMS observer, given codeEdit to fill in, is registered
 * in onCreate and removed in onDestroy. A successful reset shows a toast and closes the screen;
 * server messages and errors only close the progress dialog and leave it open.
 */
package com.evmetix.qsports.activity.login;

import observer.SmsCodeObserver;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.User;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**	 
 * 找回密码界面
 */
public class LoginFindbackpwdActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText codeEdit = null;
	private Button submitButton = null;

	Button getCodeButton;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	/**
	 * Seconds left before the code button is enabled again; written by the countdown thread and
	 * read by runnables posted to the UI thread.
	 */
	int countdown;
	
	private EditText phoneEdit;
	
	private SmsCodeObserver smsObserver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_backpwd);
		initViews();
		bindListeners();
		
		// 监听短信以自动填入验证码
		smsObserver=new SmsCodeObserver(new Handler(),this,codeEdit);
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true,
				smsObserver);
	}

	private String phone;
	private String newPassword;
	
	private User currentUser;
	
	private void initViews() {
		setTitleText("找回密码");
		
		phoneEdit = (EditText) findViewById(R.id.find_pwd_phone_edit);
		codeEdit = (EditText) findViewById(R.id.find_pwd_code_edit);
		getCodeButton = (Button) findViewById(R.id.find_pwd_get_code);
		newPasswordEdit = (EditText) findViewById(R.id.find_pwd_new_pwd_edit);
		confirmPasswordEdit = (EditText) findViewById(R.id.find_pwd_confirm_pwd_edit);
		submitButton = (Button) findViewById(R.id.find_pwd_submit);
	}
	
	private void bindListeners() {
		submitButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
	}

	/**
	 * Stay null until a code request succeeds; they are then sent back unchanged in the reset
	 * request.
	 */
	protected String dataValid;
	protected String checkToken;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.find_pwd_get_code:
				if (AppUtils.checkNetworkWithToast(this)
						&& validateNotEmpty(phoneEdit, "请输入手机")
						) { 
					if (AppUtils.isFastClick()) { // 快速连续点击则退出
						return;
					}
					phone = phoneEdit.getText().toString();
					// The countdown starts before the request is sent, so the button stays
					// disabled for the full period even if the request fails.
					startCountdown();
					UiUtil2.showProgress(this, "正在获取验证码", true);
					sendCodeRequest(buildCodeParams(), ServiceIds.serviceId7001205);
				}
				break;
			case R.id.find_pwd_submit:
				if (AppUtils.checkNetworkWithToast(this)
						&& validateNotEmpty(phoneEdit, "请输入手机号码")
						&& validateNotEmpty(newPasswordEdit, "请输入密码")
						&& validateNotEmpty(confirmPasswordEdit, "请确认密码")
						&& validateNotEmpty(codeEdit, "请输入验证码")
						&& checkPasswordLength()
						) {
					// Compares the two typed strings exactly; a mismatch only shows a toast and
					// sends nothing.
					if (newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
						phone = phoneEdit.getText().toString();
						newPassword = newPasswordEdit.getText().toString();
						currentUser = QSportsApplication.getCurrentUser();
						UiUtil2.showProgress(this, "正在修改密码...", true);
						sendResetRequest(buildResetParams(), ServiceIds.serviceId7001208);
					} else {
						Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}

	protected void sendResetRequest(JSONObject params, String serviceId) {
		HttpReqHelper.request(this, AppUtils.buildRequestBody(params), serviceId, new ResultCallback() {

			@Override
			public void onSuccess(String result) {
				// The dialog is closed first; the toast and finish happen only when the answer
				// holds at least one item, so an empty answer leaves the screen open without a
				// message.
				UiUtil2.dismissProgress();
				JSONArray users = JsonParser.parseAnswerArray(result);
				if (users != null && users.length() > 0) {
					Toast.makeText(LoginFindbackpwdActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
					LoginFindbackpwdActivity.this.finish();
				}
			}

			@Override
			public void onResponse(CommonEntity entity) {
				UiUtil2.dismissProgress();
				Toast.makeText(LoginFindbackpwdActivity.this, entity.msgText, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(String e) {
				UiUtil2.dismissProgress();
				LogUtil.log("Exception", e);
			}
		});
	}

	protected JSONObject buildResetParams() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("pwd_type", "1");
		// The new password is hashed once here; the login screen hashes a value of this form again
		// before sending it.
		paramsMap.put("pwd", AppUtils.md5(newPassword));
		paramsMap.put("mobileno", phone);
		paramsMap.put("datavalid", dataValid);
		paramsMap.put("checktoken", checkToken);
		// The verification code is read from the field when the request is built, which may be
		// text placed there by the SMS observer.
		paramsMap.put("datas", codeEdit.getText().toString());
		return AppUtils.toJsonObject(paramsMap);
	}

	protected void sendCodeRequest(JSONObject params, String serviceId) {
		HttpReqHelper.request(this, AppUtils.buildRequestBody(params), serviceId, new ResultCallback() {

			@Override
			public void onSuccess(String result) {
				JSONArray users = JsonParser.parseAnswerArray(result);
				if (users != null && users.length() > 0) {
					try {
						// Only the first answer item is read; optString gives an empty string for
						// a missing key rather than throwing.
						JSONObject dataObject = (JSONObject)users.get(0);
						dataValid = dataObject.optString("datavalid");
						checkToken = dataObject.optString("checktoken");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 提示验证码发送成功
					Toast.makeText(LoginFindbackpwdActivity.this, "请等待接收验证码", Toast.LENGTH_LONG).show();
				}
				// Closed in every success case, including an empty answer where no toast is shown.
				UiUtil2.dismissProgress();
			}

			@Override
			public void onResponse(CommonEntity entity) {
				UiUtil2.dismissProgress();
				Toast.makeText(LoginFindbackpwdActivity.this, entity.msgText, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(String e) {
				LogUtil.log("Exception", e);
				UiUtil2.dismissProgress();
			}
		});
	}

	protected void startCountdown() {
		// With 60, the button shows 60 and counts down once a second until it is enabled again
		// about a minute later.
		countdown = 60;
		getCodeButton.setText(countdown + "");
			getCodeButton.setEnabled(false);
			
		// A background thread keeps the one-second sleeps off the UI thread; every change to the
		// button is posted back through runOnUiThread.
		new Thread(new Runnable() {

				@Override
				public void run() {
					// Each pass posts a redraw, sleeps one second and then decrements, so starting
					// at 60 the loop runs 60 times before ending at 0.
					while (countdown != 0) { // 倒计时未结束时每秒刷新按钮
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								getCodeButton.setBackgroundResource(R.drawable.ngrey);
								getCodeButton.setText(countdown + "");
							}
						});
						try {
							Thread.sleep(1000); // 每次间隔1000毫秒
							countdown--; // 剩余时间减1
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (countdown == 0) { // 倒计时结束后将按钮还原为可用状态
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								getCodeButton.setEnabled(true);
								getCodeButton.setBackgroundResource(R.drawable.nbluelogin);
								getCodeButton.setText("获取验证码");
							}
						});
					}
				}
			}).start();
	}

	protected JSONObject buildCodeParams() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("mobileno", phone);
		paramsMap.put("datatype", "2");
		return AppUtils.toJsonObject(paramsMap);
	}

	/**
	 * 检查密码长度
	 */
	private boolean checkPasswordLength() {
		// Passwords under 6 characters are rejected here, before the two password fields are
		// compared in onClick.
		if (newPasswordEdit.getText().toString().length() < 6) {
			Toast.makeText(LoginFindbackpwdActivity.this, "密码不少于六位数", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops SMS changes from reaching the observer, which holds codeEdit, after the screen is
		// destroyed.
		getContentResolver().unregisterContentObserver(smsObserver);
	}
}
