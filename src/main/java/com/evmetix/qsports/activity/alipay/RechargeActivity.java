/*
 * Drives a top-up screen where the user picks a preset amount or types one, chooses a payment
 * method from a bottom popup, and confirms. Confirming validates the amount, builds a service body
 * with creatpayInfoData and posts it on a background thread to either the Alipay or the WeChat
 * endpoint. The Alipay path hands the returned order string to PayTask on a further thread and
 * reports back through mHandler on the main thread. The WeChat path fills payReq and sends it
 * through msgApi, and its outcome arrives later as a broadcast to PayResultReceiver.
 */
package com.evmetix.qsports.activity.alipay;

import api.ApiUrls;
import api.HttpUtils;
import api.RequestBuilder;
import api.ServiceIds;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.StringListAdapter;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户充值页面
 * 
 */
public class RechargeActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Views are wired first, then payMethodNames is filled in the order the popup depends on:
	 * index 0 is Alipay and index 1 is WeChat. The receiver registered here is removed in
	 * onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initViews();
		bindClickListeners();
		payMethodNames.add("支付宝支付");
		payMethodNames.add("微信支付");
		payReq = new PayReq();
		sb = new StringBuffer();
		msgApi.registerApp(APP_ID);
		receiver = new PayResultReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("wx_pay_result_success");
		filter.addAction("wx_pay_result_faile");
		registerReceiver(receiver, filter);
	}

	TextView amount50Text, amount100Text, amount200Text, amount300Text,
			payMethodText;
	private Button confirmButton;
	/**
	 * Holds the last preset tapped, but onClick overwrites it from amountInput on confirm, so the
	 * text field is what is actually charged.
	 */
	private double selectedAmount = 0;
	/**
	 * 1 means Alipay and 2 means WeChat. It starts at 1, so confirming without opening the popup
	 * uses Alipay.
	 */
	int payMethod = 1;
	// 充值金额输入框
	EditText amountInput;
	private List<String> payMethodNames = new ArrayList<String>();
	PopupWindow payMethodPopup;
	private StringListAdapter payMethodAdapter;

	private void initViews() {
		amount50Text = (TextView) this.findViewById(R.id.amount50Text);
		amount100Text = (TextView) this.findViewById(R.id.amount100Text);
		amount200Text = (TextView) this.findViewById(R.id.amount200Text);
		amount300Text = (TextView) this.findViewById(R.id.amount300Text);
		amountInput = (EditText) this.findViewById(R.id.amount_input);
		payMethodText = (TextView) this.findViewById(R.id.payMethodText);
		confirmButton = (Button) this.findViewById(R.id.confirm_recharge);
		((TextView) findViewById(R.id.title_text)).setText("用户充值");
		// 规范充值金额的输入格式（最多两位小数，去掉多余的前导0）
		amountInput.addTextChangedListener(new TextWatcher() {

			// Allows at most two decimals and adds a zero in front of a lone dot. For "12.345" the
			// dot is at index 2 and 6-1-2 = 3 digits follow it, so the text becomes "12.34"; "."
			// becomes "0.". Each setText re-enters this watcher, but the rewritten text already
			// obeys the rules, so the second pass changes nothing.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null) {
					if (s.toString().contains(".")) {
						if (s.length() - 1 - s.toString().indexOf(".") > 2) {
							s = s.toString().subSequence(
									0,
									s.toString().indexOf(".") + 3);
							amountInput.setText(s);
							amountInput.setSelection(s.length());
						}
					}
					if (s != null) {
						if (s.toString().trim().substring(0).equals(".")) {
							s = "0" + s;
							amountInput.setText(s);
							amountInput.setSelection(2);
						}
					}
					// A leading zero followed by anything other than a dot keeps only the zero, so
					// "007" ends as "0", while "0.5" is left alone.
					if (s.toString().startsWith("0")) {
						if (s.toString().trim().length() > 1) {
							if (!s.toString().substring(1, 2).equals(".")) {
								amountInput.setText(s.subSequence(0, 1));
								amountInput.setSelection(1);
								return;
							}
						}
					}

				}
			}

			// This also runs for the setText in selectAmount, which is why selectAmount applies
			// its highlight only after it sets the text.
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// 输入金额时清除其他小框的选中状态
				amount50Text.setSelected(false);
				amount100Text.setSelected(false);
				amount200Text.setSelected(false);
				amount300Text.setSelected(false);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void bindClickListeners() {
		amount50Text.setOnClickListener(this);
		amount100Text.setOnClickListener(this);
		amount200Text.setOnClickListener(this);
		amount300Text.setOnClickListener(this);
		payMethodText.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * Collects the current user's customer, account and asset codes with the amount and method
	 * into a map, converts it to JSON and wraps it with RequestBuilder for serviceId8601204. Both
	 * payment paths send the result as lbm_param. It needs a logged-in user with RMB assets, and
	 * transtime and endtime both get the current time.
	 */
	private String creatpayInfoData(int payMethod, String amount) {
		Map<String, String> requestParams = AppUtils.buildRequestParams(ServiceIds.serviceId8601204);
		requestParams.put("cust_id", QSportsApplication.getCurrentUser()
				.getCust_id());// 客户号
		// 资金账号
		requestParams.put("sec_id", QSportsApplication.getCurrentUser()
				.getRMBAssets().getSecurity_account_code());
		requestParams.put("order_id", "");// 订单号
		requestParams.put("payment_method", payMethod + "");
		requestParams.put("asset_code", QSportsApplication.getCurrentUser()
				.getRMBAssets().getAssets_code());
		// The password is sent only as an MD5 digest of the stored password with a fixed suffix
		// appended.
		requestParams.put("money_password",
				AppUtils.md5(QSportsApplication.getCurrentUser().getPassword()
						+ "12345678"));
		requestParams.put("digest_code", "01020101");
		requestParams.put("orderamt", amount);
		requestParams.put("transtime",
				AppUtils.formatTimestamp(System.currentTimeMillis()));
		requestParams.put("transtate", "1");
		requestParams.put("endtime",
				AppUtils.formatTimestamp(System.currentTimeMillis()));
		requestParams.put("content", "sport charge");
		JSONObject json = AppUtils.toJsonObject(requestParams);
		String result = RequestBuilder.buildRequestBody(json,
				ServiceIds.serviceId8601204);
		return result;
	}

	Map<String, String> requestParams;
	StringBuffer sb;
	/**
	 * Created as an activity field, so it is bound to the main thread's looper. Worker threads
	 * post here so that toasts and finish run on that thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj is the raw string that PayTask.pay returned, and PayResult extracts the
			// status code from it.
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				Log.d("paydebug", "log== " + payResult.getResult());

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(RechargeActivity.this, "充值成功",
							Toast.LENGTH_SHORT).show();
					setResult(Activity.RESULT_OK);
					RechargeActivity.this.finish();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(RechargeActivity.this, "充值结果请查看我的钱包确认！",
								Toast.LENGTH_SHORT).show();
						setResult(Activity.RESULT_OK);
						RechargeActivity.this.finish();
					} else {
						// 其他值判断为支付失败
						Toast.makeText(RechargeActivity.this, "充值失败",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(RechargeActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Posted after each WeChat request that raised no exception. It is handled as a no-op
			// so that it does not fall through to default and dismiss the progress indicator.
			case 3:break;
			default:
				UiUtil2.dismissProgress();
				break;
			}
		};
	};
	String response;

	/**
	 * alipay:call alipay sdk pay. 调用SDK支付
	 * 
	 */
	final void alipay(final String orderInfo) {
		// The blocking pay call runs off the main thread, and its result string comes back as an
		// SDK_PAY_FLAG message so that mHandler can update the UI.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(RechargeActivity.this);
				// 调用支付接口
				String result = alipay.pay(orderInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@Override
	public void onClick(View v) {
		// Preset tiles set selectedAmount and copy it into amountInput, and confirm parses the
		// field again. For example, tapping 100 writes "100.0"; confirm parses 100.0, which lies
		// in (0, 10000], and sends "100.0" to the chosen method.
		switch (v.getId()) {
		case R.id.amount50Text:
			selectedAmount = 50.00;
			selectAmount(1);
			break;
		case R.id.amount100Text:
			selectedAmount = 100.00;
			selectAmount(2);
			break;
		case R.id.amount200Text:
			selectedAmount = 200.00;
			selectAmount(3);
			break;
		case R.id.amount300Text:
			selectedAmount = 300.00;
			selectAmount(4);
			break;

		case R.id.payMethodText:
			showPayMethodPopup();
			break;
		case R.id.confirm_recharge:
			if (amountInput.getText().toString() != null
					&& !"".equals(amountInput.getText().toString())) {
				// The valid range is above 0 and at most 10000, so 0 or 10000.01 shows the limit
				// toast.
				if (Double.valueOf(amountInput.getText().toString()) <= 10000
						&& Double.valueOf(amountInput.getText().toString()) > 0) {
					selectedAmount = Double.valueOf(amountInput.getText()
							.toString());
					// 支付宝支付
					if (payMethod == 1) {
						requestAlipayOrder(selectedAmount + "");
						// 微信支付
					} else if (payMethod == 2) {
						requestWxPay(selectedAmount + "");
					}
				} else {
					UiUtil2.showToast(this, "单次充值金额不能大于10000元，或者小于等于0元！");
				}
			} else {
				UiUtil2.showToast(this, "请输入充值金额！");
			}
			break;

		}

	}

	/**
	 * Posts the order form on a worker thread. Any response that is not null, not empty and not
	 * "{}" is passed unchanged to alipay() as the order string. Network errors are only printed,
	 * so the screen stays unchanged.
	 */
	private void requestAlipayOrder(final String totalFee) {
		requestParams = new HashMap<String, String>();
		requestParams.put("order_name", "乐跑星充值");
		requestParams.put("order_describe", "乐跑星充值");
		requestParams.put("total_fee", totalFee);
		requestParams.put("lbm_param", creatpayInfoData(1, totalFee));
		requestParams.put("lbm_code", ServiceIds.serviceId8601204);
		requestParams.put("imei", AppUtils.getDeviceId2());
		LogUtil.log("paydebug", "creatpayInfoData()==" + creatpayInfoData(1, totalFee));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					response = HttpUtils.postForm(ApiUrls.alipayUrl,
							requestParams);
					LogUtil.log("paydebug", "huitu== " + response);
					if (null != response && !"".equals(response) && !"{}".equals(response)) {
						alipay(response);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	String wxResponse;
	String sign;
	String timeStamp;
	String partnerId;
	String nonceStr;
	String prepayId = "";
	Map<String, String> wxParams;
	private PayReq payReq;
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	private PayResultReceiver receiver;

	/**
	 * Sends the WeChat form on a worker thread and stores sign, id, noncestr, timestamp and mchId
	 * from the JSON reply in fields, then calls genPayReq and sendPayRequest in that order. A
	 * reply without "id" throws JSONException before anything is sent.
	 */
	private void requestWxPay(final String amount) {
		wxParams = new HashMap<String, String>();
		wxParams.put("body", "乐跑星充值");
		wxParams.put("amt", AppUtils.toPercentString(amount));
		wxParams.put("spbill_create_ip", AppUtils.getLocalIpAddress());
		wxParams.put("lbm_param", creatpayInfoData(2, amount));
		wxParams.put("lbm_code", ServiceIds.serviceId8601204);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					wxResponse = HttpUtils.postForm(ApiUrls.weixinPayUrl,
							wxParams);
					LogUtil.log("paydebug", "wxResult==" + wxResponse);
					if (null != wxResponse && !"".equals(wxResponse)) {
						JSONObject json = new JSONObject(wxResponse);
						sb = new StringBuffer(json.optString(wxResponse));
						sign = json.optString("sign");
						prepayId = json.getString("id");
						nonceStr = json.optString("noncestr");

						timeStamp = json.optString("timestamp");

						partnerId = json.optString("mchId");
						genPayReq();
						sendPayRequest();
					}
					mHandler.sendEmptyMessage(3);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Copies the fields that requestWxPay parsed into the reusable payReq, so it must run after
	 * those assignments and before sendPayRequest.
	 */
	final void genPayReq() {
		payReq.appId = APP_ID;
		payReq.partnerId = partnerId;
		payReq.prepayId = prepayId;
		payReq.packageValue = "Sign=WXPay";
		payReq.nonceStr = nonceStr;
		payReq.timeStamp = timeStamp;
		payReq.sign = sign;
		sb.append("sign\n" + payReq.sign + "\n\n");
		LogUtil.log("paydebug", "sb" + sb.toString());
	}

	final void sendPayRequest() {
		msgApi.registerApp(APP_ID);
		msgApi.sendReq(payReq);
	}

	public static final String APP_ID = "YOUR_WX_APP_ID";
	/**
	 * Message codes for mHandler; the value 3 and all other values are handled there too.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Positions 1 to 4 match the 50, 100, 200 and 300 tiles in onClick, and any other value
	 * updates only the text. The text is written first because setText triggers beforeTextChanged,
	 * which clears every highlight.
	 */
	private void selectAmount(int position) {
		amountInput.setText(selectedAmount + "");
		amountInput.setSelection((selectedAmount + "").length());
		switch (position) {
		case 1:
			amount50Text.setSelected(true);
			amount100Text.setSelected(false);
			amount200Text.setSelected(false);
			amount300Text.setSelected(false);
			break;
		case 2:
			amount50Text.setSelected(false);
			amount100Text.setSelected(true);
			amount200Text.setSelected(false);
			amount300Text.setSelected(false);
			break;
		case 3:
			amount50Text.setSelected(false);
			amount100Text.setSelected(false);
			amount200Text.setSelected(true);
			amount300Text.setSelected(false);
			break;
		case 4:
			amount50Text.setSelected(false);
			amount100Text.setSelected(false);
			amount200Text.setSelected(false);
			amount300Text.setSelected(true);
			break;
		}
	}

	// 显示支付方式
	private void showPayMethodPopup() {

		// Builds a new popup from the dialog layout on each call and lists payMethodNames in it.
		// Row 0 selects Alipay and any other row selects WeChat; a row click or the cancel button
		// dismisses the popup, and dismissal sets the window alpha back to 1.
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.dialog_comment_status, null);
		ListView methodListView = (ListView) layout.findViewById(R.id.listView);
		TextView title = (TextView) layout.findViewById(R.id.dialog_title_text);
		title.setText("请选择支付方式");
		payMethodAdapter = new StringListAdapter(this, payMethodNames);
		methodListView.setAdapter(payMethodAdapter);
		methodListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					payMethod = 1;// 支付宝支付
					payMethodText.setText("支付宝支付");
					payMethodPopup.dismiss();
				} else {
					payMethod = 2;// 微信支付
					payMethodText.setText("微信支付");
					payMethodPopup.dismiss();
				}
			}

		});
		Button cancelBuy = (Button) layout.findViewById(R.id.cancel_buy_btn2);
		cancelBuy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				payMethodPopup.dismiss();
			}
		});
		// Width fills the parent and height is 900 pixels. With a background drawable set and
		// focusable true, touching outside the popup or pressing back dismisses it.
		payMethodPopup = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT, 900,
				true);
		// 白色背景
		ColorDrawable dw = new ColorDrawable(0xffffffff);
		payMethodPopup.setBackgroundDrawable(dw);
		// 设置popWindow的显示和消失动画
		payMethodPopup.setAnimationStyle(R.style.pop_bottom_in_out);

		payMethodPopup.setTouchable(true);
		payMethodPopup.setFocusable(true);

		payMethodPopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// popupWindow隐藏时恢复屏幕正常透明度
				setWindowAlpha(1f);
			}
		});
		payMethodPopup.update();
		// 在底部显示
		payMethodPopup.showAtLocation(
				(View) findViewById(R.id.confirm_recharge), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Changes the alpha of the whole activity window; 1f is fully opaque.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}
	/**
	 * Balances the registerReceiver call in onCreate, so the receiver, which holds this activity,
	 * is released.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
