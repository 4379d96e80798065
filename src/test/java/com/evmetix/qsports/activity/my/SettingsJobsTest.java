/*
 * Exercises the settings reached from the My tab as the seed user: password change by SMS code,
 * the push switch, feedback, invite code, about, clearing the image cache with the update
 * download, logout, and binding of third-party accounts. Most tests enter through settings(),
 * which logs in, starts MainActivity, taps the settings row and takes the started
 * MySettingActivity. Outcomes are checked through toasts, the qsport_shareference preferences,
 * static flags such as QSportsApplication.refreshRequired and JPushInterface.pushStopped, and the
 * activities each tap starts.
 */
package com.evmetix.qsports.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.evmetix.qsports.AppTestBase;
import com.evmetix.qsports.MainActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.settings.SetAboutQsportsActivity;
import com.evmetix.qsports.activity.settings.SetChangePwdActivity;
import com.evmetix.qsports.activity.settings.SetFeedbackActivity;
import com.evmetix.qsports.activity.settings.SetInviteCodeActivity;
import com.evmetix.qsports.activity.settings.SetInviteFriendsActivity;
import com.evmetix.qsports.activity.settings.SetPushSetActivity;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsJobsTest extends AppTestBase {

	/** Logs in, then opens the settings from the My tab. */
	private MySettingActivity settings() throws Exception {
		login("13800000000", "123456");
		MainActivity main = start(MainActivity.class, null);
		// The settings screen is reached by tapping the My tab's row, so the test covers that
		// entry point too.
		tap(main.findViewById(R.id.my_setting_layout));
		return next(main, MySettingActivity.class);
	}

	@Test
	public void changeThePasswordWithAnSmsCode() throws Exception {
		MySettingActivity settings = settings();
		tap(settings.findViewById(R.id.setting_change_pwd_container));
		// The request is peeked before next consumes it, so its result can be delivered back to
		// the settings screen at the end.
		Intent request = shadowOf(settings).peekNextStartedActivity();
		SetChangePwdActivity change = next(settings, SetChangePwdActivity.class);
		assertEquals("验证码将发送到 13800000000", text(change, R.id.set_changepwd_phone_tv));
		tap(change.findViewById(R.id.set_changepwd_getcode_bt));
		await("code sent", () -> "请等待接收验证码".equals(ShadowToast.getTextOfLatestToast()));
		// backend.smsCode returns the code issued to this number; the wait for the toast comes
		// first so that the send request has finished.
		type(change, R.id.set_changepwd_code_et, backend.smsCode("13800000000"));
		type(change, R.id.set_changepwd_newpwd_tv, "12345");
		type(change, R.id.set_changepwd_ensurepwd_tv, "12345");
		tap(change.findViewById(R.id.set_changepwd_submit_bt));
		// A five-character password is refused by the six-character minimum, and the screen stays
		// open.
		assertEquals("密码不少于六位数", ShadowToast.getTextOfLatestToast());
		type(change, R.id.set_changepwd_newpwd_tv, "abcdef");
		type(change, R.id.set_changepwd_ensurepwd_tv, "abcdef");
		tap(change.findViewById(R.id.set_changepwd_submit_bt));
		await("changed", () -> change.isFinishing());
		assertEquals("修改密码成功，请重新登录", ShadowToast.getTextOfLatestToast());
		assertFalse(QSportsApplication.refreshRequired);
		// Delivering result code 20 makes the settings screen finish. Logging in with the new
		// password afterwards proves the change took effect.
		shadowOf(settings).receiveResult(request, 20, null);
		assertTrue(settings.isFinishing());
		login("13800000000", "abcdef");
	}

	@Test
	public void pushFeedbackInviteCodeFriendsAndAbout() throws Exception {
		MySettingActivity settings = settings();
		tap(settings.findViewById(R.id.setting_push_layout));
		SetPushSetActivity push = next(settings, SetPushSetActivity.class);
		tap(push.findViewById(R.id.set_notifyset_rl));
		SharedPreferences prefs = settings.getSharedPreferences("qsport_shareference", 0);
		// Each getBoolean default is the opposite of the expected value, so a missing ifPush key
		// fails both checks. The first tap sets ifPush and pushStopped together, and the second
		// clears both.
		assertTrue(prefs.getBoolean("ifPush", false) && JPushInterface.pushStopped);
		tap(push.findViewById(R.id.set_notifyset_rl));
		assertFalse(prefs.getBoolean("ifPush", true) || JPushInterface.pushStopped);
		tap(settings.findViewById(R.id.setting_feedback_layout));
		SetFeedbackActivity feedback = next(settings, SetFeedbackActivity.class);
		// Empty feedback is refused by toast; typed feedback is sent and the screen finishes.
		tap(feedback.findViewById(R.id.set_feedback_submit_tv));
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.set_feedback_et, "希望增加夜间模式");
		tap(feedback.findViewById(R.id.set_feedback_submit_tv));
		await("sent", () -> feedback.isFinishing());
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		tap(settings.findViewById(R.id.setting_invite_container));
		// The invite code and version screens are opened from the same settings instance, one
		// after the other.
		assertEquals("QS10001", text(next(settings, SetInviteCodeActivity.class), R.id.set_invitecode_mycode_tv));
		tap(settings.findViewById(R.id.setting_about_layout));
		assertEquals("版本 1.0", text(next(settings, SetAboutQsportsActivity.class), R.id.set_about_qsports_version_tv));
		// the invite-friends row is hidden in the settings: its screen runs from its explicit intent
		SetInviteFriendsActivity friends = start(SetInviteFriendsActivity.class, new Intent(context(), SetInviteFriendsActivity.class));
		tap(friends.findViewById(R.id.set_invitefriend_weixin_rl));
		// Tapping the WeChat row leaves the screen open.
		assertFalse(friends.isFinishing());
	}

	@Test
	public void clearTheImageCacheAndCheckForUpdates() throws Exception {
		// A 2048-byte file is written into the image cache directory before settings opens, so the
		// size shown is known.
		File cache = StorageUtils.getOwnCacheDirectory(context(), "sdcard/qsports/image");
		cache.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(cache, "img1"));
		out.write(new byte[2048]);
		out.close();
		MySettingActivity settings = settings();
		// 2048 bytes are shown as 2KB (2048 / 1024). After clearing, the size reads 0B and the
		// file is gone from disk.
		assertEquals("2KB", text(settings, R.id.setting_cacheSize_text));
		tap(settings.findViewById(R.id.setting_clear_cache_layout));
		assertEquals("清理缓存成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("0B", text(settings, R.id.setting_cacheSize_text));
		assertFalse(new File(cache, "img1").exists());
		tap(settings.findViewById(R.id.setting_update_layout));
		// The update check is awaited until its dialog is showing; the dialog is titled with
		// version 1.1.
		await("new version", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("版本更新 1.1", ((android.widget.TextView) update.findViewById(R.id.dialog_title)).getText().toString());
		update.findViewById(R.id.dialog_right_button).performClick();
		// peekNextStartedActivity inside the wait leaves the install intent queued.
		// getNextStartedActivity then takes it, and the file named by its data URI must be
		// non-empty.
		await("apk downloaded", () -> {
			Intent install = shadowOf(settings).peekNextStartedActivity();
			return install != null && Intent.ACTION_VIEW.equals(install.getAction());
		});
		assertTrue(new File(shadowOf(settings).getNextStartedActivity().getData().getPath()).length() > 0);
	}

	@Test
	public void logOutAfterCancellingOnce() throws Exception {
		login("13800000000", "123456");
		MainActivity main = start(MainActivity.class, null);
		tap(main.findViewById(R.id.my_setting_layout));
		MySettingActivity settings = next(main, MySettingActivity.class);
		tap(settings.findViewById(R.id.setting_logout_btn));
		// Cancelling leaves the user logged in with refreshRequired set, and after idle(0) the My
		// tab still hides its login prompt.
		ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle2).performClick(); // 取消
		assertTrue(QSportsApplication.refreshRequired);
		idle(0);
		assertEquals(View.GONE, main.findViewById(R.id.my_login).getVisibility());
		tap(settings.findViewById(R.id.setting_logout_btn));
		// Confirming finishes settings, clears refreshRequired and stores an empty password; the
		// default of x makes a missing key fail.
		ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle).performClick();
		assertTrue(settings.isFinishing());
		assertFalse(QSportsApplication.refreshRequired);
		assertEquals("", settings.getSharedPreferences("qsport_shareference", 0).getString("password", "x"));
		await("my tab asks to log in", () -> main.findViewById(R.id.my_login).getVisibility() == View.VISIBLE);
		// Once logged out, the My tab shows its login prompt and hides the notice badge.
		assertEquals(View.GONE, main.findViewById(R.id.text_notice_badge).getVisibility());
	}

	@Test
	public void bindAndUnbindThirdPartyAccounts() throws Exception {
		login("13800000000", "123456");
		// the settings row for it is hidden: the screen runs from its explicit intent
		MyBindThirdActivity bind = start(MyBindThirdActivity.class, new Intent(context(), MyBindThirdActivity.class));
		// The screen loads the bound accounts: QQ under its display name, while Weibo shows as not
		// bound.
		await("bound accounts", () -> "达人的QQ".equals(text(bind, R.id.check_status_qq_text)));
		assertEquals("未绑定", text(bind, R.id.check_status_weibo_text));
		tap(bind.findViewById(R.id.layout_weibo));
		// A tap on Weibo ends in a failure toast.
		await("weibo not available", () -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
		tap(bind.findViewById(R.id.layout_qq));
		// Unbinding is confirmed through the dialog's right button.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
		await("unbound", () -> "未绑定".equals(text(bind, R.id.check_status_qq_text)));
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
		// WeChat's authorization as onComplete takes it in (the SDK stand-in has no platform), then the bind
		bind.userId = "WX-OPENID-1";
		bind.userName = "达人的微信";
		bind.thirdType = "4";
		// Message 3 runs the bind with the fields set just above. After that the wechat row shows
		// the account name, and it can be unbound the same way as QQ.
		bind.handler.sendEmptyMessage(3);
		await("wechat bound", () -> "达人的微信".equals(text(bind, R.id.check_status_wechat_text)));
		tap(bind.findViewById(R.id.layout_wechat));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
		await("wechat unbound", () -> "未绑定".equals(text(bind, R.id.check_status_wechat_text)));
	}
}
