/*
 * Reports the result of an order-cancel request to the user with toasts and closes the shared
 * progress indicator. On success it tells receivers of the "UpdateUI" broadcast to refresh. Both
 * failure paths log with the adapter's tag before showing a failure toast.
 */
package com.evmetix.qsports.adapter;

import android.content.Intent;

import api.CommonEntity;
import api.JsonParser;
import api.ResultCallback;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;

import org.json.JSONArray;

class CancelOrderCallback implements ResultCallback {

	final OrderListAdapter adapter;

	CancelOrderCallback(OrderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(String json) {
		JSONArray ja = JsonParser.parseAnswerArray(json);
		// The broadcast goes out only when the answer array has an entry, but a null or empty
		// answer still shows the success toast.
		if (ja != null && ja.length() > 0) {
			adapter.activity.sendBroadcast(new Intent("UpdateUI"));
		}

		QSportsApplication.debugMode = false;

		UiUtil2.dismissProgress();
		UiUtil2.showToast(adapter.activity, "取消订单成功");
	}

	@Override
	public void onError(String message) {
		LogUtil.log(adapter.adapterTag, adapter.adapterTag + message);
		UiUtil2.showToast(adapter.activity, "取消订单失败");
		UiUtil2.dismissProgress();		
	}

	@Override
	public void onResponse(CommonEntity ce) {
		LogUtil.log(adapter.adapterTag, adapter.adapterTag + ce.msgText);
		UiUtil2.showToast(adapter.activity, "取消订单失败" + ce.msgText);
		UiUtil2.dismissProgress();		
	}
}
