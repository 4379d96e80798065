/*
 * Listens for the two WeChat payment broadcast actions that RechargeActivity registers in
 * onCreate. Success shows a toast, sets RESULT_OK and closes the activity; failure only shows a
 * toast, so the user stays on the screen to retry.
 */
package com.evmetix.qsports.activity.alipay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmetix.qsports.util.UiUtil2;

class PayResultReceiver extends BroadcastReceiver{

	final RechargeActivity activity;
	
	PayResultReceiver(RechargeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if("wx_pay_result_success".equals(intent.getAction())){
			UiUtil2.showToast(activity,"充值成功！");
			activity.setResult(activity.RESULT_OK);
			activity.finish();
		}else if("wx_pay_result_faile".equals(intent.getAction())){
			UiUtil2.showToast(activity,"充值失败！");
		}
	}

}
