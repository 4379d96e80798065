/*
 * Collects a recipient name, phone number and delivery address for a record given by the
 * "recordid" intent extra, then submits them. The submit tap checks the fields in order and stops
 * at the first failure with a toast. When all pass, submitAddress sends them through QSportsApi.
 * On success the screen broadcasts HIDE_INPUTADDRESS and finishes.
 */
package com.evmetix.qsports.activity.luckygame;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;

public class InputAddressInfoActivity extends BaseActivity
{

	protected static final String TAG = null;
	EditText nameInput;
	EditText phoneInput;
	EditText addressInput;
	private TextView submitButton;
	/**
	 * Read once from the launching intent; if the extra is absent it stays null and is passed on
	 * as null.
	 */
	private String recordId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_input_address_info);
		initViews();

	}

	private void initViews()
	{
		setTitleText("填写收货地址");
		recordId = getIntent().getStringExtra("recordid");
		nameInput = (EditText) findView(R.id.ET_input_address_name);
		phoneInput = (EditText) findView(R.id.ET_input_address_phone);
		addressInput = (EditText) findView(R.id.ET_input_address_address);
		submitButton = (TextView) findView(R.id.TV_layout_input_address_subimt);
		// RESULT_OK is set before any submit, so the caller gets RESULT_OK even if the user leaves
		// without submitting.
		setResult(RESULT_OK);
		submitButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String name = nameInput.getText().toString();
				String phone = phoneInput.getText().toString();
				String address = addressInput.getText().toString();

				// Order: empty name, empty phone, phone format, then empty address; the first
				// failing check shows its toast and nothing is sent.
				if (TextUtils.isEmpty(name))
				{
					UiUtil2.showToast(getApplicationContext(),
							"请输入您的姓名!");
				} else if (TextUtils.isEmpty(phone))
				{
					UiUtil2.showToast(getApplicationContext(),
							"请输入您的手机号码!");
				} else if (!AppUtils.isMobileNumber(phone))
				{
					UiUtil2.showToast(getApplicationContext(),
							"请输入正确的手机号码!");
				} else if (TextUtils.isEmpty(address))
				{
					UiUtil2.showToast(getApplicationContext(), "请输入您的收货地址");
				} else
				{
					submitAddress(name, phone, address);
				}
			}
		});
	}

	/**
	 * The broadcast is sent before finish so other screens can react while this one closes. Cancel
	 * and failure keep the screen open with the inputs intact for another try.
	 */
	final void submitAddress(String name, String phone, String address)
	{
		QSportsApi.submitDeliveryAddress(this, recordId, name, phone, address,
				new ResultCallback()
				{

					@Override
					public void onSuccess(String response)
					{
						LogUtil.log(TAG, response);
						sendBroadcast(new Intent("HIDE_INPUTADDRESS"));
						UiUtil2
								.showToast(QSportsApplication.getInstance(), "提交成功");
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onCancel(String error)
					{
						LogUtil.log(TAG, error);
						UiUtil2.showToast(QSportsApplication.getInstance(), error);
					}

					@Override
					public void onFailure(String error)
					{
						LogUtil.log(TAG, error);
						UiUtil2.showToast(QSportsApplication.getInstance(), error);
					}
				});
	}
}
