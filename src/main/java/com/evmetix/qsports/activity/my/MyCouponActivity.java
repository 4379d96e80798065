package com.evmetix.qsports.activity.my;

import android.os.Bundle;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;

/**
 * Coupon screen; coupons are requested on create but the reply is not used yet.
 */
public class MyCouponActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		// Sent before the title and data are set up, since the callback does not touch any views.
		loadCoupons();
		initTitle();
		initData();
	}

	/** *************************************************
	 * 获取用户优惠券
	 */
	private void loadCoupons() {
		QSportsApi.loadAssetsWithType(this, new ResultCallback() {
			@Override
			public void onSuccess(String json) {

			}

			@Override
			public void onFailure(String failedMsg) {

			}

			@Override
			public void onCancel(String result) {

			}
		}, "12");
	}

	private void initTitle() {
		setTitleText("我的优惠券");
	}

	private void initData() {

	}

}
