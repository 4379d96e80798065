/*
 * Drives the account flows through real screens and the test backend. It covers login from the my
 * tab, registering with an SMS code and an invite code, resetting a password, the older login
 * screen, third-party sign-in, binding a phone, and setting gender and sports. SMS codes are read
 * from the backend with smsCode, and backend tables are edited or inspected to set up or confirm
 * server state. QSportsApplication's current user and refreshRequired flag show whether a login
 * took effect. Several steps call login again to reload the user from the server.
 */
package com.evmetix.qsports.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;

import com.evmetix.qsports.AppTestBase;
import com.evmetix.qsports.MainActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.my.MyEditUserActivity;
import com.evmetix.qsports.activity.my.MyFavSportsActivity;
import com.evmetix.qsports.activity.my.SetGenderActivity;
import com.evmetix.qsports.activity.settings.SetInviteCodeActivity;
import com.evmetix.qsports.entities.User;
import com.evmetix.qsports.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginJobsTest extends AppTestBase {

	@Test
	public void logInWithPhoneAndPasswordFromTheMyTab() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.main_tab_my).performClick();
		tap(main.findViewById(R.id.iv_login));
		LoginActivity login = next(main, LoginActivity.class);
		// A seven-digit username is refused on the screen before any request, with the
		// phone-format toast.
		type(login, R.id.usernameEdit, "1380000");
		type(login, R.id.passwordEdit, "123456");
		tap(login.findViewById(R.id.loginButton));
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.usernameEdit, "13800000000");
		type(login, R.id.passwordEdit, "654321");
		tap(login.findViewById(R.id.loginButton));
		await("wrong password", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A failed login must not raise the app's refresh flag.
		assertFalse(QSportsApplication.refreshRequired);
		type(login, R.id.passwordEdit, "123456");
		tap(login.findViewById(R.id.loginButton));
		await("login", () -> login.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// A successful login finishes the screen with result code 20.
		assertEquals(20, shadowOf(login).getResultCode());
		SharedPreferences prefs = main.getSharedPreferences("qsport_shareference", 0);
		// The saved password is the MD5 of the typed one, not the plain text.
		assertEquals(AppUtils.md5("123456"), prefs.getString("password", ""));
		// The my tab switches from the login panel to the personal panel once the user's name
		// arrives.
		await("my tab shows the user", () -> "运动达人".equals(text(main, R.id.my_name)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_personal).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.my_login).getVisibility());
	}

	@Test
	public void registerWithAnSmsCodeThenAutoLoginReadsTheSavedCredentials() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		tap(login.findViewById(R.id.registerText));
		LoginRegActivity reg = next(login, LoginRegActivity.class);
		// The no-user text is tapped before the phone is typed on the registration screen.
		tap(reg.findViewById(R.id.no_user_txt));
		type(reg, R.id.input_phone, "13511112222");
		tap(reg.findViewById(R.id.get_sms_code));
		await("code sent", () -> "请等待接收验证码".equals(ShadowToast.getTextOfLatestToast()));
		// Uses the code the backend issued for this number rather than a fixed one.
		type(reg, R.id.smscode_input, backend.smsCode("13511112222"));
		type(reg, R.id.input_password, "abc123");
		type(reg, R.id.input_password_confirm, "abc124");
		tap(reg.findViewById(R.id.register_yes));
		// Mismatched passwords are refused on the screen without a request.
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.input_password_confirm, "abc123");
		type(reg, R.id.promotekey, "QS10002"); // 王队长's invite code
		tap(reg.findViewById(R.id.register_yes));
		// Registration also logs in, which the logged-in panel on the same screen shows.
		await("registered and logged in", () -> reg.findViewById(R.id.logged_in_panel).getVisibility() == View.VISIBLE);
		assertEquals("13511112222", QSportsApplication.getCurrentUser().getMobile());
		String mine = text(start(SetInviteCodeActivity.class, null), R.id.set_invitecode_mycode_tv);
		// The new user gets an invite code of their own, neither empty nor the inviter's.
		assertFalse(mine.isEmpty() || mine.equals("QS10002"));
		// The backend's users table keeps the inviter's code in open_agentid for the new mobile
		// number.
		for (JsonObject u : table(backend, "users"))
			if (u.get("mobile").getAsString().equals("13511112222")) assertEquals("QS10002", u.get("open_agentid").getAsString());
		tap(reg.findViewById(R.id.edituser));
		next(reg, MyEditUserActivity.class);
		restartApp(); // MainActivity logs in with what registration saved
		start(MainActivity.class, null);
		// After the restart, only the saved credentials can log in, so the refresh flag proves
		// auto-login ran.
		await("auto-login", () -> QSportsApplication.refreshRequired);
		assertEquals("13511112222", QSportsApplication.getCurrentUser().getMobile());
	}

	@Test
	public void findBackALostPasswordWithAnSmsCode() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		tap(login.findViewById(R.id.findPasswordText));
		LoginFindbackpwdActivity find = next(login, LoginFindbackpwdActivity.class);
		type(find, R.id.find_pwd_phone_edit, "13800000000");
		tap(find.findViewById(R.id.find_pwd_get_code));
		await("code sent", () -> "请等待接收验证码".equals(ShadowToast.getTextOfLatestToast()));
		String code = backend.smsCode("13800000000");
		// Always types a wrong code: if the issued code is 000000 it types 111111, otherwise
		// 000000.
		type(find, R.id.find_pwd_code_edit, code.equals("000000") ? "111111" : "000000");
		type(find, R.id.find_pwd_new_pwd_edit, "newpass1");
		type(find, R.id.find_pwd_confirm_pwd_edit, "newpass1");
		tap(find.findViewById(R.id.find_pwd_submit));
		await("wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(find, R.id.find_pwd_code_edit, code);
		tap(find.findViewById(R.id.find_pwd_submit));
		await("password changed", () -> find.isFinishing());
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		// The new password must work against the backend, and the user found is the seed one.
		login("13800000000", "newpass1");
		assertEquals("运动达人", QSportsApplication.getCurrentUser().getName());
	}

	@Test
	public void theOlderLoginScreenLogsInFromItsExplicitIntent() throws Exception {
		// built, but nothing in the app starts it
		LoginOldActivity old = start(LoginOldActivity.class, new Intent(context(), LoginOldActivity.class));
		// A five-digit password is the wrong one here, so the server refuses it.
		type(old, R.id.ET_layout_login_username, "13900000000");
		type(old, R.id.ET_layout_login_Password, "12345");
		tap(old.findViewById(R.id.BT_layout_login_login));
		await("wrong password", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(old, R.id.ET_layout_login_Password, "123456");
		tap(old.findViewById(R.id.BT_layout_login_login));
		await("logged in", () -> old.isFinishing());
		assertEquals("王队长", QSportsApplication.getCurrentUser().getName());
		// A successful login saves the username under the same preferences file the main login
		// uses.
		assertEquals("13900000000", old.getSharedPreferences("qsport_shareference", 0).getString("username", ""));
	}

	@Test
	public void thirdPartySignInIsNotAvailableThenBindAPhoneSetGenderAndSports() throws Exception {
		// Clears the log so that entry 0 of the wechatLogin tag comes from this QQ tap.
		ShadowLog.clear();
		LoginActivity login = start(LoginActivity.class, null);
		// Finds the QQ button by its text, since the test looks it up by label rather than by id.
		byText(login.getWindow().getDecorView(), "QQ").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With no QQ platform available, the attempt is logged and the user stays logged out on
		// the login screen.
		assertTrue(ShadowLog.getLogsForTag("wechatLogin").get(0).msg.contains("platform not available"));
		assertFalse(QSportsApplication.refreshRequired);
		assertFalse(login.isFinishing());
		// the host of the bind screen: a QQ user without a phone
		QSportsApplication.setCurrentUser(new Gson().fromJson(
				"{accounttype:'1',thirdaccount:'QQ-OPENID-9',third_nikename:'小Q'}", User.class));
		// The bind screen reads the QQ user set just above as its current user.
		LoginBindPhoneActivity bind = start(LoginBindPhoneActivity.class, new Intent(context(), LoginBindPhoneActivity.class));
		type(bind, R.id.phone_input, "13622223333");
		tap(bind.findViewById(R.id.submit_button));
		// Submitting before asking for a code is refused locally.
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
		tap(bind.findViewById(R.id.code_button));
		// The code request is done once its progress dialog closes, and the bind form then shows.
		await("code sent", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, bind.findViewById(R.id.bind_layout).getVisibility());
		type(bind, R.id.code_input, backend.smsCode("13622223333"));
		type(bind, R.id.pwd, "qq1234");
		tap(bind.findViewById(R.id.submit_button));
		await("bound", () -> bind.isFinishing());
		assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
		await("logged in again", () -> QSportsApplication.refreshRequired);
		assertEquals("13622223333", QSportsApplication.getCurrentUser().getMobile());
		assertFalse(QSportsApplication.getCurrentUser().getPromotekey().isEmpty()); // an invite code of its own
		for (JsonObject u : table(backend, "users")) // set elsewhere before: female, a birthday
			if (u.get("mobile").getAsString().equals("13622223333")) { u.addProperty("gender", "2"); u.addProperty("birthday", "19900101"); }
		// Logs in again so the app reloads the user with the backend edits made above.
		login("13622223333", "qq1234");
		await("reloaded", () -> "19900101".equals(QSportsApplication.getCurrentUser().getBirthday()));
		// The bind screen started the gender screen on finishing, and saving gender goes on to the
		// sports screen.
		SetGenderActivity gender = next(bind, SetGenderActivity.class);
		tap(gender.findViewById(R.id.setting_save)); // male, the default
		MyFavSportsActivity sports = next(gender, MyFavSportsActivity.class);
		GridView grid = (GridView) sports.findViewById(R.id.gridView_Sports);
		// Clicks sports 0 and 2, so two sports are stored.
		grid.getAdapter().getView(0, null, grid).performClick();
		grid.getAdapter().getView(2, null, grid).performClick();
		tap(sports.findViewById(R.id.right1_textView));
		assertTrue(sports.isFinishing());
		// Logs in on each check, so every poll reads the server's stored values rather than a
		// cached user.
		await("stored", () -> {
			login("13622223333", "qq1234");
			User u = QSportsApplication.getCurrentUser();
			return "1".equals(u.getGender()) && "19900101".equals(u.getBirthday()) && u.getSports_type().length == 2;
		});
		// A fresh gender screen saving female must replace the stored male.
		SetGenderActivity again = start(SetGenderActivity.class, null);
		((RadioButton) again.findViewById(R.id.tv_female)).setChecked(true);
		tap(again.findViewById(R.id.setting_save));
		await("female stored", () -> {
			login("13622223333", "qq1234");
			return "2".equals(QSportsApplication.getCurrentUser().getGender());
		});
	}
}
