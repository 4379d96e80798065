/*
 * Pays for a health exam order whose id, number, title, cost and person count arrive as intent
 * extras. Three mutually exclusive check boxes choose the route: the wallet box submits through
 * QSportsApi.submitPayment, while the balance and cash boxes go through PaymentClient.pay. A
 * PayResultReceiver registered in onCreate reacts to two pay-result broadcast actions. Whether the
 * balance row is offered depends on the user's available funds exceeding the cost. That test runs
 * once on current data and again when the asset load succeeds.
 */
package com.evmetix.qsports.activity.health;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.PayCallback;
import api.PaymentClient;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.my.MyOrderActivity;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.util.UiUtil2;

import java.util.ArrayList;
import java.util.List;

public class HealthExaminePayActivity extends BaseActivity {
	private TextView examNumView;
	private TextView examCostView;
	private Button submitButton;
	CheckBox balanceCheck;
	CheckBox walletCheck;
	CheckBox cashCheck;
	private String title;
	private int examNum;
	double examCost;
	private String TAG = "HealthExaminePayActivity";
	/**
	 * These three constants are the keys resetPayChecks switches on. walletType and cashType are
	 * also passed as the first argument of PaymentClient.pay.
	 */
	private final int balanceType = 5;
	private final int walletType = 1;
	private final int cashType = 2;
	/**
	 * Starts at 1. The funds test in onCreate overwrites it, and so does each check box when it
	 * becomes checked.
	 */
	int payType=1;
	private TextView titleView;

	String orderId;
	String orderNumber;
	private PayResultReceiver resultReceiver;
	LinearLayout balanceLayout;
	
	TextView balanceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_health_exampay);
		this.bindViews();
		Intent intent = this.getIntent();
		orderId = intent.getStringExtra("order_id");
		
		orderNumber = intent.getStringExtra("order_number");
		title = intent.getStringExtra("title");
		examCost = intent.getDoubleExtra("health_examine_cost", 0);
		// A missing cost extra defaults to 0 before conversion. The converted value is the one
		// displayed, compared with the funds, and sent in the payment calls.
		examCost = AppUtils.yuanToFen(examCost);
		examNum = intent.getIntExtra("health_examine_num", 0);

		// The load is requested with type "1". Its success callback repeats the funds test on the
		// assets the current user holds at that point, so the balance row can appear after the
		// load. Failure and cancel change nothing.
		QSportsApi.loadAssetsWithType(this, new ResultCallback() {

			@Override
			public void onSuccess(String object) {
				if (QSportsApplication.getCurrentUser().getRMBAssets()
						.getFundavl() != null
						&& !""
								.equals(QSportsApplication.getCurrentUser()
										.getRMBAssets().getFundavl())
						&& Double.valueOf(QSportsApplication.getCurrentUser()
								.getRMBAssets().getFundavl()) > examCost) {
					balanceLayout.setVisibility(View.VISIBLE);
					balanceCheck.setChecked(false);
					balanceView.setText("我的余额"
							+ QSportsApplication.getCurrentUser()
									.getRMBAssets().getFundavl());
					payType = balanceType;
				} else {
					walletCheck.setChecked(false);
				}
			}

			@Override
			public void onFailure(String message) {

			}

			@Override
			public void onCancel(String message) {

			}
		}, "1");
		
		// Funds qualify only when they are present, non-empty and strictly greater than examCost;
		// for example, 100 against a cost of 100.0 does not qualify. A value that is not numeric
		// makes Double.valueOf throw NumberFormatException. If the funds qualify, the balance row
		// is shown unchecked with the amount and payType becomes balanceType. Otherwise only
		// walletCheck is cleared.
		if (QSportsApplication.getCurrentUser().getRMBAssets()
				.getFundavl() != null
				&& !""
						.equals(QSportsApplication.getCurrentUser()
								.getRMBAssets().getFundavl())
				&& Double.valueOf(QSportsApplication.getCurrentUser()
						.getRMBAssets().getFundavl()) > examCost) {
			balanceLayout.setVisibility(View.VISIBLE);
			balanceCheck.setChecked(false);
			balanceView.setText("我的余额"
					+ QSportsApplication.getCurrentUser()
							.getRMBAssets().getFundavl());
			payType = balanceType;
		} else {
			walletCheck.setChecked(false);
		}

		TextView headTitle = (TextView) this.findViewById(R.id.header_title);
		headTitle.setText("支付订单");
		titleView.setText(title);
		examNumView.setText(examNum + "");
		// Concatenating a double prints whole amounts with a trailing .0, for example 100.0.
		examCostView.setText(examCost + "");

		this.bindListeners();
		
		resultReceiver = new PayResultReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("wx_pay_result_success");
		filter.addAction("wx_pay_result_faile");
		
		// From API 33 a flag is passed when registering. RECEIVER_NOT_EXPORTED accepts the two
		// custom actions only from broadcasts sent by this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(resultReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(resultReceiver, filter);
		}
	}

	private void bindViews() {
		examNumView = (TextView) this
				.findViewById(R.id.health_exam_pay_person_num);
		examCostView = (TextView) this
				.findViewById(R.id.health_exam_pay_totall_cost);

		walletCheck = (CheckBox) this.findViewById(R.id.wallet_check);
		balanceCheck = (CheckBox) this.findViewById(R.id.balance_check);
		cashCheck = (CheckBox) this.findViewById(R.id.cash_check);
		balanceLayout = (LinearLayout) this.findViewById(R.id.balance_layout);
		submitButton = (Button) this.findViewById(R.id.health_exam_pay_submit);
		titleView = (TextView) this
				.findViewById(R.id.health_exam_detail_head_title);
		balanceView = (TextView) this.findViewById(R.id.balance_view);
	}

	private void bindListeners() {

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 
				// The boxes are tested in the order wallet, balance, cash, and the first checked
				// one decides the route. With none checked only a toast appears.
				if (walletCheck.isChecked() || balanceCheck.isChecked()
						|| cashCheck.isChecked()) {

					if (walletCheck.isChecked()) {
						UiUtil2.showProgress(HealthExaminePayActivity.this,
								"提交中...", false);
						List<String> list = new ArrayList<String>();
						// The single payment entry joins four fields with '|': a literal 1, the
						// user's RMB assets code, another literal 1, and the cost printed as a
						// double such as 100.0.
						list.add("1|"
								+ QSportsApplication.getCurrentUser()
										.getRMBAssets().getAssets_code()
								+ "|1|" + examCost);
						QSportsApi.submitPayment(HealthExaminePayActivity.this,
								orderId, "02050801", "1", list,
								new ResultCallback() {

									@Override
									public void onSuccess(String object) {
										Intent intent = new Intent();
										intent.putExtra("result", "1");
										setResult(RESULT_OK, intent);

										// On success the result "1" is set with RESULT_OK. Every
										// activity is then closed through finishAllActivities, and
										// MyOrderActivity is opened in their place.
										QSportsApplication.finishAllActivities();
										Intent intent2 = new Intent();
										intent2.setClass(
												HealthExaminePayActivity.this,
												MyOrderActivity.class);
										startActivity(intent2);
										HealthExaminePayActivity.this.finish();
									}

									@Override
									public void onFailure(String message) {
										UiUtil2.showToast(
												HealthExaminePayActivity.this,
												message);
										UiUtil2.dismissProgress();
									}

									@Override
									public void onCancel(String message) {
										LogUtil.log("devuser", message);
										UiUtil2.dismissProgress();
									}
								});
					} else if (balanceCheck.isChecked()) {
						PaymentClient paymentClient = new PaymentClient(
								HealthExaminePayActivity.this);
						// The balance box pays through PaymentClient with walletType and the cost
						// as a string. A successful payment is handled the same way as
						// PayResultReceiver's success. A pending result only finishes this screen,
						// after a toast pointing the user to their orders.
						paymentClient.pay(walletType, examCost + "",
								orderNumber, 4, new PayCallback() {

									@Override
									public void onPayCancel(String msg) {

									}

									@Override
									public void onPayFailure(String msg) {
										UiUtil2.showToast(
												HealthExaminePayActivity.this,
												"支付失败");
									}

									@Override
									public void onPaySuccess(String msg) {
										UiUtil2.showToast(
												HealthExaminePayActivity.this,
												"支付成功");
										Intent intent = new Intent();
										intent.putExtra("result", "1");
										setResult(RESULT_OK, intent);

										Intent intent2 = new Intent();
										intent2.setClass(
												HealthExaminePayActivity.this,
												MyOrderActivity.class);
										startActivity(intent2);
										HealthExaminePayActivity.this.finish();
									}

									@Override
									public void onPayPending(String msg) {
										UiUtil2.showToast(
												HealthExaminePayActivity.this,
												"请到我的订单查看支付结果");
										HealthExaminePayActivity.this.finish();
									}
								});
					} else if (cashCheck.isChecked()) {
						PaymentClient paymentClient = new PaymentClient(
								HealthExaminePayActivity.this);
						paymentClient.pay(cashType,
								examCost + "", orderNumber, 4,
								new PayCallback() {

									@Override
									public void onPayCancel(String msg) {

									}

									@Override
									public void onPayFailure(String msg) {
									}

									@Override
									public void onPaySuccess(String msg) {
									}

									@Override
									public void onPayPending(String msg) {
									}
								});
					}
				} else {
					UiUtil2.showToast(HealthExaminePayActivity.this, "请选择支付方式");
				}
			}
		});

		// 点击时互相会取消其他两个check
		walletCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking walletCheck sets payType to balanceType.
						// resetPayChecks(balanceType) then clears exactly the other two boxes.
						if (isChecked) {
							payType = balanceType;
							// 取消其他两个选择
							resetPayChecks(balanceType);

						}
					}
				});

		balanceCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// In the same way, balanceCheck maps to walletType, whose reset case
						// clears walletCheck and cashCheck.
						if (isChecked) {
							payType = walletType;
							// 取消其他两个选择
							resetPayChecks(walletType);
						}
					}
				});

		cashCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					payType = cashType;
					// 取消其他两个选择
					resetPayChecks(cashType);
				}
			}
		});
	}

	/**
	 * @说明:修改支付方式时 取消其他的选中状态
	 * @参数:@param payType
	 * @返回值:void
	 */
	final void resetPayChecks(int payType) {
		// Clearing a box fires its listener with isChecked false, and the listeners ignore that,
		// so a reset never cascades into another reset.
		switch (payType) {
		case balanceType:
			balanceCheck.setChecked(false);
			cashCheck.setChecked(false);
			break;
		case walletType:
			walletCheck.setChecked(false);
			cashCheck.setChecked(false);
			break;
		case cashType:
			walletCheck.setChecked(false);
			balanceCheck.setChecked(false);
			break;
		}
	}
}
