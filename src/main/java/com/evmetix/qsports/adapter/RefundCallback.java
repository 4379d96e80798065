/*
 * Reports the result of a refund request with toasts and closes the shared progress indicator on
 * every path. On success it broadcasts "UpdateUI" only when the answer array is non-empty. Both
 * failure paths log with the adapter's tag, and a server response adds its message to the toast.
 */
package com.evmetix.qsports.adapter;

import android.content.Intent;

import api.CommonEntity;
import api.JsonParser;
import api.ResultCallback;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;

import org.json.JSONArray;

class RefundCallback implements ResultCallback {

	final OrderListAdapter adapter;
	
	RefundCallback(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onSuccess(String json) {
		JSONArray ja = JsonParser.parseAnswerArray(json);
		if (ja != null && ja.length() > 0) {
			adapter.activity.sendBroadcast(new Intent("UpdateUI"));
		}
		UiUtil2.dismissProgress();
		UiUtil2.showToast(adapter.activity, "申请退款成功!");
	}

	@Override
	public void onError(String message) {
		LogUtil.log(adapter.adapterTag, adapter.adapterTag + message);
		UiUtil2.showToast(adapter.activity, "提交退款请求失败");
		UiUtil2.dismissProgress();
	}

	@Override
	public void onResponse(CommonEntity ce) {
		LogUtil.log(adapter.adapterTag, adapter.adapterTag + ce.msgText);
		UiUtil2.showToast(adapter.activity, "申请退款失败:" + ce.msgText);
		UiUtil2.dismissProgress();
	}
	
}
