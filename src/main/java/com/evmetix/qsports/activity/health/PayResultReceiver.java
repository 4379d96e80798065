/*
 * Reacts to the two pay-result actions that HealthExaminePayActivity registers it for, and ignores
 * any other action. On success it shows a toast and sets RESULT_OK with result "1" on the
 * activity. It then opens MyOrderActivity and finishes the activity. On failure it only shows a
 * toast, leaving the user on the pay screen.
 */
package com.evmetix.qsports.activity.health;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmetix.qsports.activity.my.MyOrderActivity;
import com.evmetix.qsports.util.UiUtil2;

class PayResultReceiver extends BroadcastReceiver {
	final HealthExaminePayActivity activity;
	PayResultReceiver(HealthExaminePayActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("wx_pay_result_success".equals(intent.getAction())) {
			UiUtil2.showToast(activity,"支付成功");
			Intent resultIntent = new Intent();
			resultIntent.putExtra("result", "1");
			activity.setResult(Activity.RESULT_OK, resultIntent);
			Intent intent2 = new Intent();
			intent2.setClass(activity,
					MyOrderActivity.class);
			activity.startActivity(intent2);
			activity.finish();
		}else if("wx_pay_result_faile".equals(intent.getAction())){
			UiUtil2.showToast(activity,"支付失败");
		}
		
	}

}
