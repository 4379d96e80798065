/*
 * Signs the user in with a mobile number and password, and offers buttons that start a third-party
 * platform sign-in. A tap on the login button checks the inputs and hashes the password into
 * fields. buildLoginParams then reads those fields to build the request, and requestLogin sends
 * it. A successful reply fills currentUser, and onLoginSuccess then saves the session and the
 * credentials, broadcasts the result and closes the screen. The third-party handlers only start a
 * ShareSDK user query and log its callbacks.
 */
package com.evmetix.qsports.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import session.UserSessionSaver;

import api.CommonEntity;
import api.ServiceIds;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;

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
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UmsEventIds;
import com.wbtech.ums.UmsAgent;
import com.wbtech.ums.d_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginOldActivity extends BaseActivity implements View.OnClickListener
{
	private TextView backButton;
	private Button loginButton;
	private TextView forgetPasswordView;
	private EditText usernameInput, passwordInput;
	private ImageView logoView;
	/**
	 * Filled from the first record of the login reply and stored app-wide before onLoginSuccess
	 * persists it; it stays null until a reply parses.
	 */
	protected User currentUser;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private String username;
	/**
	 * After a login tap this holds the MD5 hex of the typed password, never the plain text, and
	 * that is the value saved to prefs and the user.
	 */
	String password;
	private Intent loginSuccessIntent;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		initViews();
		bindClickListeners();
		// ShareSDK is initialized here, before any of the third-party click handlers call
		// ShareSDK.getPlatform.
		ShareSDK.initSDK(this);
	}

	/**
	 * Must run only after currentUser is set. It saves the session, raises the app-wide refresh
	 * flag and stores the credentials. It then broadcasts QUERY_FOLLOWER_SUCCESSFUL and
	 * LOGIN_SUCCESSFUL, returns result code 20 and finishes.
	 */
	protected void onLoginSuccess()
	{
		UserSessionSaver saver = new UserSessionSaver(this);
		saver.save(currentUser);
		prefs = getSharedPreferences("qsport_shareference", 0);
		// onResume reads this same static flag, so a login screen that comes back to the
		// foreground closes itself.
		QSportsApplication.refreshRequired = true;
		prefsEditor = prefs.edit();
		prefsEditor.putString("username", username);
		prefsEditor.putString("password", password);
		// commit writes synchronously, so the new username and hash are in place before the
		// broadcasts below reach any receiver.
		prefsEditor.commit();

		Intent intent = new Intent("QUERY_FOLLOWER_SUCCESSFUL");
		sendBroadcast(intent);
		setResult(20);

		loginSuccessIntent = new Intent("LOGIN_SUCCESSFUL");
		sendBroadcast(loginSuccessIntent);
		setResult(20);

		finish();
	}

	private void bindClickListeners()
	{
		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);

	}

	/**
	 * Must run before bindClickListeners, which dereferences these fields; each cast has to match
	 * the widget type in layout_login.
	 */
	private void initViews()
	{
		backButton = (TextView) findViewById(R.id.TV_layout_login_ivBack);
		loginButton = (Button) findViewById(R.id.BT_layout_login_login);
		forgetPasswordView = (TextView) findViewById(R.id.TV_layout_login_forgetPwd);
		usernameInput = (EditText) findViewById(R.id.ET_layout_login_username);
		passwordInput = (EditText) findViewById(R.id.ET_layout_login_Password);
		logoView = (ImageView) findViewById(R.id.IV_layout_login_logo);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.BT_layout_login_login:
			UmsAgent.a(LoginOldActivity.this, UmsEventIds.loginClick);
			// Short-circuits, so the password field is checked only when the username is
			// non-empty; each failing check shows its own prompt.
			if (validateNotEmpty(usernameInput, "请输入用户名")
					&& validateNotEmpty(passwordInput, "请输入密码"))
			{
				username = usernameInput.getText().toString();
				password = passwordInput.getText().toString();
				// Example: typing "abc" leaves password = md5("abc"); buildLoginParams hashes this
				// value again.
				password = AppUtils.md5(password);
				// When this check fails, no request is made and the progress dialog is never
				// shown.
				if (AppUtils.checkNetworkWithToast(this))
				{
					// Only a mobile number is accepted as the username; anything else stops here
					// with a toast.
					if (AppUtils.isMobileNumber(username))
					{
						UiUtil2.showProgress(LoginOldActivity.this, "正在登录", true);
						JSONObject params = buildLoginParams();
						String LOGIN_URL = ServiceIds.serviceId82101003;
						requestLogin(params, LOGIN_URL);
					} else
					{
						UiUtil2.showToast(LoginOldActivity.this, "请输入正确手机号");
					}
				}
			}
			break;
		case R.id.TV_layout_login_forgetPwd:
			UmsAgent.a(LoginOldActivity.this, UmsEventIds.forgetPasswordClick);
			Intent intent = new Intent(this, LoginFindbackpwdActivity.class);
			startActivity(intent);
			break;
		case R.id.TV_layout_login_ivBack: // back button clicked
			UmsAgent.a(LoginOldActivity.this, UmsEventIds.loginBackClick);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the username and password fields, so it is valid only after onClick has set them.
	 * trade_pwd is md5(password + "12345678"), where password is already hashed, e.g.
	 * md5(md5("abc") + "12345678"). The coordinates are turned into strings by concatenation.
	 */
	protected JSONObject buildLoginParams()
	{
		Map<String, String> param = new HashMap<String, String>();
		param.put("login_from_type", "1");
		param.put("usr_code", username);
		param.put("trade_pwd", AppUtils.md5(password + "12345678"));
		param.put("login_ip", AppUtils.getLocalIpAddress());
		param.put("devinfos", AppUtils.getDeviceId2());
		param.put("lng", QSportsApplication.currentLongitude + "");
		param.put("lat", QSportsApplication.currentLatitude + "");

		return AppUtils.toJsonObject(param);
	}

	/**
	 * The callback has three outcomes: a parsed reply, a server error entity, or a transport
	 * error. Each path dismisses the progress dialog shown before the call.
	 */
	private void requestLogin(final JSONObject params, final String url)
	{
		HttpReqHelper.request(this, params, url, new ResultCallback()
		{
			@Override
			public void onSuccess(String response)
			{

				// Only the first element of the answer array is used as the user record.
				JSONArray results = JsonParser.parseAnswerArray(response);
				if (results != null && results.length() > 0)
				{
					try
					{
						Gson gson = new Gson();
						currentUser = gson.fromJson(results.get(0).toString(),
								User.class);
						currentUser.setPassword(password);
						QSportsApplication.setCurrentUser(currentUser);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				// currentUser is still null here when the array was empty or when Gson or the cast
				// threw; both show the failure toast.
				if (currentUser == null)
				{
					UiUtil2.dismissProgress();
					UiUtil2.showToast(LoginOldActivity.this, "登录失败");
					return;
				}
				// finish() inside onLoginSuccess does not stop this callback, so the lines below
				// still run on the finishing activity.
				onLoginSuccess();
				if (!TextUtils.isEmpty(currentUser.getMobile()))
				{
					d_2.b(LoginOldActivity.this, currentUser.getMobile());
				}
				UiUtil2.dismissProgress();
				UiUtil2.showToast(LoginOldActivity.this, "登录成功");
			}

			@Override
			public void onResponse(CommonEntity error)
			{
				UiUtil2.dismissProgress();
				UiUtil2.showToast(LoginOldActivity.this, error.msgText);
			}

			@Override
			public void onError(String error)
			{
				UiUtil2.dismissProgress();
				LogUtil.log("Exception", error);

				UiUtil2.showToast(LoginOldActivity.this,
						"登录失败,请检查您的网络连接!");
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Once a login has set the flag, this screen closes whenever it resumes.
		if (QSportsApplication.refreshRequired)
		{
			finish();
		}
	}

	/**
	 * 微信登录
	 * 
	 * @param v
	 */
	public void IVWechatLoginOnClick(View v)
	{
		Platform wechat = ShareSDK.getPlatform(this, Wechat.NAME);
		loginWithPlatform(wechat, "5");// 微信：5
	}

	/**
	 * QQ
	 * 
	 * @param v
	 */
	public void IVQQLoginOnClick(View v)
	{
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		loginWithPlatform(qq, "1"); // QQ：1
	}

	/**
	 * 新浪微博登录
	 * 
	 * @param v
	 */
	public void IVSinaWeiBoLoginOnClick(View v)
	{
		Platform sina = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		loginWithPlatform(sina, "3"); // 新浪微博
	}

	/**
	 * 为获取用户信息使用第三方登录
	 * 
	 * @param p
	 * @param thirdType
	 *            第三方类型
	 */
	private void loginWithPlatform(Platform p, final String thirdType)
	{
		// Skips silently when ShareSDK returns no platform for the name.
		if (p == null)
		{
			return;
		}
		if (p.isValid()) // qq,isValid 判断授权是否已经过期
		{
			Log.d("wechatLogin", "qq userid " + p.getDb().getUserId());
		}

		// Every callback only logs; none sends a login request or uses the result map.
		p.setPlatformActionListener(new PlatformActionListener()
		{

			@Override
			public void onError(Platform platform, int action, Throwable throwable)
			{
				Log.d("wechatLogin",
						platform.toString() + action + throwable.toString());
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res)
			{

				Log.d("wechatLogin",
						"完成" + platform.toString() + action + res.toString());
			}

			@Override
			public void onCancel(Platform platform, int action)
			{

				Log.d("wechatLogin", platform.toString() + action);
			}
		});
		// showUser(null) asks the platform for the authorized account's own profile, authorizing
		// first if needed; results come back on the listener above.
		p.showUser(null);
	}

}
