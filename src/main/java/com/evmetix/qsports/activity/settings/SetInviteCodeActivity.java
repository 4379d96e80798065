/*
 * Screen that only shows the logged-in user's promotekey in a text view; it sends no request and
 * reads the user once in onCreate.
 */
package com.evmetix.qsports.activity.settings;

import android.os.Bundle;
import android.widget.TextView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;

/**
 * 我的邀请码：当前用户的推广码，好友注册时填写(promotekey)
 */
public class SetInviteCodeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_invitecode);
		setTitleText("邀请码");
		((TextView) findViewById(R.id.set_invitecode_mycode_tv))
				.setText(QSportsApplication.getCurrentUser().getPromotekey());
	}
}
