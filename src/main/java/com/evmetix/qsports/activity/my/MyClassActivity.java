/*
 * Shows the user's course screen by setting the activity_my_class layout; it adds no other
 * behaviour.
 */
package com.evmetix.qsports.activity.my;

import android.os.Bundle;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;

/**
 * 我的课程
 */
public class MyClassActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_class);
	}
}
