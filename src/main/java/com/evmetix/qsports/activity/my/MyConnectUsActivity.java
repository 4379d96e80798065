/*
 * A static screen: onCreate only inflates activity_my_connectus and sets the 联系我们 title, with no
 * data loading.
 */
package com.evmetix.qsports.activity.my;

import android.os.Bundle;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;

/**
 * Only sets the layout and title for the contact-us screen.
 */
public class MyConnectUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_connectus);
		setTitleText("联系我们");
	}
}
