/*
 * Matches the two actions by exact string equality, so senders must use these spellings; any other
 * action does nothing.
 */
package com.evmetix.qsports.activity.alipay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmetix.qsports.util.UiUtil2;

/**
 * WeChat pay result for the order pay screen: success finishes the payment, failure only shows a
 * toast so the user can retry.
 */
class WxPayResultReceiver extends BroadcastReceiver {

	final PayOrderFormActivity activity;

	WxPayResultReceiver(PayOrderFormActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// equals is called on the literal, so a null action just gives false in both tests.
		if ("wx_pay_result_success".equals(intent.getAction())) {
			UiUtil2.showToast(activity, "支付成功");
			activity.finishPayment();
		} else if ("wx_pay_result_faile".equals(intent.getAction())) {
			UiUtil2.showToast(activity, "支付失败");
		}
	}
}
