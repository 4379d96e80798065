/*
 * Feedback form. The submit handler checks that the text is not empty and that the tap is not a
 * rapid repeat. submitFeedback then posts the text to service 8701004 with the user's cust_id and
 * mobile. Success thanks the user and closes the screen, while a service message or a generic
 * failure toast keeps the text for another try.
 */
package com.evmetix.qsports.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil2;

import java.util.Map;

import api.CommonEntity;
import api.HttpReqHelper;
import api.ResultCallback;
import api.ServiceIds;

/**
 * 意见反馈：与申诉(AppealActivity)同走“投诉建议”服务 8701004
 */
public class SetFeedbackActivity extends BaseActivity {

	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_feedbackt);
		setTitleText("意见反馈");
		contentEdit = (EditText) findViewById(R.id.set_feedback_et);
		findViewById(R.id.set_feedback_submit_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptiness is checked first, and short-circuiting means isFastClick is not called
				// when the field is empty.
				if (validateNotEmpty(contentEdit, "请输入反馈内容") && !AppUtils.isFastClick()) {
					submitFeedback(contentEdit.getText().toString());
				}
			}
		});
	}

	private void submitFeedback(String content) {
		UiUtil2.showProgress(this, "正在提交...", true);
		// Here the base map comes from buildRequestParams and is passed through toJsonObject
		// alone, without the buildRequestBody wrapping the password requests use.
		Map<String, String> map = AppUtils.buildRequestParams(ServiceIds.serviceId8701004);
		map.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		map.put("mobile", QSportsApplication.getCurrentUser().getMobile());
		map.put("apperl_content", content);
		HttpReqHelper.request(this, AppUtils.toJsonObject(map), ServiceIds.serviceId8701004, new ResultCallback() {

			@Override
			public void onSuccess(String response) {
				UiUtil2.dismissProgress();
				UiUtil2.showToast(SetFeedbackActivity.this, "感谢您的反馈");
				finish();
			}

			@Override
			public void onResponse(CommonEntity error) {
				UiUtil2.dismissProgress();
				UiUtil2.showToast(SetFeedbackActivity.this, error.msgText);
			}

			// Transport errors show a fixed message, and errorMessage is not displayed.
			@Override
			public void onError(String errorMessage) {
				UiUtil2.dismissProgress();
				UiUtil2.showToast(SetFeedbackActivity.this, "提交失败");
			}
		});
	}
}
