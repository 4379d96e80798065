/*
 * Lets the user pay for an existing order, whose id, number and title come from the launching
 * intent, by account balance or through one of two PaymentClient channels. The three channels are
 * mutually exclusive check boxes. onCreate decides whether the balance row is shown, both
 * immediately and after an asynchronous asset refresh, and then calls loadPrice, which turns the
 * server's order rows into count and totalPrice. The pay button submits either a balance payment
 * or a PaymentClient payment for totalPrice. On success it returns RESULT_OK with result "1" and
 * opens the order list. A receiver for two payment broadcast actions lives from onCreate to
 * onDestroy.
 */
package com.evmetix.qsports.activity.games;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.PayCallback;
import api.PaymentClient;
import api.ResultCallback;
import api.ServiceIds;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.my.MyOrderActivity;
import com.evmetix.qsports.entities.Resp8001205;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.UiUtil2;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompetitionPayActivity extends BaseActivity {

    TextView countView;
    TextView priceView;
    CheckBox balanceCheckBox;
    CheckBox firstPayCheckBox;
    CheckBox secondPayCheckBox;
    LinearLayout balanceLayout;
    private Button payButton;
    private TextView titleView;

    /**
     * unitPrice is the last non-empty price seen in loadPrice and count is the number of rows
     * parsed. totalPrice is count times unitPrice and stays 0 until loadPrice succeeds.
     */
    double unitPrice;
    int count;
    double totalPrice;
    private String title;
    TextView balanceView;
    /**
     * orderId is sent for pricing and for balance payment, while orderNumber is what the
     * PaymentClient channels receive.
     */
    String orderId;
    String orderNumber;

    private PayResultReceiver payResultReceiver;

    String TAG = "CompetitionPayActivity";
    /**
     * payType starts at TYPE_FIRST and follows the check boxes, but the pay button branches on the
     * boxes' checked state, not on payType.
     */
    private final int TYPE_BALANCE = 5;
    private final int TYPE_FIRST = 1;
    private final int TYPE_SECOND = 2;
    int payType = TYPE_FIRST;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_pay);
        initViews();
        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        orderNumber = intent.getStringExtra("order_number");
        title = intent.getStringExtra("title");
        // Asynchronous refresh of the user's assets. On success it repeats the balance check
        // against whatever totalPrice holds at that moment, so it compares against the real price
        // only if loadPrice has already finished. Failure and cancel leave the screen unchanged.
        QSportsApi.loadSecurityAssets(this, "0", "01", "0", new com.evmetix.qsports.util.ResultCallback() {
            @Override
            public void onSuccess(String data) {
                // The balance option needs fundavl to be non-null, non-empty and strictly greater
                // than totalPrice; with a balance of 50.0 and a total of 50.0 the row is hidden.
                if (QSportsApplication.getCurrentUser().getRMBAssets().getFundavl() != null && !"".equals(QSportsApplication.getCurrentUser().getRMBAssets().getFundavl())
                        && Double.valueOf(QSportsApplication.getCurrentUser().getRMBAssets().getFundavl()) > totalPrice) {
                    balanceLayout.setVisibility(View.VISIBLE);
                    // The first channel is unchecked so it does not compete with the balance
                    // option.
                    firstPayCheckBox.setChecked(false);
                    balanceView.setText("我的余额 " + QSportsApplication.getCurrentUser().getRMBAssets().getFundavl());
                    payType = TYPE_BALANCE;
                } else {
                    // The balance box is unchecked as well as hidden, so the pay button cannot
                    // take the balance path.
                    balanceCheckBox.setChecked(false);
                    balanceLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msgText) {

            }

            @Override
            public void onCancel(String msgText) {

            }
        });
        // This runs before loadPrice is even started, so totalPrice is still 0 here and any
        // positive balance passes; loadPrice checks again once the price is known.
        if (QSportsApplication.getCurrentUser().getRMBAssets().getFundavl() != null && !"".equals(QSportsApplication.getCurrentUser().getRMBAssets().getFundavl())
                && Double.valueOf(QSportsApplication.getCurrentUser().getRMBAssets().getFundavl()) > totalPrice) {
            balanceLayout.setVisibility(View.VISIBLE);
            firstPayCheckBox.setChecked(false);
            balanceView.setText("我的余额" + QSportsApplication.getCurrentUser().getRMBAssets().getFundavl());
            payType = TYPE_BALANCE;
        } else {
            balanceCheckBox.setChecked(false);
        }
        TextView headTitle = (TextView)findViewById(R.id.titleTextView);
        headTitle.setText("支付订单");
        titleView.setText(title);
        // Listeners are attached only after the initial balance check, so the setChecked calls
        // above do not trigger them.
        setListeners();

        // Started after the listeners exist, because loadPrice may check the first channel box,
        // and that box's listener must then run.
        loadPrice();

        // The receiver is kept in a field so onDestroy can unregister it.
        payResultReceiver = new PayResultReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_pay_result_success");
        intentFilter.addAction("wx_pay_result_faile");
        registerReceiver(payResultReceiver, intentFilter);
    }

    private void initViews() {
        countView = (TextView) findViewById(R.id.count_view);
        priceView = (TextView) findViewById(R.id.price_textview);
        balanceCheckBox = (CheckBox) findViewById(R.id.balance_checkbox);
        firstPayCheckBox = (CheckBox) findViewById(R.id.pay_checkbox_1);
        secondPayCheckBox = (CheckBox) findViewById(R.id.pay_checkbox_2);
        balanceLayout = (LinearLayout) findViewById(R.id.balance_layout);
        payButton = (Button) findViewById(R.id.btn_buy);
        titleView = (TextView) findViewById(R.id.name_view);
        balanceView = (TextView) findViewById(R.id.balance_text_view);
    }

    private void setListeners() {
        payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing checked, a toast is shown and nothing is submitted.
                if (!balanceCheckBox.isChecked() && !firstPayCheckBox.isChecked() && !secondPayCheckBox.isChecked()) {
                    UiUtil2.showToast(CompetitionPayActivity.this, "请选择支付方式");
                    return;
                }
                // Precedence is balance, then the first channel, then the second; resetOtherChecks
                // normally keeps only one box checked anyway.
                if (balanceCheckBox.isChecked()) {
                    UiUtil2.showProgress(CompetitionPayActivity.this, "提交中...", false);
                    List<String> extDataList = new ArrayList<>();
                    // The payment detail is one pipe-joined string
                    // "1|<assets_code>|1|<totalPrice>"; a total of 30.0 gives a trailing "30.0".
                    extDataList.add("1" + "|" + QSportsApplication.getCurrentUser().getRMBAssets().getAssets_code() + "|1|" + totalPrice);
                    // On failure or cancel the dialog is dismissed and the user stays on this
                    // screen; on success the activity finishes instead.
                    QSportsApi.submitPayment(CompetitionPayActivity.this, orderId, "02050701", "1", extDataList, new com.evmetix.qsports.util.ResultCallback() {
                        @Override
                        public void onSuccess(String data) {
                            // RESULT_OK with result "1" reports the payment to the caller. The
                            // order list is then opened and this screen is closed.
                            Intent data1 = new Intent();
                            data1.putExtra("result", "1");
                            setResult(RESULT_OK, data1);
                            Intent intent = new Intent();
                            intent.setClass(CompetitionPayActivity.this, MyOrderActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFailure(String msgText) {
                            UiUtil2.showToast(CompetitionPayActivity.this, msgText);
                            UiUtil2.dismissProgress();
                        }

                        @Override
                        public void onCancel(String msgText) {
                            LogUtil.log("qsdev", msgText);
                            UiUtil2.dismissProgress();
                        }
                    });

                } else if (firstPayCheckBox.isChecked()) {
                    PaymentClient pc = new PaymentClient(CompetitionPayActivity.this);
                    // The amount is the double rendered as text, so 30 becomes "30.0", and the
                    // order number is passed rather than the order id.
                    pc.pay(1, totalPrice + "", orderNumber, 3, new PayCallback() {

                        @Override
                        public void onPayCancel(String result) {
                        }

                        @Override
                        public void onPayFailure(String result) {
                            UiUtil2.showToast(CompetitionPayActivity.this, "支付失败");
                        }

                        @Override
                        public void onPaySuccess(String result) {
                            UiUtil2.showToast(CompetitionPayActivity.this, "支付成功");
                            Intent data = new Intent();
                            data.putExtra("result", "1");
                            setResult(RESULT_OK, data);
                            Intent intent = new Intent();
                            intent.setClass(CompetitionPayActivity.this, MyOrderActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onPayPending(String result) {
                            UiUtil2.showToast(CompetitionPayActivity.this, "请到我的订单查看支付结果");
                            finish();
                        }
                    });

                } else {
                    PaymentClient pc = new PaymentClient(CompetitionPayActivity.this);
                    // The second channel is started with the same amount and order number.
                    pc.pay(2, totalPrice + "", orderNumber, 3, new PayCallback() {

                        @Override
                        public void onPayCancel(String result) {
                        }

                        @Override
                        public void onPayFailure(String result) {
                        }

                        @Override
                        public void onPaySuccess(String result) {

                        }

                        @Override
                        public void onPayPending(String result) {
                        }
                    });
                }
            }
        });

        // Each of the three listeners acts only when its box becomes checked. Unchecking leaves
        // payType alone, so the boxes cleared by resetOtherChecks do not start another round.
        balanceCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = TYPE_BALANCE;
                    resetOtherChecks(payType);
                }
            }
        });

        firstPayCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = TYPE_FIRST;
                    resetOtherChecks(payType);
                }
            }
        });

        secondPayCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = TYPE_SECOND;
                    resetOtherChecks(payType);
                }
            }
        });

    }

    /**
     * Posts the order id under service 8001205 and derives count, unitPrice and totalPrice from
     * the returned array while a blocking dialog is up.
     */
    private void loadPrice() {
        UiUtil2.showProgress(this, "正在计算金额，请稍后...", false);
        Map<String, String> postData = AppUtils
                .buildRequestParams(ServiceIds.serviceId8001205);
        postData.put("orderid", orderId);
        HttpReqHelper.request(this, AppUtils.toJsonObject(postData),
                ServiceIds.serviceId8001205, new ResultCallback() {

                    @Override
                    public void onSuccess(String data) {
                        JSONArray array = JsonParser.parseAnswerArray(data);
                        if (array != null && array.length() > 0) {
                            // Every row that Gson parses adds one to count, and any row with a
                            // non-empty price overwrites unitPrice, so the last priced row wins.
                            for (int i = 0; i < array.length(); i++) {
                                Gson gson = new Gson();
                                try {
                                    Resp8001205 resp;
                                    try {
                                        // array.get can throw JSONException and fromJson can throw
                                        // JsonSyntaxException. Either one skips the row before
                                        // count is incremented.
                                        resp = gson.fromJson(array.get(i).toString(),
                                                Resp8001205.class);
                                        count++;
                                        if (resp != null) {
                                            if (resp.getPrice() != null && !"".equals(resp.getPrice())) {
                                                unitPrice = Double.valueOf(resp.getPrice());
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                            // For example, three rows each priced "20" give count 3 and totalPrice
                            // 60.0, shown as "￥60.0".
                            totalPrice = count * unitPrice;
                            priceView.setText("￥" + totalPrice);
                            countView.setText(count + "");
                            // A balance row shown before the price was known goes if the
                            // balance does not cover it.
                            if (balanceLayout.getVisibility() == View.VISIBLE && Double.valueOf(QSportsApplication.getCurrentUser().getRMBAssets().getFundavl()) <= totalPrice) {
                                balanceLayout.setVisibility(View.GONE);
                                // Checking the first channel fires its listener, which sets
                                // payType to TYPE_FIRST and clears the other boxes.
                                firstPayCheckBox.setChecked(true);
                            }
                        }
                        LogUtil.log(TAG, TAG + "请求成功");
                        // The dialog is dismissed on every path, including an empty or unparseable
                        // answer array, where the price fields are left unchanged.
                        UiUtil2.dismissProgress();
                    }

                    @Override
                    public void onResponse(CommonEntity entity) {
                        LogUtil.log(TAG, TAG + entity.msgText);
                        UiUtil2.dismissProgress();
                    }

                    @Override
                    public void onError(String msgText) {
                        LogUtil.log(TAG, TAG + msgText);
                        UiUtil2.dismissProgress();
                    }
                });
    }

    /**
     * 重置其它选项
     */
    final void resetOtherChecks(int type) {
        // Clears the two boxes other than the given type; unknown types change nothing. The
        // cleared boxes' listeners receive false and ignore it.
        switch (type) {
            case TYPE_BALANCE:
                firstPayCheckBox.setChecked(false);
                secondPayCheckBox.setChecked(false);
                break;
            case TYPE_FIRST:
                balanceCheckBox.setChecked(false);
                secondPayCheckBox.setChecked(false);
                break;
            case TYPE_SECOND:
                balanceCheckBox.setChecked(false);
                firstPayCheckBox.setChecked(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check guards against unregistering a receiver that onCreate never reached.
        if (payResultReceiver != null)
            unregisterReceiver(payResultReceiver);
    }

}
