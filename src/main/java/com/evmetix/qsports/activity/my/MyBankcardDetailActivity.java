/*
 * Shows the bank card detail screen with its title. Its onClick has only a default branch, and
 * nothing registers it as a listener.
 */
package com.evmetix.qsports.activity.my;

import android.os.Bundle;
import android.view.View;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;

/**
 * 我的银行卡 - 银行卡详情
 */
public class MyBankcardDetailActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bankcard_detail);

		initTitle();
		initListeners();
	} 

	// **************************************************************************
	// Init methods
	// **************************************************************************
	private void initTitle() {
		setTitleText("银行卡详情");
	}
	/**
	 * Registers nothing, so onClick is never called from this screen's views.
	 */
	private void initListeners() {}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
			default:
				break;
		}
	}
}
