/*
 * Shows the user's bank card screen with two tappable rows. onClick tells them apart by view id:
 * the detail row starts MyBankcardDetailActivity and the add row starts MyAddBankcardActivity.
 */
package com.evmetix.qsports.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;

/**
 * 我的银行卡
 */
public class MyBankcardActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout viewDetailLayout;	
	private RelativeLayout addBankcardLayout;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bankcard);

		initViews();
		initListeners();
	} 

	// **************************************************************************
	// Init methods
	// **************************************************************************
	private void initViews() {
		setTitleText("我的银行卡");
		
		viewDetailLayout = (RelativeLayout) findViewById(R.id.relative_view_detail_my_bankcard);
		addBankcardLayout = (RelativeLayout) findViewById(R.id.relative_add_bankcard_my_bankcard);
	}

	/**
	 * initViews must run first, because both layouts are found there and would otherwise be null.
	 */
	private void initListeners() {
		viewDetailLayout.setOnClickListener(this);
		addBankcardLayout.setOnClickListener(this);
	} 

	@Override
	public void onClick(View v) {
		// Both targets are started without extras or a request code, so nothing comes back to this
		// screen.
		switch (v.getId()) { 
			case R.id.relative_view_detail_my_bankcard:
				startActivity(new Intent(this, MyBankcardDetailActivity.class));
				break;
			case R.id.relative_add_bankcard_my_bankcard:
				startActivity(new Intent(this, MyAddBankcardActivity.class));
				break;
			default:
				break;
		}
	}
}
