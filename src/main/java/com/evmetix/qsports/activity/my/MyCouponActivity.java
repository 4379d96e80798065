/*
 * Lists the current user's coupons by asking QSportsApi for assets of type "12" and showing each
 * one as a text row. onCreate sets the title, looks up the ListView and then starts the request,
 * so couponList is set before any callback uses it. A success builds a new ArrayAdapter from the
 * parsed answer, and failures and cancels show their message as a toast.
 */
package com.evmetix.qsports.activity.my;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.util.UiUtil2;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import api.JsonParser;

/**
 * Coupon screen: lists the user's coupons (asset type 12), or says there are none.
 */
public class MyCouponActivity extends BaseActivity {

	private ListView couponList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		initTitle();
		initData();
		loadCoupons();
	}

	/** *************************************************
	 * 获取用户优惠券
	 */
	private void loadCoupons() {
		QSportsApi.loadAssetsWithType(this, new ResultCallback() {
			@Override
			public void onSuccess(String json) {
				// Each answer element adds one row with its "fundavl" value formatted by
				// AppUtils.formatPrice, a ￥ prefix and a coupon suffix.
				JSONArray array = JsonParser.parseAnswerArray(json);
				List<String> names = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					names.add("￥" + AppUtils.formatPrice(array.optJSONObject(i).optString("fundavl")) + " 优惠券");
				}
				// Because the empty view is attached just before the adapter, a reply with no
				// elements shows empty_layout instead of a blank list.
				couponList.setEmptyView(findViewById(R.id.empty_layout));
				couponList.setAdapter(new ArrayAdapter<String>(MyCouponActivity.this, android.R.layout.simple_list_item_1, names));
			}

			@Override
			public void onFailure(String failedMsg) {
				UiUtil2.showToast(MyCouponActivity.this, failedMsg);
			}

			@Override
			public void onCancel(String result) {
				UiUtil2.showToast(MyCouponActivity.this, result);
			}
		}, "12");
	}

	private void initTitle() {
		setTitleText("我的优惠券");
	}

	private void initData() {
		couponList = (ListView) findViewById(R.id.lv_my_coupon);
	}

}
