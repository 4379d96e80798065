/*
 * Shows the help centre screen by inflating its fixed layout and setting the title, with no data
 * loading or listeners.
 */
package com.evmetix.qsports.activity.my;

import android.os.Bundle;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;

public class MyHelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_help);
		setTitleText("帮助中心");
	}
}
