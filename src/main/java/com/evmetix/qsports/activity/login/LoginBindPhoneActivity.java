/*
 * Binds a phone number to the current user in two taps, using the user's third-party account
 * fields. The code button checks the number, starts a 60-second countdown and asks for a token;
 * the token reply triggers a verification-code request whose reply stores datavalid, checktoken
 * and flag. Submit refuses to run until those values are set, then calls bindPhone; its reply
 * supplies a password that requestBind uses to log in. The login reply replaces the current user
 * while keeping the account type and third account read in onCreate. A flag of "0" shows the
 * password layout and opens SetGenderActivity after binding.
 */
package com.evmetix.qsports.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.CommonEntity;
import api.ServiceIds;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;

import com.google.gson.Gson;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.my.SetGenderActivity;
import com.evmetix.qsports.entities.User;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginBindPhoneActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneInput;
	private EditText codeInput;
	
	/**
	 * Disabled by startCountdown and re-enabled with its label text once the countdown reaches
	 * zero.
	 */
	TextView codeButton;
	private EditText pwdInput;
	private Button submitButton;
	private String phone;
	
	/**
	 * Starts as the application's current user and is replaced by the parsed login reply in
	 * requestBind.
	 */
	User user;
	
	/**
	 * Shared between the UI thread and the countdown thread; only the background thread decrements
	 * it, once per second.
	 */
	int countdown;
	
	private String code;
	private SharedPreferences prefs;
	
	/**
	 * Captured in onCreate so they can be copied back onto the User parsed from the login reply,
	 * which replaces user.
	 */
	String accountType;
	String thirdAccount;
	RelativeLayout bindLayout;
	/**
	 * Set from the verification reply; "0" shows bindLayout and sends the user to
	 * SetGenderActivity after binding.
	 */
	protected String flag;
	
	/**
	 * Filled only by requestVerifyCode; optString yields "" for a missing key, which keeps submit
	 * blocked.
	 */
	protected String checkToken;
	protected String dataValid;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_bindphone_layout);
		// A current user must already exist, because its fields are read here at once.
		user = QSportsApplication.getCurrentUser();
		accountType = user.getAccounttype();
		thirdAccount = user.getThirdaccount();
		
		LogUtil.log("LoginBindPhoneActivity", user.toString());
	
		findViews();
		bindListeners();
	}
	

	
	private void findViews(){
		phoneInput = (EditText) findViewById(R.id.phone_input);
		codeInput = (EditText) findViewById(R.id.code_input);
		codeButton = (TextView) findViewById(R.id.code_button);
		pwdInput = (EditText) findViewById(R.id.pwd);
		submitButton = (Button) findViewById(R.id.submit_button);
		
		bindLayout = (RelativeLayout) findViewById(R.id.bind_layout);
	}
	
	private void bindListeners(){
		submitButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_button:	//绑定手机号码
			if(AppUtils.isFastClick())
			{
				return;
			}
			
			//拿到验证码的时候 dataValid和checkToken有值
			if(TextUtils.isEmpty(checkToken)||TextUtils.isEmpty(dataValid))
			{
				UiUtil2.showToast(this, "请先获取验证码");
				return;
			}
			
			if(!validateNotEmpty(phoneInput,"请输入用户名"))
			{
				return;
			}
			if(!validateNotEmpty(codeInput,"请输入验证码"))
			{
				return;
			}
			
			// Read again at submit time, so the bound number is whatever the field holds now, not
			// necessarily the number the code was sent to.
			phone = phoneInput.getText().toString();
			code = codeInput.getText().toString();
	        if(AppUtils.checkNetworkWithToast(LoginBindPhoneActivity.this)){
	        	if(AppUtils.isMobileNumber(phone)){
					// pwdInput text is passed even when bindLayout is hidden, in which case it can
					// be empty.
					QSportsApi.bindPhone(LoginBindPhoneActivity.this, phone, dataValid, checkToken, code,user.getAccounttype(),user.getThirdaccount(),pwdInput.getText().toString(),user.getThird_nikename(),new com.evmetix.qsports.util.ResultCallback() {
						@Override
						public void onCancel(String responseCode) {
							UiUtil2.dismissProgress();
							LogUtil.log("Exception", responseCode);
							UiUtil2.showToast(LoginBindPhoneActivity.this, "绑定失败,请检查您的网络连接!");
						}

						@Override
						public void onFailure(String errorMsg) {
							UiUtil2.dismissProgress();
							UiUtil2.showToast(LoginBindPhoneActivity.this, errorMsg);
						}

						@Override
						public void onSuccess(String responseData) {
							JSONArray	array = JsonParser.parseAnswerArray(responseData);
							if (array != null && array.length() > 0) {
								try {
									// The first element's "pwd" is stored on user so
									// buildLoginParams can hash it for the login request.
									JSONObject jsonObject = array.getJSONObject(0);
									String pwd = jsonObject.optString("pwd");
									user.setPassword(pwd);
									LoginBindPhoneActivity.this.requestBind(buildLoginParams(), ServiceIds.serviceId82101003);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							 
							// The toast, the flag check and finish run whether or not the reply
							// held an element.
							UiUtil2.showToast(LoginBindPhoneActivity.this, "绑定成功！");
							UiUtil2.dismissProgress();
							if(flag!=null && "0".equals(flag))	
							{
								LoginBindPhoneActivity.this.startActivity(new Intent(LoginBindPhoneActivity.this, SetGenderActivity.class));
							}
							// finish runs right after requestBind is started, so the login reply
							// is handled while the activity is finishing.
							LoginBindPhoneActivity.this.finish();
						}
					});
	        	}else{
	        		UiUtil2.showToast(LoginBindPhoneActivity.this, "请输入正确手机号");
	        	}
			}
			break;
		case R.id.code_button:	//获取手机验证码
			if(AppUtils.checkNetworkWithToast(LoginBindPhoneActivity.this)){

				if(!validateNotEmpty(phoneInput,"请输入手机号"))
				{
					return;
				}
				
	        	if(AppUtils.isMobileNumber(phoneInput.getText().toString())){
					if(AppUtils.isFastClick())
					{
						return;
					}
					phone = phoneInput.getText().toString();
					startCountdown();
		        	UiUtil2.showProgress(LoginBindPhoneActivity.this, "正在获取验证码", true);
		        	requestToken();
	        	}else{
	        		UiUtil2.showToast(LoginBindPhoneActivity.this, "请输入正确手机号");
	        	}
			}
			
			break;

		default:
			break;
		}
	}
	

	
	/**
	 * Sends the phone as usr_code and the MD5 of the stored password plus a fixed suffix as
	 * trade_pwd, together with device, IP and location values; thirdphotokey is added only when it
	 * is non-null and non-empty.
	 */
	protected JSONObject buildLoginParams(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("login_from_type", "1" );
		map.put("usr_code", phone);
		map.put("trade_pwd", AppUtils.md5(user.getPassword()+"PASSWORD_SALT"));
		map.put("login_ip", AppUtils.getLocalIpAddress());
		map.put("devinfos", AppUtils.getDeviceId2());
		map.put("lng", String.valueOf(QSportsApplication.currentLongitude));
		map.put("lat", String.valueOf(QSportsApplication.currentLatitude));
		if(user.getThirdphotokey() !=null && !"".equals(user.getThirdphotokey()))
			map.put("thirdphotokey", user.getThirdphotokey());
		
		return AppUtils.toJsonObject(map);
	}
	
	/**
	 * On success the first array element becomes the new User, and its third account and account
	 * type are overwritten with the values saved in onCreate before it is published as the current
	 * user. Parse errors are only printed, and the progress dialog is dismissed on every outcome.
	 */
	final void requestBind(JSONObject params,String url){
		HttpReqHelper.request(LoginBindPhoneActivity.this,params, url,new ResultCallback() {
			@Override
			public void onError(String response) {
				UiUtil2.dismissProgress();
				LogUtil.log("Exception", response);
				UiUtil2.showToast(LoginBindPhoneActivity.this, "登录失败,请检查您的网络连接!");
			}
			
			@Override
			public void onResponse(CommonEntity error) {
				UiUtil2.dismissProgress();
				UiUtil2.showToast(LoginBindPhoneActivity.this, error.msgText);
	
			}
			
			@Override
			public void onSuccess(String response) {
				JSONArray	array = JsonParser.parseAnswerArray(response);
				if (array != null && array.length() > 0) {
					try {
						Gson gson = new Gson();
						user = gson.fromJson(array.get(0).toString(), User.class);
						user.setThirdaccount(thirdAccount);
						user.setAccounttype(accountType);
						QSportsApplication.setCurrentUser(user);
						onLoginSuccess();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				UiUtil2.dismissProgress();
			}
		});
	}

	
	/**
	 * Marks the application as needing a refresh, sets result code 20 and sends two broadcasts for
	 * listeners elsewhere in the app.
	 */
	protected void onLoginSuccess() {
	
		
		prefs = getSharedPreferences("qsport_shareference", MODE_PRIVATE);
		
		QSportsApplication.refreshRequired = true;
		sendBroadcast(new Intent("QUERY_FOLLOWER_SUCCESSFUL"));
		setResult(20);
		sendBroadcast(new Intent("LOGIN_SUCCESSFUL"));
		
	}

	
	/**
	 * Reads "tokendata" from the first element of the token reply and feeds it into
	 * buildVerifyParams and requestVerifyCode. On cancel or failure it only dismisses progress and
	 * shows a toast; the countdown started earlier keeps running.
	 */
	protected void requestToken(){
		QSportsApi.getToken(new com.evmetix.qsports.util.ResultCallback() {
			@Override
			public void onCancel(String responseCode) {
				UiUtil2.dismissProgress();
				UiUtil2.showToast(LoginBindPhoneActivity.this, responseCode);
			}

			@Override
			public void onFailure(String errorMsg) {
				UiUtil2.dismissProgress();
				UiUtil2.showToast(LoginBindPhoneActivity.this, errorMsg);
			}

			@Override
			public void onSuccess(String responseData) {
				JSONArray	array = JsonParser.parseAnswerArray(responseData);
				if (array != null && array.length() > 0) {
					try {
						JSONObject jsonObject = (JSONObject) array.get(0);
						String tokendata = jsonObject.optString("tokendata");
						LoginBindPhoneActivity.this.requestVerifyCode(buildVerifyParams(tokendata), ServiceIds.serviceId7001205);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	protected void requestVerifyCode(JSONObject jsonObject,String url){
		// The literal durations 1 and 0 here and below are Toast.LENGTH_LONG and
		// Toast.LENGTH_SHORT.
		Toast.makeText(LoginBindPhoneActivity.this, "请等待接收验证码", 1).show();
		HttpReqHelper.request(LoginBindPhoneActivity.this, jsonObject,url,new ResultCallback() {
			@Override
			public void onError(String response) {
				LogUtil.log("Exception", response);
				UiUtil2.dismissProgress();
			}
			
			@Override
			public void onResponse(CommonEntity error) {
				UiUtil2.dismissProgress();
				Toast.makeText(LoginBindPhoneActivity.this, error.msgText, 0).show();
			}
			
			@Override
			public void onSuccess(String response) {
				JSONArray	array = JsonParser.parseAnswerArray(response);
				if (array != null && array.length() > 0) {
					try {
						JSONObject jsondata = (JSONObject) array.get(0);
						dataValid = jsondata.optString("datavalid");
						checkToken = jsondata.optString("checktoken");
						flag = jsondata.optString("flag");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// If the reply was empty or failed to parse, flag keeps its previous value; a null
				// flag hides bindLayout.
				if(flag!=null && "0".equals(flag))
				{
					bindLayout.setVisibility(View.VISIBLE);
				}else
				{
					bindLayout.setVisibility(View.GONE);
				}
				
				UiUtil2.dismissProgress();

			}
		});
	}
	
	// counts down from 60 seconds on the code button, then re-enables it
	protected void startCountdown(){
		// The first value is set on the UI thread before the worker starts; the worker must post
		// later updates through runOnUiThread.
		countdown = 60;
		codeButton.setText(countdown + "");
		codeButton.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each pass posts the current value and then sleeps one second. Starting from 60
				// it shows 60 down to 1 and exits after the 60th decrement, about a minute later.
				// An interrupted sleep skips that pass's decrement.
				while (countdown != 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							codeButton.setText(countdown + "");
						}
					});
					try {
						Thread.sleep(1000);
						countdown--;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if(countdown == 0){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							codeButton.setEnabled(true);
							codeButton.setText("获取验证码");
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Starts from the base parameters for serviceId7001205, then adds the phone saved on the code
	 * tap, datatype "4", checkdata (MD5 of the phone plus a fixed suffix) and the token from
	 * requestToken.
	 */
	protected JSONObject buildVerifyParams(String tokendata){
		Map<String, String> map = AppUtils.buildRequestParams(ServiceIds.serviceId7001205);
		map.put("mobileno", phone);
		map.put("datatype","4");
		map.put("checkdata", AppUtils.md5(phone+"CHECKDATA_SALT"));
		map.put("tokendata", tokendata);
		return AppUtils.toJsonObject(map);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
