/*
 * Shows the add-bank-card screen: it inflates its layout and sets the title. initListeners
 * registers nothing, and onClick has only a default branch, so no click is handled here.
 */
package com.evmetix.qsports.activity.my;

import android.os.Bundle;
import android.view.View;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;

/**
 * 我的银行卡 - 添加银行卡
 */
public class MyAddBankcardActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_add_bankcard);

		initTitle();
		initListeners();
	} 

	// **************************************************************************
	// Init methods
	// **************************************************************************
	private void initTitle() {
		setTitleText("添加银行卡");
	}
	/**
	 * Empty, so this activity is never attached as a click listener to any view.
	 */
	private void initListeners() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
			default:
				break;
		}
	}
}
