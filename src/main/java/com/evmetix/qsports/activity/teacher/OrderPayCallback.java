/*
 * Handles the three outcomes of paying for a teacher order for the order form screen it holds.
 * Success logs the response, shows a toast, closes the registered activities and opens the order
 * list. Failure shows the error text unchanged, while cancellation logs its message but shows a
 * fixed failure toast instead.
 */
package com.evmetix.qsports.activity.teacher;

import android.content.Intent;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.activity.my.MyOrderActivity;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.ResultCallback;

class OrderPayCallback implements ResultCallback {
	
	final TeacherOrderFormActivity activity;

	OrderPayCallback(TeacherOrderFormActivity teacherorderformactivity) {
		activity = teacherorderformactivity;
	}

	@Override
	public void onSuccess(String response) {
		LogUtil.log(TeacherOrderFormActivity.TAG,
				"支付成功" + response);
		UiUtil2.showToast(activity, "支付成功!");

		// The registered activities are closed before the order list opens. This activity is also
		// finished directly.
		QSportsApplication.finishAllActivities();

		// 跳转支付完成界面
		Intent i = new Intent(
		activity, MyOrderActivity.class);
		activity.startActivity(i);
		activity.finish();

	}

	@Override
	public void onFailure(String error) {
		LogUtil.log(TeacherOrderFormActivity.TAG,
				"支付失败" + error);
		UiUtil2.showToast(activity, error);
	}

	@Override
	public void onCancel(String message) {
		LogUtil.log(TeacherOrderFormActivity.TAG,
				"支付遇到问题啦!" + message);
		UiUtil2.showToast(activity, "支付失败");
	}

}
