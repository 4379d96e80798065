/*
 * Handles the two WeChat-result broadcasts registered by PayMemberCardRenewActivity. On success it
 * re-enables the WeChat path, shows a toast, closes other activities, opens MyOrderActivity and
 * finishes the activity. On failure it only re-enables the path and shows a toast, and other
 * actions are ignored.
 */
package com.evmetix.qsports.activity.membercard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.activity.my.MyOrderActivity;
import com.evmetix.qsports.util.UiUtil2;

class PayResultReceiver extends BroadcastReceiver {

	final PayMemberCardRenewActivity activity;

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		if (("wx_pay_result_success".equals(paramIntent.getAction()))) {
			activity.canPayWechat = true;
			UiUtil2.showToast(activity, "支付成功");

			QSportsApplication.finishAllActivities();
			Intent intent = new Intent(activity,
					MyOrderActivity.class);
			activity.startActivity(intent);
			activity.finish();

		} else if (("wx_pay_result_faile".equals(paramIntent.getAction()))) {
			activity.canPayWechat = true;
			UiUtil2.showToast(activity, "支付失败");
		}
	}

	PayResultReceiver(PayMemberCardRenewActivity paymembercardrenewactivity) {
		super();
		activity = paymembercardrenewactivity;
	}
}
