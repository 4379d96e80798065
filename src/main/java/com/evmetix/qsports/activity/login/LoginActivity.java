/*
 * Signs a user in with a mobile number and password, and offers QQ, WeChat and Sina Weibo buttons
 * through ShareSDK. onClick checks the input, stores the username and the hashed password in
 * fields, and sends the request built by buildLoginParams. When the response holds at least one
 * user record, the first one becomes the app's current user. onLoginSuccess then saves the
 * credentials, broadcasts LOGIN_SUCCESSFUL and finishes. The static
 * QSportsApplication.refreshRequired flag it sets makes onResume close this screen whenever it
 * comes back. The third-party buttons fetch platform user info, but their listener only writes to
 * the log.
 */
package com.evmetix.qsports.activity.login;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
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
import org.json.JSONObject;

/**
 * 用户登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	// 当前登录用户
	protected User user;

	private TextView registerText = null;
	private Button loginButton = null;
	private TextView findPasswordText = null;
	private EditText usernameEdit = null;
	private EditText passwordEdit = null;

	private Intent loginIntent;
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	/**
	 * Set in onClick before the request is sent; buildLoginParams and onLoginSuccess both read it.
	 */
	private String username;
	/**
	 * Holds the value AppUtils.md5 returns for the typed password, never the plain text; the same
	 * value goes to preferences and to the User.
	 */
	String password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		bindClickListeners();
		// ShareSDK must be initialised here, before any third-party button calls
		// ShareSDK.getPlatform.
		ShareSDK.initSDK(this);
	}

	// 登录成功后保存账号并发送广播
	protected void onLoginSuccess() {
		preferences = getSharedPreferences("qsport_shareference",
				Context.MODE_PRIVATE);
		// The flag is static, so it outlives this activity, and onResume reads it to finish this
		// screen.
		QSportsApplication.refreshRequired = true;
		preferencesEditor = preferences.edit();
		preferencesEditor.putString("username", username);
		preferencesEditor.putString("password", password);
		// commit writes synchronously, so the saved credentials are on disk before the broadcast
		// goes out.
		preferencesEditor.commit();
		// The caller receives result code 20 with no data Intent.
		setResult(20,null);
		loginIntent = new Intent("LOGIN_SUCCESSFUL");
		sendBroadcast(loginIntent);
		finish();
	}

	// 注册点击事件监听器
	private void bindClickListeners() {
		registerText.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		findPasswordText.setOnClickListener(this);
	}

	// 获取controls
	private void initViews() {
		registerText = (TextView) findViewById(R.id.registerText);
		loginButton = (Button) findViewById(R.id.loginButton);
		findPasswordText = (TextView) findViewById(R.id.findPasswordText);
		usernameEdit = (EditText) findViewById(R.id.usernameEdit);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);

	}

	// 处理点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginButton:
			// The && short-circuits, so the password is only checked once the username is
			// non-empty, and at most one prompt appears per tap.
			if (validateNotEmpty(usernameEdit, "请输入用户名")
					&& validateNotEmpty(passwordEdit, "请输入密码")) {
				username = usernameEdit.getText().toString();
				password = AppUtils.md5(passwordEdit.getText().toString());
				if (AppUtils.checkNetworkWithToast(this)) {
					// The request is only sent when the username passes the mobile number check;
					// any other value gets the toast in the else branch.
					if (AppUtils.isMobileNumber(username))
					{
						UiUtil2.showProgress(this, "正在登录", true);
						sendRequest(buildLoginParams(), ServiceIds.serviceId82101003);
					} else
					
					UiUtil2.showToast(this, "请输入正确手机号");
				}
			}
			break;
		case R.id.findPasswordText:
			startActivity(new Intent(this, LoginFindbackpwdActivity.class));
			break;
		case R.id.registerText:
			startActivity(new Intent(this, LoginRegActivity.class));
			break;
		}
	}

	protected JSONObject buildLoginParams() {
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("login_from_type", "1");
		params.put("usr_code", username);
		// 已做过一次md5的密码拼接 12345678 后再次md5
		params.put("trade_pwd", AppUtils.md5(password + "12345678"));
		params.put("login_ip", AppUtils.getLocalIpAddress());
		params.put("devinfos", AppUtils.getDeviceId2());
		// Concatenating with "" turns the stored coordinates into strings, because the map only
		// takes String values.
		params.put("lng", QSportsApplication.currentLongitude + "");
		params.put("lat", QSportsApplication.currentLatitude + "");
		return AppUtils.toJsonObject(params);
	}

	private void sendRequest(JSONObject params, String serviceId) {
		HttpReqHelper.request(this, AppUtils.buildRequestBody(params), serviceId,
				new ResultCallback() {
					@Override
					public void onSuccess(String result) {
						JSONArray users = JsonParser.parseAnswerArray(result);
						// A null or empty answer falls through without a message, and only the
						// progress dialog is closed.
						if (users != null && users.length() > 0) {
							try {
								Gson gson = new Gson();
								user = gson.fromJson(users.get(0).toString(),
										User.class);

								// This copies the once-hashed password onto the parsed user before
								// it is shared app-wide.
								user.setPassword(password);
								QSportsApplication.setCurrentUser(user);

								// 执行登录成功后操作
								onLoginSuccess();
								Toast.makeText(LoginActivity.this, "登录成功",
										Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								// A parse failure is only printed, so the user stays on this
								// screen with no message.
								e.printStackTrace();
							}
						}
						// This sits outside the try block, so the dialog is closed after success,
						// failure or an empty answer.
						UiUtil2.dismissProgress();
					
					}

					@Override
					public void onResponse(CommonEntity entity) {
						// The server's msgText is shown as it is.
						UiUtil2.dismissProgress();
						Toast.makeText(LoginActivity.this, entity.msgText,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(String e) {
						UiUtil2.dismissProgress();
						LogUtil.log("Exception", e);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once a login has succeeded, returning to this activity closes it at once.
		if (QSportsApplication.refreshRequired) {
			this.finish();
		}
	}

	//微信登陆
	/** 点击微信授权登录 */
	public void IVWechatLoginOnClick(View view) {
		Platform platform = ShareSDK.getPlatform(this, Wechat.NAME);
		thirdPartyLogin(platform,"5");
	}
	
	
	//QQ登陆
	public void IVQQLoginOnClick(View view)
	{
		// Unlike the WeChat and Weibo handlers, this uses the getPlatform overload that takes no
		// Context.
		Platform platform = ShareSDK.getPlatform(QQ.NAME);
		thirdPartyLogin(platform,"1" );
	}
	
	//新浪登陆
	public void IVSinaWeiBoLoginOnClick(View view)
	{
		Platform platform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		thirdPartyLogin(platform,"3");
	}
	
	
	private void thirdPartyLogin(Platform platform,String loginType) {
		if(platform != null) {
			//判断是否已经获取授权
			if (platform.isValid()) {
				//平台的用户ID
				String userId = platform.getDb().getUserId();
				
				// This only logs the id when the platform already holds a valid authorisation; the
				// flow below runs either way.
				Log.d("wechatLogin", "qq userid "+userId);
				
			}
			// Cancel, completion and error callbacks only log, so a third-party result never
			// reaches onLoginSuccess.
			platform.setPlatformActionListener(new PlatformActionListener(){

				@Override
				public void onCancel(Platform cancelledPlatform, int action) {
					Log.d("wechatLogin", cancelledPlatform.toString()+action);
					
				}

				@Override
				public void onComplete(Platform completedPlatform, int action, HashMap<String, Object> result) {
					Log.d("wechatLogin", "完成"+completedPlatform.toString()+action+result.toString());
					
				}

				@Override
				public void onError(Platform failedPlatform, int action, Throwable throwable) {
					Log.d("wechatLogin", failedPlatform.toString()+action+throwable.toString());
					
				}
				
			});
			// Passing null asks ShareSDK for the authorised user's own profile, and the result
			// arrives in the listener above.
			platform.showUser(null);
			
		}
		}
	
}
