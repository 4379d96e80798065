package com.evmetix.qsports.activity.changguan;

import android.os.Bundle;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;

/**
 * 使用优惠券
 */
public class UseCouponActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.use_coupon_activity);

		initTitle();
	}

	private void initTitle() {
		setTitleText("使用优惠券");
	}

}
