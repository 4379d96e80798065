/*
 * A two-step flow driven by onClick. The code button asks for an SMS code for the logged-in user's
 * mobile and stores the datavalid and checktoken values that come back. The submit button checks
 * the fields locally and then calls resetPassword, which sends those two values back with the
 * typed code and a hash of the new password. dataValid and checkToken are the state shared between
 * the two requests, so submitting before a code response arrives sends them while they still hold
 * null. On success the saved credentials are blanked, quitLogin is broadcast and the screen
 * closes.
 */
package com.evmetix.qsports.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

/**
 * 修改密码：向当前账号的手机号发验证码(7001205，datatype 2)，再以新密码重置(7001208)，
 * 与找回密码相同。成功后退出登录，以结果码 20 返回设置页。
 */
public class SetChangePwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText codeEdit;
	private EditText newPwdEdit;
	private EditText ensurePwdEdit;
	private Button getCodeButton;
	/**
	 * Read once in onCreate and sent as mobileno by both requests.
	 */
	private String phone;
	/**
	 * Set, together with checkToken, only when a code request succeeds with at least one answer
	 * row; until then both stay null.
	 */
	String dataValid;
	String checkToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_changepwd);
		setTitleText("修改密码");
		phone = QSportsApplication.getCurrentUser().getMobile();
		((TextView) findViewById(R.id.set_changepwd_phone_tv)).setText("验证码将发送到 " + phone);
		codeEdit = (EditText) findViewById(R.id.set_changepwd_code_et);
		newPwdEdit = (EditText) findViewById(R.id.set_changepwd_newpwd_tv);
		ensurePwdEdit = (EditText) findViewById(R.id.set_changepwd_ensurepwd_tv);
		getCodeButton = (Button) findViewById(R.id.set_changepwd_getcode_bt);
		getCodeButton.setOnClickListener(this);
		findViewById(R.id.set_changepwd_submit_bt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_changepwd_getcode_bt:
			// The countdown starts before the request is sent, so the button is locked for the
			// full period even if the request fails.
			if (AppUtils.checkNetworkWithToast(this) && !AppUtils.isFastClick()) {
				startCountdown();
				UiUtil2.showProgress(this, "正在获取验证码", true);
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileno", phone);
				map.put("datatype", "2");
				HttpReqHelper.request(this, AppUtils.buildRequestBody(AppUtils.toJsonObject(map)),
						ServiceIds.serviceId7001205, new ResultCallback() {

							@Override
							public void onSuccess(String result) {
								UiUtil2.dismissProgress();
								JSONArray array = JsonParser.parseAnswerArray(result);
								// A null or empty answer leaves any earlier tokens in place and
								// shows no toast.
								if (array != null && array.length() > 0) {
									JSONObject data = array.optJSONObject(0);
									dataValid = data.optString("datavalid");
									checkToken = data.optString("checktoken");
									UiUtil2.showToast(SetChangePwdActivity.this, "请等待接收验证码");
								}
							}

							@Override
							public void onResponse(CommonEntity entity) {
								UiUtil2.dismissProgress();
								UiUtil2.showToast(SetChangePwdActivity.this, entity.msgText);
							}

							@Override
							public void onError(String e) {
								UiUtil2.dismissProgress();
								LogUtil.log("SetChangePwdActivity", e);
							}
						});
			}
			break;
		case R.id.set_changepwd_submit_bt:
			// The checks run in order and stop at the first failure, so only one toast shows, and
			// the length and match checks run only once all three fields are filled.
			if (AppUtils.checkNetworkWithToast(this)
					&& validateNotEmpty(codeEdit, "请输入验证码")
					&& validateNotEmpty(newPwdEdit, "请输入新密码")
					&& validateNotEmpty(ensurePwdEdit, "请确认密码")) {
				String newPwd = newPwdEdit.getText().toString();
				// Length is counted in chars, so "abcde" (5) is rejected and "abcdef" (6) passes.
				if (newPwd.length() < 6) {
					UiUtil2.showToast(this, "密码不少于六位数");
				} else if (!newPwd.equals(ensurePwdEdit.getText().toString())) {
					UiUtil2.showToast(this, "两次密码不一致");
				} else {
					resetPassword(newPwd);
				}
			}
			break;
		}
	}

	/**
	 * Sends the reset with the tokens stored by the code request, and the new password goes
	 * through AppUtils.md5 before it is placed in the request.
	 */
	private void resetPassword(String newPwd) {
		UiUtil2.showProgress(this, "正在修改密码...", true);
		Map<String, String> map = new HashMap<String, String>();
		map.put("pwd_type", "1");
		map.put("pwd", AppUtils.md5(newPwd));
		map.put("mobileno", phone);
		map.put("datavalid", dataValid);
		map.put("checktoken", checkToken);
		map.put("datas", codeEdit.getText().toString());
		HttpReqHelper.request(this, AppUtils.buildRequestBody(AppUtils.toJsonObject(map)),
				ServiceIds.serviceId7001208, new ResultCallback() {

					@Override
					public void onSuccess(String result) {
						UiUtil2.dismissProgress();
						JSONArray array = JsonParser.parseAnswerArray(result);
						// Success needs at least one answer row; an empty answer only dismisses
						// the dialog and leaves the user on the form.
						if (array != null && array.length() > 0) {
							UiUtil2.showToast(SetChangePwdActivity.this, "修改密码成功，请重新登录");
							// 与设置页的退出登录相同
							QSportsApplication.refreshRequired = false;
							// commit writes synchronously, so the blanked username and password
							// are already stored before the quitLogin broadcast goes out.
							getSharedPreferences("qsport_shareference", 0).edit()
									.putString("username", "").putString("password", "").commit();
							sendBroadcast(new Intent("quitLogin"));
							// Set before finish so the caller receives result code 20.
							setResult(20);
							finish();
						}
					}

					@Override
					public void onResponse(CommonEntity entity) {
						UiUtil2.dismissProgress();
						UiUtil2.showToast(SetChangePwdActivity.this, entity.msgText);
					}

					@Override
					public void onError(String e) {
						UiUtil2.dismissProgress();
						LogUtil.log("SetChangePwdActivity", e);
					}
				});
	}

	/** 60 秒内不能再次获取验证码 */
	private void startCountdown() {
		getCodeButton.setEnabled(false);
		// The label shows whole seconds left, truncated by integer division; for example, 42700 ms
		// shows "42".
		new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				getCodeButton.setText(millisUntilFinished / 1000 + "");
			}

			@Override
			public void onFinish() {
				// This is the only place the button is enabled again.
				getCodeButton.setEnabled(true);
				getCodeButton.setText("获取验证码");
			}
		}.start();
	}
}
