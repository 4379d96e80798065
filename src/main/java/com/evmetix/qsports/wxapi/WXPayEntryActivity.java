/*
 * Receives the WeChat SDK's result intent and hands it to the SDK's handleIntent with this
 * activity as the handler, then finishes at once. onResp turns the payment result into one of two
 * broadcasts: errCode 0 means success, and any other code means failure.
 */
package com.evmetix.qsports.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evmetix.qsports.activity.alipay.RechargeActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：微信支付完成后打开本页，结果以 wx_pay_result_success / wx_pay_result_faile 广播
 * 交给注册了它们的支付页面。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(this, RechargeActivity.APP_ID);
		api.handleIntent(getIntent(), this);
		// The activity shows nothing of its own. It finishes in onCreate, and the result travels
		// only as a broadcast.
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		sendBroadcast(new Intent(resp.errCode == 0 ? "wx_pay_result_success" : "wx_pay_result_faile"));
	}
}
