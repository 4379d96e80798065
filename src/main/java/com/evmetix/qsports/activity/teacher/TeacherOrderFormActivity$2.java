package com.evmetix.qsports.activity.teacher;

import android.content.Intent;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.activity.my.MyOrderActivity;
import com.evmetix.qsports.util.DialogUtil;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.ResponseCallback;

class TeacherOrderFormActivity$2 implements ResponseCallback {
	
	final TeacherOrderFormActivity activity;

	TeacherOrderFormActivity$2(TeacherOrderFormActivity teacherorderformactivity) {
		activity = teacherorderformactivity;
	}

	@Override
	public void onSuccess(String response) {
		LogUtil.d(TeacherOrderFormActivity.TAG,
				"支付成功" + response);
		DialogUtil.show(activity, "支付成功!");

		// The registered activities are closed before the order list opens. This activity is also
		// finished directly.
		QSportsApplication.finishActivities();

		// 跳转支付完成界面
		Intent i = new Intent(
		activity, MyOrderActivity.class);
		activity.startActivity(i);
		activity.finish();

	}

	@Override
	public void onFailure(String error) {
		LogUtil.d(TeacherOrderFormActivity.TAG,
				"支付失败" + error);
		DialogUtil.show(activity, error);
	}

	@Override
	public void onError(String message) {
		LogUtil.d(TeacherOrderFormActivity.TAG,
				"支付遇到问题啦!" + message);
		DialogUtil.show(activity, "支付失败");
	}

}
