/*
 * Invite screen with three share rows that all use this one handler. Tapping any row makes the
 * same share call, with the app name, an invite line carrying the user's promotekey and the
 * download URL.
 */
package com.evmetix.qsports.activity.settings;

import android.os.Bundle;
import android.view.View;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.util.ShareUtil;

import api.ApiUrls;

/**
 * 邀请好友：分享应用下载页，附上我的邀请码
 */
public class SetInviteFriendsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_invitefriend);
		setTitleText("邀请好友");
		findViewById(R.id.set_invitefriend_weixin_rl).setOnClickListener(this);
		findViewById(R.id.set_invitefriend_qq_rl).setOnClickListener(this);
		findViewById(R.id.set_invitefriend_weibo_rl).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The tapped view is never checked, so which row was chosen does not reach ShareUtil.
		ShareUtil.share(this, getString(R.string.app_name), "注册时填写我的邀请码 "
				+ QSportsApplication.getCurrentUser().getPromotekey(), ApiUrls.appDownloadUrl);
	}
}
