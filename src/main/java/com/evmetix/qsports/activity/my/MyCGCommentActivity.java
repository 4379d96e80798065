/*
 * Displays the activity_my_cg_comment layout and adds no behaviour of its own.
 */
package com.evmetix.qsports.activity.my;

import android.os.Bundle;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;

public class MyCGCommentActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cg_comment);
	}
}
