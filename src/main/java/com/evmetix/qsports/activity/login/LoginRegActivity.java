/*
 * Runs a phone-number registration screen. The user requests an SMS code, fills in the password
 * fields and submits; the screen registers the account and then logs in at once with the same
 * credentials. The code request stores the server's datavalid and checktoken values in fields that
 * the register request sends back, so the code request has to succeed before registering. When the
 * login succeeds, the screen builds the current User, saves the phone number and hashed password
 * to shared preferences, broadcasts LOGIN_SUCCESSFUL and swaps the login panel for the logged-in
 * panel. An SMS content observer lives from onCreate to onDestroy.
 */
package com.evmetix.qsports.activity.login;

import observer.SmsCodeObserver;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.my.MyEditUserActivity;
import com.evmetix.qsports.entities.User;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginRegActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Filled from the first element of the login answer array, and replaced on each successful
	 * login.
	 */
	protected User user;
	private TextView switchToRegisterText;
	private LinearLayout registerPanel;
	private ImageView closeRegisterButton;
	private Button registerButton;
	private EditText passwordInput, confirmPasswordInput, phoneInput;
	/**
	 * Copied from the phone input when a code is requested and again on submit; the register and
	 * login parameter builders read this field, not the input.
	 */
	private String phoneNumber;
	/**
	 * Holds the MD5 hex of the typed password, set in register(); the login builder hashes it
	 * again, and onLoginSuccess stores this once-hashed value.
	 */
	String password;
	private Button editUserButton;
	private EditText smsCodeInput;
	Button getCodeButton;
	private SharedPreferences settings;
	private SharedPreferences.Editor editor;
	private Intent broadcastIntent;
	private LinearLayout loginPanel;
	private RelativeLayout loggedInPanel;
	private String smsCode;
	/**
	 * dataValid and checkToken are set only from a successful code answer and stay null until
	 * then; the register parameters send them as they are.
	 */
	String dataValid;
	String checkToken;
	private EditText promoCodeInput;
	private String agentId;
	/**
	 * Seconds left before another code may be requested; the countdown thread writes it and
	 * UI-thread runnables read it.
	 */
	int countdown;
	private SmsCodeObserver smsObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_reg);
		initViews();
		bindListeners();
		// The observer gets a UI-thread Handler and the code input field; passing true also
		// reports changes under descendant SMS URIs, and onDestroy must unregister this same
		// instance.
		smsObserver = new SmsCodeObserver(new Handler(), this,
				smsCodeInput);
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
	}

	private void initViews() {
		this.switchToRegisterText = (TextView) this.findViewById(R.id.no_user_txt);
		this.registerPanel = (LinearLayout) this.findViewById(R.id.register_panel);
		this.getCodeButton = (Button) this.findViewById(R.id.get_sms_code);
		this.closeRegisterButton = (ImageView) this.findViewById(R.id.close_register);
		this.registerButton = (Button) this.findViewById(R.id.register_yes);
		// The register panel starts hidden and the switch text visible; a no_user_txt click
		// reverses both, and close_register restores them.
		this.registerPanel.setVisibility(View.GONE);
		this.phoneInput = (EditText) this.findViewById(R.id.input_phone);
		this.passwordInput = (EditText) this.findViewById(R.id.input_password);
		this.confirmPasswordInput = (EditText) this
				.findViewById(R.id.input_password_confirm);

		this.switchToRegisterText.setVisibility(View.VISIBLE);

		this.editUserButton = (Button) this.findViewById(R.id.edituser);
		this.loginPanel = (LinearLayout) this.findViewById(R.id.login_panel);
		this.loggedInPanel = (RelativeLayout) this.findViewById(R.id.logged_in_panel);
		this.promoCodeInput = (EditText) this.findViewById(R.id.promotekey);
		this.smsCodeInput = (EditText) this.findViewById(R.id.smscode_input);
		
		this.loginPanel.setVisibility(View.VISIBLE);
		this.loggedInPanel.setVisibility(View.GONE);
		
		// Mode 0 is MODE_PRIVATE; onLoginSuccess writes username and password into this file.
		this.settings = getSharedPreferences("qsport_shareference", 0);
	}

	private void bindListeners() {
		this.switchToRegisterText.setOnClickListener(this);
		this.registerPanel.setOnClickListener(this);
		this.closeRegisterButton.setOnClickListener(this);
		this.registerButton.setOnClickListener(this);
		this.editUserButton.setOnClickListener(this);
		this.getCodeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_user_txt: // 显示注册面板
			this.registerPanel.setVisibility(View.VISIBLE);
			this.switchToRegisterText.setVisibility(View.GONE);
			break;
		case R.id.close_register: // 关闭注册面板
			this.registerPanel.setVisibility(View.GONE);
			promoCodeInput.setText("");
			this.switchToRegisterText.setVisibility(View.VISIBLE);
			break;
		case R.id.register_yes: // 确定注册
			// isFastClick drops a repeated tap, so one submit does not fire two register requests.
			if(!AppUtils.isFastClick()){
				this.register();
			}
			break;
		case R.id.get_sms_code:
			// The checks short-circuit left to right: the phone must be non-empty before its
			// format is tested, and nothing below runs unless all three pass.
			if(AppUtils.checkNetworkWithToast(this) && validateNotEmpty(phoneInput, "请先输入手机号") && AppUtils.isMobileNumber(phoneInput.getText().toString())){
				phoneNumber = phoneInput.getText().toString();
				// The countdown starts before the request is sent, so the button stays disabled
				// for 60 seconds whatever the request returns.
				startCountdown();
				UiUtil2.showProgress(this, "正在获取验证码", true);
				sendCodeRequest(buildCodeParams(), ServiceIds.serviceId7001205);
			}
			break;
		case R.id.edituser:
			if(!AppUtils.isFastClick()){
				Intent intentToEditUser = new Intent(this, MyEditUserActivity.class);
				this.startActivity(intentToEditUser);
				// finish() removes this screen from the back stack, so going back from the edit
				// screen skips it.
				this.finish();
			}
			break;
		}
	}

	/**
	 * 注册动作
	 */
	private void register() {
		// Every guard short-circuits in order, so only the first failing check acts; the later
		// fields are not examined.
		if (AppUtils.checkNetworkWithToast(this) && validateNotEmpty(phoneInput, "请输入手机号") && AppUtils.isMobileNumber(phoneInput.getText().toString())
				&& validateNotEmpty(smsCodeInput, "请输入验证码") && validateNotEmpty(passwordInput, "请输入密码") && validateNotEmpty(confirmPasswordInput, "请输入确认密码")) {

			if(this.passwordInput.getText().toString().equals(this.confirmPasswordInput.getText().toString())){
				this.phoneNumber = this.phoneInput.getText().toString();
				// The field keeps the MD5 hash, not the typed text; both the login parameters and
				// the saved preferences derive from this hash.
				this.password = AppUtils.md5(this.passwordInput.getText().toString());
				this.smsCode  = this.smsCodeInput.getText().toString();
				this.agentId  = this.promoCodeInput.getText().toString();
				// An empty promo field becomes agent id "0", while the raw field text is still
				// sent separately as promotekey.
				if(agentId.equals("")){
					agentId = "0";
				}
				if(!AppUtils.checkNetworkWithToast(this)){
					UiUtil2.showToast(this, "请输入正确手机号");
					return;
				}
				if (AppUtils.isMobileNumber(phoneNumber)) {
					// The length is checked on the typed text, not the hash: "abcde" (5
					// characters) stops here with a toast, although its MD5 always has 32
					// characters.
					if(checkPasswordLength()){						
						UiUtil2.showProgress(this, "正在注册...", true);
						sendRegisterRequest(buildRegisterParams(),ServiceIds.serviceId7001206);
					}
				}
			}else{
				Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
			}
		}
	}

	protected void sendRegisterRequest(JSONObject params, String serviceId) {
		// onSuccess starts the login chain, onResponse shows the server's message text, and
		// onError only logs; each path dismisses the progress dialog.
		HttpReqHelper.request(this, AppUtils.buildRequestBody(params), serviceId, new ResultCallback() {
			@Override
			public void onSuccess(String result) {
				// login() only queues the asynchronous login request, so the dialog is dismissed
				// and the success toast shown before the login answer arrives.
				login();
				UiUtil2.dismissProgress();
				Toast.makeText(LoginRegActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(CommonEntity result) {
				UiUtil2.dismissProgress();
				Toast.makeText(LoginRegActivity.this, result.msgText, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(String error) {
				UiUtil2.dismissProgress();
				LogUtil.log("Exception", error);
			}
		});

	}
	
	/**
	 * datas carries the trimmed SMS code, read fresh from the input; dataValid and checkToken come
	 * from the earlier code answer, and name is a masked form of the phone number.
	 */
	protected JSONObject buildRegisterParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobileno", this.phoneNumber);
		map.put("datavalid", this.dataValid);
		map.put("checktoken", this.checkToken);
		map.put("datas", this.smsCodeInput.getText().toString().trim());
		map.put("name", AppUtils.maskPhoneNumber(phoneNumber));
		map.put("open_agentid", agentId);
		map.put("region_code", QSportsApplication.getCurrentUser().getRegion_code());
		map.put("promotekey", this.promoCodeInput.getText().toString());
		map.put("trade_pwd", this.password);
		return AppUtils.toJsonObject(map);
	}

	protected void login() {
		// In this class it is called only from the register success callback, after register() has
		// set phoneNumber and password.
		sendLoginRequest(buildLoginParams(),ServiceIds.serviceId82101003);
	}

	private void sendLoginRequest(JSONObject params, String serviceId) {
		HttpReqHelper.request(this, AppUtils.buildRequestBody(params), serviceId, new ResultCallback() {
			@Override
			public void onSuccess(String result) {
				// Only the first element of the answer array is used; a null or empty array skips
				// creating the user but still dismisses the dialog and logs.
				JSONArray userArray = JsonParser.parseAnswerArray(result);
				if (userArray != null && userArray.length() > 0) {
					try {
						JSONObject userJson = (JSONObject) userArray.get(0);
						user = new User();
						Gson gson = new Gson();
						// Gson replaces the User built just above; the once-hashed password is
						// then set on it before it becomes the application's current user.
						user = gson.fromJson(userJson.toString(), User.class);
						user.setPassword(password);
						QSportsApplication.setCurrentUser(user);
						// Any exception while reading or mapping the JSON skips onLoginSuccess; it
						// is only printed.
						onLoginSuccess();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				UiUtil2.dismissProgress();
				LogUtil.log("LoginRegActivity", "LoginRegActivity登录成功");
			}

			@Override
			public void onResponse(CommonEntity result) {
				UiUtil2.dismissProgress();
			}

			@Override
			public void onError(String error) {
				UiUtil2.dismissProgress();
				LogUtil.log("Exception", error);
			}
		});
	}
	
	protected JSONObject buildLoginParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("login_from_type", "1");
		map.put("usr_code", this.phoneNumber);
		// The server receives a double hash: the MD5 of the already-hashed password with a fixed
		// suffix appended, that is md5(md5(typed) + suffix).
		map.put("trade_pwd", AppUtils.md5(this.password + "12345678"));
		map.put("login_ip", AppUtils.getLocalIpAddress());
		map.put("devinfos", AppUtils.getDeviceId2());
		// The coordinates come from application-wide static fields and are sent as their decimal
		// string forms.
		map.put("lng", String.valueOf(QSportsApplication.currentLongitude));
		map.put("lat", String.valueOf(QSportsApplication.currentLatitude));
		return AppUtils.toJsonObject(map);
	}
	
	protected void onLoginSuccess() {
		// The refresh flag and the saved credentials are set before the broadcast, so receivers of
		// LOGIN_SUCCESSFUL can already read them.
		QSportsApplication.refreshRequired = true;
		this.editor = this.settings.edit();
		this.editor.putString("username", this.phoneNumber);
		this.editor.putString("password", this.password);
		LogUtil.log("Tag", "rememberpwd");
		// commit() writes synchronously, so both values are stored before the broadcast below goes
		// out.
		this.editor.commit();
		this.broadcastIntent = new Intent("LOGIN_SUCCESSFUL");
		this.sendBroadcast(this.broadcastIntent);
		this.loginPanel.setVisibility(View.GONE);
		this.loggedInPanel.setVisibility(View.VISIBLE);
	}

	protected void sendCodeRequest(JSONObject params, String serviceId) {
		HttpReqHelper.request(this, AppUtils.buildRequestBody(params), serviceId, new ResultCallback() {
			@Override
			public void onSuccess(String result) {
				JSONArray userArray = JsonParser.parseAnswerArray(result);
				// The dialog is dismissed and the wait toast shown only inside this non-empty
				// branch; optString yields an empty string for a missing key.
				if (userArray != null && userArray.length() > 0) {
					UiUtil2.dismissProgress();
					try {
						JSONObject userJson = (JSONObject) userArray.get(0);
						dataValid =  userJson.optString("datavalid");
						checkToken = userJson.optString("checktoken");
					} catch (Exception e) {
						e.printStackTrace();
					}
					Toast.makeText(LoginRegActivity.this, "请等待接收验证码",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onResponse(CommonEntity result) {
				UiUtil2.dismissProgress();
				UiUtil2.showToast(LoginRegActivity.this, result.msgText);
			}

			@Override
			public void onError(String error) {
				UiUtil2.dismissProgress();
				LogUtil.log("Exception", error);
			}
		});

	}

	
	// Counts down once per second on a background thread, then re-enables the button
	protected void startCountdown(){
		// Traced from 60: each pass posts the label, sleeps a second and then decrements, so
		// labels 60 down to 1 appear and the loop ends after about 60 seconds.
		countdown = 60;
		getCodeButton.setText(countdown+"");
		getCodeButton.setEnabled(false);
		new Thread(new Runnable(){
			@Override
			public void run() {
				while(countdown != 0 ){
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							getCodeButton.setBackgroundResource(R.drawable.btn_round_blue);
							getCodeButton.setText(countdown+"");
						}
					});
					try {
						Thread.sleep(1000);
						countdown--;
					} catch (InterruptedException e) {
						// If the sleep is interrupted, the decrement is skipped and that second is
						// counted again.
						e.printStackTrace();
					}
				}
				if(countdown == 0){
					// The reset is posted with runOnUiThread because views may only be changed on
					// the UI thread, not on this worker.
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							getCodeButton.setEnabled(true);
							getCodeButton.setBackgroundResource(R.drawable.btn_round_grey);
							getCodeButton.setText("获取验证码");
						}
					});
				}
				
			}
		}).start();
	}
	/**
	 * Only the phone number and a fixed datatype are sent; the answer supplies dataValid and
	 * checkToken.
	 */
	protected JSONObject buildCodeParams(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobileno", this.phoneNumber);
		map.put("datatype", "1");
		return AppUtils.toJsonObject(map);
	}
	
	private boolean checkPasswordLength() {
		// It uses the raw typed length: six characters pass, and five fail with a toast.
		if(this.passwordInput.getText().toString().length() < 6){
			Toast.makeText(this, "密码不少于六位数", Toast.LENGTH_SHORT).show();
		    return false;
		}
	    return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// It removes the observer registered in onCreate, so the content resolver no longer calls
		// into this destroyed activity.
		getContentResolver().unregisterContentObserver(smsObserver);
	}
}
