/*
 * Starts an online payment without blocking the calling thread: pay packs the order into a JSON
 * string, stores it in a field and starts a new thread running WxPayTask for channel 2 or
 * ResultFetchTask for any other channel. processResponse hands a response string to AlipayTask on
 * yet another thread. On the WeChat path, buildSignature must run before startWxPay, because
 * startWxPay sends the PayReq that buildSignature creates from the sign, prepayId, nonceStr,
 * timeStamp and mchId fields as they stand. The callback is a single field, so a second pay call
 * replaces the receiver of the first call's result.
 */
package api;

import android.app.Activity;
import android.os.Handler;

import com.evmetix.qsports.activity.alipay.RechargeActivity;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线支付：向支付服务取得订单信息，再调起支付宝(channel 1)或微信(channel 2)
 */
public class PaymentClient {
	final Activity activity;
	// 支付宝结果在主线程处理
	final Handler payHandler;
	/**
	 * new Handler() binds to the looper of the constructing thread, so the client must be created
	 * on a thread with a looper, normally the main one.
	 */
	final Handler mainHandler = new Handler();
	/**
	 * Set by every pay call and overwritten by the next one.
	 */
	PayCallback callback;
	String alipayRequest;
	String alipayResponse;
	String wxRequest;
	String wxResponse;
	String sign;
	String prepayId;
	String nonceStr;
	String timeStamp;
	String mchId;
	StringBuffer wxParams;
	private PayReq payReq;

	public PaymentClient(Activity activity) {
		this.activity = activity;
		this.payHandler = new PayHandler(this);
	}

	/**
	 * Defaults to no discount details (an empty payParams) and a fixed order-payment subject.
	 */
	public void pay(int channel, String amount, String orderNo, int busiType, PayCallback callback) {
		pay(channel, amount, orderNo, busiType, "", "订单支付", callback);
	}

	public void pay(int channel, String amount, String orderNo, int busiType, String subject, PayCallback callback) {
		pay(channel, amount, orderNo, busiType, "", subject, callback);
	}

	/**
	 * @param payParams 优惠抵扣明细，逗号分隔
	 */
	public void pay(int channel, String amount, String orderNo, int busiType, String payParams, String subject,
			PayCallback callback) {
		this.callback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_number", orderNo);
		params.put("busi_type", busiType + "");
		params.put("pay_params", payParams);
		// Only channel 2 takes the WeChat request; any other value, not just 1, builds the Alipay
		// request.
		if (channel == 2) {
			params.put("body", subject);
			// On this branch the amount goes through AppUtils.toPercentString, while the other
			// branch sends it unchanged as total_fee.
			params.put("amt", AppUtils.toPercentString(amount));
			params.put("spbill_create_ip", AppUtils.getLocalIpAddress());
			wxRequest = new JSONObject(params).toString();
			new Thread(new WxPayTask(this)).start();
		} else {
			params.put("order_name", subject);
			params.put("order_describe", subject);
			params.put("total_fee", amount);
			params.put("imei", AppUtils.getDeviceId2());
			alipayRequest = new JSONObject(params).toString();
			new Thread(new ResultFetchTask(this)).start();
		}
	}

	// 支付服务返回的是签好名的支付宝订单信息
	void processResponse(String response) throws JSONException {
		// The response is not parsed here; the whole string goes to AlipayTask on a new thread.
		new Thread(new AlipayTask(this, response)).start();
	}

	void buildSignature() {
		// A new PayReq is built on every call, so startWxPay sends the one from the latest call;
		// before the first call payReq is null.
		payReq = new PayReq();
		payReq.appId = RechargeActivity.APP_ID;
		payReq.partnerId = mchId;
		payReq.prepayId = prepayId;
		payReq.packageValue = "Sign=WXPay";
		payReq.nonceStr = nonceStr;
		payReq.timeStamp = timeStamp;
		payReq.sign = sign;
		// wxParams must already be non-null when this runs, since the sign is appended to it.
		wxParams.append("sign\n" + payReq.sign + "\n\n");
		LogUtil.log("paydebug", "sb" + wxParams.toString());
	}

	void startWxPay() {
		// A new IWXAPI is created and registered with the app id on every call before the request
		// is sent.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
		msgApi.registerApp(RechargeActivity.APP_ID);
		msgApi.sendReq(payReq);
	}
}
