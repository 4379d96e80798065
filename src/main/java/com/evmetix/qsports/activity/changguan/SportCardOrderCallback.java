/*
 * Receives the order-creation reply; with a usable first element it opens PayOrderFormActivity
 * with the member card, order id, order number and count, then finishes this screen. Every other
 * outcome (a null result, an empty array, a JSONException, failure or cancel) sets the activity's
 * submitting flag to true and shows a toast, leaving the form open.
 */
package com.evmetix.qsports.activity.changguan;

import api.JsonParser;

import android.content.Intent;

import com.evmetix.qsports.activity.alipay.PayOrderFormActivity;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.util.UiUtil2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the result of buying a member card.
 */
class SportCardOrderCallback implements ResultCallback {

	final SportCardOrderFormConfirmActivity activity;

	SportCardOrderCallback(SportCardOrderFormConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		if (result != null) {
			JSONArray array = JsonParser.parseAnswerArray(result);
			// The first array element carries the new order's id and number, which go to the
			// payment screen with the quantity.
			if (array != null && array.length() > 0) {
				// 可以继续支付
				try {
					JSONObject obj = array.getJSONObject(0);
					// optString gives an empty string for a missing key, so a reply without
					// order_id still opens the payment screen, with an empty id.
					String orderId = obj.optString("order_id");
					String orderNumber = obj.optString("order_number");
					Intent intent = new Intent(activity, PayOrderFormActivity.class);
					intent.putExtra("MEMBER_CARD_ENTITY", activity.memberCard);
					intent.putExtra("order_id", orderId);
					intent.putExtra("num", activity.count);
					intent.putExtra("order_number", orderNumber);
					activity.startActivity(intent);
					// On success this screen is finished, so going back does not return to a used
					// confirm form.
					activity.finish();
					return;
				} catch (JSONException e) {
					// A JSONException falls through to the same failure toast below as an empty
					// reply.
					e.printStackTrace();
				}
			}
		}
		activity.submitting = true;
		UiUtil2.showToast(activity, "订单提交失败，请重试");
	}

	@Override
	public void onFailure(String msg) {
		LogUtil.log("SportCardOrderFormConfirmActivity", msg);
		// Failure and cancel both allow a new submit attempt.
		activity.submitting = true;
		UiUtil2.showToast(activity, msg);
	}

	@Override
	public void onCancel(String msg) {
		LogUtil.log("SportCardOrderFormConfirmActivity", msg);
		activity.submitting = true;
		UiUtil2.showToast(activity, msg);
	}
}
