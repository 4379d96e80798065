/*
 * Callback for the asset account request made while submitting an order. Success pays the captured
 * order through the submit callback's activity, while a failure or a cancel tells the user to
 * check the order centre.
 */
package com.evmetix.qsports.activity.teacher;

import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.ResultCallback;

class AssetsAccountCallback implements ResultCallback {
	
	private final String orderId;
	final OrderSubmitCallback parent;

	AssetsAccountCallback(OrderSubmitCallback teacherorderformactivity, String orderId) {
		parent = teacherorderformactivity;
		this.orderId = orderId;
	}

	@Override
	public void onSuccess(String response) {
		// The asset account now exists, so payment goes ahead with the order id captured when the
		// callback was made.
		parent.activity.payOrder(orderId);
	}

	@Override
	public void onFailure(String error) {
		// If the account cannot be created, the order still exists, so the user is pointed to the
		// order centre.
		UiUtil2.showToast(parent.activity, error
				+ "-去订单中心看看!");
	}

	@Override
	public void onCancel(String message) {
		// A cancel shows the same hint as a failure, with the cancel message in front.
		UiUtil2.showToast(parent.activity,
				message + "-去订单中心看看!");
	}

}
