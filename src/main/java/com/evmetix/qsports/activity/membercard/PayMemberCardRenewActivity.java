/*
 * Pays for a member-card renewal order whose id, number, card count, unit price and names come
 * from the launching intent, with the total set to unit price times count. At start it registers
 * PayResultReceiver for WeChat results and loads the user's assets, and the balance asset decides
 * whether paying by balance is offered and preselected or hidden with Alipay checked instead.
 * Confirm sends the request through balance, payOnline or payWechat according to the checked
 * radio, and a separate button pays through service 8601203. Each path clears its can-pay flag
 * before the request and sets it again in the callbacks, so repeated taps send one request at a
 * time. Every success path calls finishAllActivities, opens MyOrderActivity and finishes this
 * screen.
 */
package com.evmetix.qsports.activity.membercard;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.PayCallback;
import api.PaymentClient;
import api.ServiceIds;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.my.MyOrderActivity;
import com.evmetix.qsports.entities.Resp7201501;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.AlertMessageDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class PayMemberCardRenewActivity extends BaseActivity implements View.OnClickListener {
	private RadioButton radioBalance;
	private RadioButton radioAlipay;
	private RadioButton radioWechat;
	private RadioButton radioCash;
	private LinearLayout layoutPayOptions;
	private TextView textExpand;
	private TextView textConfirm;
	private ImageView imageBack;
	private RelativeLayout layoutPrice;
	private LinearLayout layoutDetail;
	private TextView textCheckBalance;
	private TextView textHelp;
	private LinearLayout layoutBalancePay;
	private TextView textCardName;
	private TextView textShopName;
	private TextView textCardCount;
	private TextView textTotalPrice;
	private String cardName;
	private String shopName;
	/**
	 * Stays 1 when the intent has no card_num.
	 */
	private int cardCount = 1;
	private String cardPrice;
	/**
	 * Static, so every instance shares it; each payOnline or payWechat call replaces it.
	 */
	private static PaymentClient payHelper;
	/**
	 * Set to cardPrice times cardCount in initData and again in showBalance, and sent as the
	 * amount of every payment path.
	 */
	private Double totalAmount;
	private String orderNumber;
	private String orderId;
	private PayResultReceiver payReceiver;
	/**
	 * Re-entry guards, one per payment path. Each is set false when its request starts and true
	 * again in that request's callbacks, so a second tap while a request is pending is ignored.
	 */
	boolean canPayOnline = true;
	boolean canPayWechat = true;
	boolean canPayBalance = true;
	boolean canPayMemberCard = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_membercard_renew);

		initData();

	}

	private void initData() {
		// The receiver is registered before any payment can start, and onDestroy unregisters it.
		payReceiver = new PayResultReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("wx_pay_result_success");
		intentFilter.addAction("wx_pay_result_faile");

		registerReceiver(payReceiver, intentFilter);

		setTitleText("支付订单");
		Intent data = getIntent();
		if (data != null) {
			orderId = data.getStringExtra("order_id");
			orderNumber = data.getStringExtra("order_number");
			cardCount = data.getIntExtra("card_num", 1);
			cardPrice = data.getStringExtra("card_price");
			// card_price must be a numeric string. For example, "35.5" with card_num 2 gives 71.0.
			totalAmount = Double.parseDouble(cardPrice) * cardCount;
			cardName = data.getStringExtra("card_name");
			shopName = data.getStringExtra("card_shope_name");
		}
		// Views are bound only after the extras are read, because bindViews starts loadCardList,
		// whose callback uses cardPrice and cardCount. setListeners runs afterwards because it
		// needs the bound views.
		bindViews();
		setListeners();
	}

	private void bindViews() {
		radioBalance = (RadioButton) findView(R.id.radio_balance);
		radioAlipay = (RadioButton) findView(R.id.radio_alipay);
		radioWechat = (RadioButton) findView(R.id.radio_wechat);
		radioCash = (RadioButton) findView(R.id.radio_cash);
		layoutPayOptions = (LinearLayout) findView(R.id.layout_pay_options);
		textExpand = (TextView) findView(R.id.text_expand);
		textConfirm = (TextView) findView(R.id.text_confirm);
		textCardName = (TextView) findView(R.id.text_name);
		textShopName = (TextView) findView(R.id.text_shopname);
		textCardCount = (TextView) findView(R.id.text_cardcount);
		textTotalPrice = (TextView) findView(R.id.text_totalprice);
		imageBack = (ImageView) findView(R.id.image_back);
		layoutPrice = (RelativeLayout) findView(R.id.layout_price);
		layoutDetail = (LinearLayout) findView(R.id.layout_detail);
		textCheckBalance = (TextView) findView(R.id.text_check_balance);
		textHelp = (TextView) findView(R.id.text_help);
		layoutBalancePay = (LinearLayout) findView(R.id.layout_balance_pay);

		UiUtil.createStateBackground(this, textConfirm,
				R.drawable.btn_blue_selector_press, R.drawable.btn_blue_selector);
		UiUtil.createStateBackground(this, textCheckBalance,
				R.drawable.btn_blue_selector_press, R.drawable.btn_blue_selector);

		// Every loadCardList callback dismisses this progress dialog.
		UiUtil2.showProgress(this, "努力加载中,请稍后...", true);
		loadCardList();
	}

	private void setListeners() {
		radioBalance.setOnClickListener(this);
		radioAlipay.setOnClickListener(this);
		radioWechat.setOnClickListener(this);
		radioCash.setOnClickListener(this);
		textExpand.setOnClickListener(this);
		textConfirm.setOnClickListener(this);
		imageBack.setOnClickListener(this);
		textCheckBalance.setOnClickListener(this);
		textHelp.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Each radio case checks its own button and clears the other three by hand, so only one
		// choice stays checked.
		case R.id.radio_balance:
			radioBalance.setChecked(true);
			radioAlipay.setChecked(false);
			radioWechat.setChecked(false);
			radioCash.setChecked(false);
			break;

		case R.id.radio_alipay:
			radioBalance.setChecked(false);
			radioAlipay.setChecked(true);
			radioWechat.setChecked(false);
			radioCash.setChecked(false);
			break;

		case R.id.radio_wechat:
			radioBalance.setChecked(false);
			radioAlipay.setChecked(false);
			radioWechat.setChecked(true);
			radioCash.setChecked(false);
			break;

		case R.id.radio_cash:
			radioBalance.setChecked(false);
			radioAlipay.setChecked(false);
			radioWechat.setChecked(false);
			radioCash.setChecked(true);
			break;

		case R.id.text_expand:
			textExpand.setVisibility(View.GONE);
			layoutPayOptions.setVisibility(View.VISIBLE);
			break;

		// Only balance, Alipay and WeChat lead to a payment. With cash checked, or with the chosen
		// path's flag still false, the tap does nothing.
		case R.id.text_confirm:
			if (radioBalance.isChecked() && canPayBalance) {
				canPayBalance = false;
				payByBalance();
			} else if (radioAlipay.isChecked() && canPayOnline) {
				canPayOnline = false;
				payOnline(2);
			} else if (radioWechat.isChecked() && canPayWechat) {
				canPayWechat = false;
				payWechat(2);
			}

			break;

		case R.id.image_back:
			finish();
			break;

		// Has its own guard, separate from the confirm button's paths.
		case R.id.text_check_balance:
			if (canPayMemberCard) {
				canPayMemberCard = false;
				checkBalance();
			}
			break;

		case R.id.text_help:
			final AlertMessageDialog dialog = new AlertMessageDialog(this,
					R.style.alertDialog);
			dialog.display(this).hideButtons().setTitleText(
					"亲爱的场馆会员您好！由于您现有会员卡中的余额（或者次数、小时数）足够支付订单，点击支付按钮即可直接成功支付并预定场馆!")
					.setPositive("知道了", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

			break;

		}
	}

	/**
	 * Sends one fee entry "1|assetsCode|1|total" under code "02050601". The total is the Double's
	 * string form, so 71.0 becomes "1|<code>|1|71.0".
	 */
	private void payByBalance() {
		List<String> feeInfo = new ArrayList<String>();
		feeInfo.add("1" + "|"
				+ QSportsApplication.getCurrentUser().getRMBAssets()
						.getAssets_code() + "|" + "1" + "|" + totalAmount);
		QSportsApi.submitPayment(PayMemberCardRenewActivity.this, orderId,
				"02050601", "1", feeInfo,
				new ResultCallback() {

					@Override
					public void onSuccess(String response) {
						// Every callback sets the flag again first, so the balance option can be
						// retried after a failure or cancel.
						canPayBalance = true;
						LogUtil.log("PayOrderFormActivity", "支付成功" + response);
						Toast.makeText(QSportsApplication.getInstance(),
								"支付成功!", Toast.LENGTH_SHORT).show();

						// Other screens are closed through finishAllActivities before
						// MyOrderActivity opens and this activity finishes.
						QSportsApplication.finishAllActivities();
						Intent intent = new Intent(
								PayMemberCardRenewActivity.this,
								MyOrderActivity.class);
						startActivity(intent);
						finish();

					}

					@Override
					public void onFailure(String arg0) {
						canPayBalance = true;
						LogUtil.log("PayOrderFormActivity", "支付失败" + arg0);
						Toast.makeText(QSportsApplication.getInstance(),
								"支付失败," + arg0, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancel(String arg0) {
						canPayBalance = true;
						LogUtil.log("PayOrderFormActivity", "支付遇到问题啦!"
								+ arg0);

						Toast.makeText(QSportsApplication.getInstance(),
								"支付遇到问题啦,再试试吧!", Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * The request is built from the common parameters for service 8601203, plus the customer id,
	 * the security account code of the user's RMB assets and this order's id. onError and
	 * onResponse both re-enable the button, and onResponse shows the msgText of the returned
	 * CommonEntity.
	 */
	private void checkBalance() {
		Map<String, String> service8601203 = new HashMap<String, String>();
		service8601203.putAll(AppUtils
				.buildRequestParams(ServiceIds.serviceId8601203));
		service8601203.put("cust_id", QSportsApplication.getCurrentUser()
				.getCust_id());
		service8601203.put("security_account_code",
				QSportsApplication.getCurrentUser().getRMBAssets()
						.getSecurity_account_code());
		service8601203.put("order_id", orderId);
		HttpReqHelper.request(PayMemberCardRenewActivity.this,
				AppUtils.toJsonObject(service8601203),
				ServiceIds.serviceId8601203,
				new api.ResultCallback() {

					@Override
					public void onSuccess(String response) {
						canPayMemberCard = true;
						LogUtil.log("PayOrderFormActivity", "支付成功" + response);
						UiUtil2.showToast(QSportsApplication.getInstance(),
								"支付成功");

						QSportsApplication.finishAllActivities();
						Intent intent = new Intent(
								PayMemberCardRenewActivity.this,
								MyOrderActivity.class);
						startActivity(intent);
						finish();

					}

					@Override
					public void onError(String arg0) {
						canPayMemberCard = true;
						LogUtil.log("PayOrderFormActivity", "支付遇到问题啦!"
								+ arg0);
						UiUtil2.showToast(QSportsApplication.getInstance(),
								"支付遇到问题啦,再试试吧!");
					}

					@Override
					public void onResponse(CommonEntity commonEntity) {
						canPayMemberCard = true;
						LogUtil.log("PayOrderFormActivity", "支付失败"
								+ commonEntity);
						UiUtil2.showToast(QSportsApplication.getInstance(),
								commonEntity.msgText);
					}
				});

	}

	/**
	 * The amount goes as the Double's string form, so 71.0 is sent as "71.0". A pending result
	 * leaves canPayOnline false but finishes the activity and directs the user to the orders
	 * screen.
	 */
	private void payOnline(int payType) {

		payHelper = new PaymentClient(this);
		String amount = totalAmount + "";

		payHelper.pay(1, amount,
				orderNumber, payType, new PayCallback() {

					@Override
					public void onPaySuccess(String response) {
						canPayOnline = true;
						UiUtil2.showToast(PayMemberCardRenewActivity.this,
								"支付成功");
						QSportsApplication.finishAllActivities();
						Intent intent = new Intent(
								PayMemberCardRenewActivity.this,
								MyOrderActivity.class);
						startActivity(intent);
						finish();
					}

					@Override
					public void onPayFailure(String error) {
						canPayOnline = true;
						UiUtil2.showToast(PayMemberCardRenewActivity.this,
								"支付失败");
					}

					@Override
					public void onPayPending(String statusDesc) {
						UiUtil2.showToast(PayMemberCardRenewActivity.this,
								"请到我的订单查看支付结果");
						finish();
					}

					@Override
					public void onPayCancel(String errorDesc) {
						canPayOnline = true;
						UiUtil2.showToast(PayMemberCardRenewActivity.this,
								"支付错误");
					}
				});
	}

	/**
	 * All callbacks here are empty. canPayWechat is set true again only when PayResultReceiver
	 * gets one of the two registered actions.
	 */
	private void payWechat(int payType) {

		payHelper = new PaymentClient(this);
		String amount = totalAmount + "";

		// the result arrives through PayResultReceiver
		payHelper.pay(2, amount,
				orderNumber, payType, new PayCallback() {

					@Override
					public void onPaySuccess(String response) {

					}

					@Override
					public void onPayFailure(String error) {

					}

					@Override
					public void onPayPending(String statusDesc) {

					}

					@Override
					public void onPayCancel(String errorDesc) {

					}
				});
	}

	/**
	 * The answer array is parsed into Resp7201501 entries, and each entry of assets_type "1" is
	 * passed to showBalance. With several such entries, each call overwrites the last one's
	 * display.
	 */
	private void loadCardList() {
		QSportsApi.loadAssets(this, new ResultCallback() {

			@Override
			public void onSuccess(String response) {
				UiUtil2.dismissProgress();
				JSONArray dataList = JsonParser.parseAnswerArray(response);
				Type type = new TypeToken<List<Resp7201501>>() {
				}.getType();
				List<Resp7201501> pList = new Gson().fromJson(
						dataList.toString(), type);
				for (Resp7201501 resp : pList) {
					if (resp.getAssets_type().equals("1")) {
						showBalance(resp.getFundavl());
					}

				}
			}

			@Override
			public void onFailure(String message) {
				UiUtil2.dismissProgress();
				LogUtil.log("PayOrderFormActivity", message);
			}

			@Override
			public void onCancel(String message) {
				UiUtil2.dismissProgress();
				LogUtil.log("PayOrderFormActivity", message);
			}

		});

	}

	/**
	 * The detail layout stays hidden until this runs. The total is recomputed and compared with
	 * the available funds. For example, fundavl "100.00" against 71.0 shows the balance button
	 * labelled "100.00" and checked, while "50" hides the balance section and checks Alipay.
	 */
	private void showBalance(String fundavl) {
		layoutDetail.setVisibility(View.VISIBLE);
		totalAmount = Double.parseDouble(cardPrice) * cardCount;
		if (Double.parseDouble(fundavl) >= totalAmount) {
			radioBalance.setVisibility(View.VISIBLE);
			radioBalance.setText(fundavl);
			radioBalance.setChecked(true);
		} else {
			layoutBalancePay.setVisibility(View.GONE);
			radioAlipay.setChecked(true);
		}
		textCardCount.setText(cardCount + "张");
		textCardName.setText(cardName);
		textShopName.setText(shopName);
		// Shown rounded to two decimals through UiUtil.
		textTotalPrice.setText(UiUtil.roundToTwoDecimals(totalAmount));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in initData; payReceiver is null only if initData
		// never ran.
		if (payReceiver != null)
			unregisterReceiver(payReceiver);
	}

}
