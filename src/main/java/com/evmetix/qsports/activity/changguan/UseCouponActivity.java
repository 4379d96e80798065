/*
 * Builds a multiple-choice list whose rows mirror the coupons list by index, so row i's check
 * state is read back as coupons.get(i). Both the preselection and the returned list rely on that
 * index match.
 */
package com.evmetix.qsports.activity.changguan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp7201502;
import com.evmetix.qsports.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用优惠券：从 can_use_coupons_list 中勾选，确定后以 selected_coupons_list 返回
 */
public class UseCouponActivity extends BaseActivity {

	private ListView couponList;
	private ArrayList<Resp7201502> coupons;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.use_coupon_activity);

		initTitle();
		coupons = (ArrayList<Resp7201502>) getIntent().getSerializableExtra("can_use_coupons_list");
		List<Resp7201502> selected = (List<Resp7201502>) getIntent().getSerializableExtra("selected_coupons_list");
		List<String> names = new ArrayList<String>();
		for (Resp7201502 coupon : coupons) {
			// Each row reads as "￥", then the formatted fundavl, then " 优惠券".
			names.add("￥" + AppUtils.formatPrice(coupon.getFundavl()) + " 优惠券");
		}
		couponList = (ListView) findViewById(R.id.lv_use_coupon);
		couponList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		couponList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		// 已选的优惠券保持勾选
		for (int i = 0; i < coupons.size(); i++) {
			// Coupons are matched by assets_code rather than by equals, so a previously chosen
			// coupon is ticked whenever its code appears in coupons.
			for (Resp7201502 coupon : selected) {
				if (coupons.get(i).getAssets_code().equals(coupon.getAssets_code())) {
					couponList.setItemChecked(i, true);
				}
			}
		}
		findViewById(R.id.tv_use_coupon_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the result in list order from the current check states, so unticking a
				// preselected coupon drops it. Pressing OK with nothing ticked returns an empty
				// list.
				ArrayList<Resp7201502> chosen = new ArrayList<Resp7201502>();
				for (int i = 0; i < coupons.size(); i++) {
					if (couponList.isItemChecked(i)) {
						chosen.add(coupons.get(i));
					}
				}
				Intent data = new Intent();
				data.putExtra("selected_coupons_list", chosen);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private void initTitle() {
		setTitleText("使用优惠券");
	}

}
