/*
 * Reacts to the server's answer after a teacher order form is submitted; every outcome closes the
 * progress dialog and lets the form submit again. A success reads the first element of the answer
 * array. An already paid order opens its detail page. An order awaiting payment is paid from the
 * asset account when the shown price is zero, or is handed to HealthExaminePayActivity with the
 * order id, number, amount and teacher details. Failure shows the error in a toast.
 */
package com.evmetix.qsports.activity.teacher;

import android.content.Intent;
import android.text.TextUtils;

import api.JsonParser;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.activity.health.HealthExaminePayActivity;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderSubmitCallback implements ResultCallback {
	
	final TeacherOrderFormActivity activity;

	OrderSubmitCallback(TeacherOrderFormActivity teacherorderformactivity) {
		activity = teacherorderformactivity;
	}

	@Override
	public void onSuccess(String response) {
		UiUtil2.dismissProgress();
		// Submitting is enabled again before parsing, so a parse failure does not lock the button.
		activity.submitEnabled = true;
		// A null or empty array ends the method with nothing shown, and only element 0 is read
		// even if more are returned.
		JSONArray array = JsonParser.parseAnswerArray(response);
		if (array != null && array.length() != 0) {
			try {
				JSONObject object = array.getJSONObject(0);
				String flag = object.optString("flag"); // 是否直接支付完成（0：完成；1：去支付
				final String orderId = object
						.optString("order_id"); // '订单id，
				final String number = object
						.optString("order_number");
				String orderAmount = object
						.optString("orderamount");

				// A flag of "0" means the order is already paid. A flag of "1" means it still
				// needs payment. Any other flag does nothing.
				if ("0".equals(flag)) { // 已经完成支付
					// The detail page opens only while the form is still alive, so a response that
					// arrives after the user left it is dropped.
					if (activity != null
							&& !activity.isFinishing()) {
						AppUtils.openOrderDetail(
								orderId,
								activity);
					}
				} else if ("1".equals(flag)) { 
					// （0：完成；1：去支付）

					// 进行订单支付...
					String price = activity.priceView
							.getText().toString();
					Double priceValue = 0.0;
					// The amount comes from the price text shown on the form, not from the
					// response; text that is not a number makes parseDouble throw.
					if (TextUtils.isEmpty(price)) {
						// An empty price shows a toast and nothing else happens.
						UiUtil2
								.showToast(activity
												.getApplicationContext(),
										"订单金额不正确!");
					} else {
						// For example, a shown price of "0.00" parses to 0.0 and takes the zero
						// branch, while "12.50" goes to the payment screen.
						priceValue = Double
								.parseDouble(price);
						// For a zero amount, payment goes straight through the RMB asset account.
						// The account is created first when it has no asset code.
						if (priceValue == 0.00) { 
							// 订单金额为0的情况

							if (QSportsApplication.getCurrentUser()
									.getRMBAssets()
									.getAssets_code() != null) {
								activity.payOrder(orderId);
							} else {
								QSportsApi.loadSecurityAssets(
										activity,
										"0",
										"01",
										"0",
										new AssetsAccountCallback(this, orderId));
							}
						} else { 
							// 订单金额>0的情况
							Intent i = new Intent();
							i.setClass(
									activity,
									HealthExaminePayActivity.class);
							// title order_id order_number
							// health_examine_cost
							// ORDER_TYPE sports_type
							i.putExtra(
									"title",
									activity.teacher
											.getReal_name());
							i.putExtra(
									"order_id",
									orderId);
							i.putExtra(
									"order_number",
									number);
							i.putExtra(
									"health_examine_cost",
									Double.parseDouble(orderAmount));
							i.putExtra(
									"ORDER_TYPE",
									activity.teacher
											.getIscoach());
							i.putExtra(
									"sports_type",
									activity.teacher
											.getSports_type());
							// This replaces the earlier ORDER_TYPE extra, so the receiving screen
							// gets 13, not the iscoach value.
							i.putExtra(
									"ORDER_TYPE",
									13);
							activity.startActivity(i);
							// The other registered activities are closed after the payment screen
							// starts, so going back does not return to this form.
							QSportsApplication.finishAllActivities();
						}
					}
				}
			} catch (JSONException e) {
				// Only getJSONObject can raise JSONException here; the field reads use opt
				// methods, which return empty strings instead of throwing.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(String error) {
		// Lets the user submit again after a failed request.
		activity.submitEnabled = true;
		UiUtil2.dismissProgress();
		UiUtil2
				.showToast(activity
								.getApplicationContext(),
						"提交失败:"
								+ error);
	}

	@Override
	public void onCancel(String message) {
		activity.submitEnabled = true;
		// No message is shown on error; the dialog is only dismissed and submitting is enabled
		// again.
		UiUtil2.dismissProgress();
	}

}
