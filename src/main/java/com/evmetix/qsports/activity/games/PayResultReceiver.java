/*
 * Reports payment outcomes from two broadcast actions to the payment activity passed in. On
 * success it sets result "1", opens the order list and finishes that activity.
 */
package com.evmetix.qsports.activity.games;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmetix.qsports.activity.my.MyOrderActivity;
import com.evmetix.qsports.util.UiUtil2;

class PayResultReceiver extends BroadcastReceiver {

	final CompetitionPayActivity payActivity;

	PayResultReceiver(CompetitionPayActivity activity) {
		this.payActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("wx_pay_result_success".equals(intent.getAction())) {

			UiUtil2.showToast(payActivity, "支付成功");
			Intent i = new Intent();
			i.putExtra("result", "1");
			payActivity.setResult(Activity.RESULT_OK, i);
			// 跳转到我的订单
			Intent intent2 = new Intent();
			intent2.setClass(payActivity, MyOrderActivity.class);
			payActivity.startActivity(intent2);
			payActivity.finish();
		} else if ("wx_pay_result_faile".equals(intent.getAction())) {
			UiUtil2.showToast(payActivity, "支付失败");
		}
	}
}
