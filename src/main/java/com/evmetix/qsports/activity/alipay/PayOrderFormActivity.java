/*
 * Checkout screen for either a venue booking order or a member card purchase, depending on which
 * extra arrives in the starting intent. initData reads the extras and works out the amount due.
 * loadAssets fetches the account's RMB balance and passes it to showPriceInfo, which fills the
 * summary and preselects a payment radio. For bookings, loadCouponList then offers coupons, and
 * the user's choice comes back through onActivityResult. A tap on the pay button reaches
 * submitPay, which sends the request through the balance path, a PaymentClient path or a direct
 * submission path; each path keeps a boolean guard false until its callback resets it. Every
 * successful path ends in finishPayment, which may ask for a reward and then opens
 * MyOrderActivity.
 */
package com.evmetix.qsports.activity.alipay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.CommonEntity;
import api.ServiceIds;
import api.HttpReqHelper;
import api.JsonParser;
import api.PayCallback;
import api.PaymentClient;
import api.ResultCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.changguan.UseCouponActivity;
import com.evmetix.qsports.activity.my.MyOrderActivity;
import com.evmetix.qsports.entities.CgOrderBadmiton;
import com.evmetix.qsports.entities.Resp7201501;
import com.evmetix.qsports.entities.Resp7201502;
import com.evmetix.qsports.entities.Resp8401006;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.UmsEventIds;
import com.evmetix.qsports.widget.ConfirmDialog;
import com.wbtech.ums.UmsAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class PayOrderFormActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton balanceRadio;
    private RadioButton wechatRadio;
    private RadioButton alipayRadio;
    private TextView balanceText;
    private TextView balanceButton, alipayButton, memberCardButton;
    private TextView shopNameText;
    private TextView sportTypeLabel;
    private TextView sportTypeText;
    private TextView countText;
    private TextView priceText;
    private TextView totalPriceText;
    private ImageView backButton;
    private RelativeLayout discountRow;
    private View discountDivider;
    RelativeLayout couponLayout;
    TextView couponText;
    private RelativeLayout memberPayLayout;
    private LinearLayout balancePayLayout;

    private TextView discountAmountTop;
    private TextView discountDetailLayout, payAmountText;
    private RelativeLayout discountLayout;
    private RelativeLayout discountInfoLayout;
    CgOrderBadmiton order;
    /**
     * Static, and replaced with a fresh PaymentClient at the start of every payByAlipay or
     * payByWechat call.
     */
    private static PaymentClient payTask;
    private String orderNumber;
    /**
     * Amount due for a booking: the order's price minus a positive subsidy, set once in initData.
     * Coupons are not subtracted here; each payment path subtracts couponAmount itself.
     */
    private Double orderPrice = 0.0;
    private String orderId;
    private String subsidyAmount;
    private Double subsidy = 0.0;
    private Resp8401006 memberCard;
    /**
     * Number of cards being bought. It stays 1 when no card entity is passed, but becomes 0 if a
     * card entity arrives without a "num" extra.
     */
    private int cardCount = 1;
    /**
     * Card price times cardCount, e.g. price "30" and cardCount 2 give 60.0. It is computed in
     * initData and again in showPriceInfo, and stays null when no card entity was passed.
     */
    private Double memberCardPrice;
    private WxPayResultReceiver payResultReceiver;
    /**
     * Guard for the submitPay branch taken when wechatRadio is checked. It is cleared before
     * dispatch and set back by that path's failure and cancel callbacks, so a repeated tap does
     * nothing in between.
     */
    boolean balanceEnabled = true;
    /**
     * Guard for the submitPay branch taken when alipayRadio is checked. Only the direct-submission
     * failure and cancel callbacks in payByWechat set it back.
     */
    boolean alipayEnabled = true;
    /**
     * Guard for the balance branch of submitPay. Every callback of the payWithBalance request sets
     * it back to true.
     */
    boolean balanceSubmitEnabled = true;
    /**
     * Guard for the online pay button. The three callbacks of payOrderOnline set it back.
     */
    boolean alipayButtonEnabled = true;
    /**
     * Coupons returned by loadCouponList. The list is cleared at each load and handed to
     * UseCouponActivity.
     */
    ArrayList<Resp7201502> availableCoupons = new ArrayList<Resp7201502>();
    private ArrayList<Resp7201502> selectedCoupons = new ArrayList<Resp7201502>();
    /**
     * Sum of the fundavl values of the selected coupons, recomputed from scratch in
     * onActivityResult.
     */
    Double couponAmount = 0.0;
    /**
     * Asset lines sent with submitPayment, or joined with commas for PaymentClient. Coupon lines
     * are "1|assets_code|12|fundavl" and the balance line is "1|RMB assets_code|1|amount". Only
     * onActivityResult clears this list, so the payment methods check contains before adding a
     * balance line.
     */
    List<String> couponParams = new ArrayList<String>();
    /**
     * Scene sent to queryPayReward. The default 100 makes finishPayment skip the reward query
     * entirely.
     */
    private int sceneCode = 100;
    /**
     * Set when the balance shown in showPriceInfo is below the amount due. A tap on the balance
     * radio then opens RechargeActivity instead of selecting it.
     */
    private boolean balanceInsufficient = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, because bindViews looks up views in it.
        setContentView(R.layout.activity_pay_order_form);
        getWindow().setBackgroundDrawableResource(R.drawable.pay_background);
        initData();
    }


    private void initData() {
        // Views are bound first because the listeners and the later visibility changes use them.
        // bindViews also opens the loading progress that the loadAssets callbacks dismiss.
        bindViews();
        bindListeners();
        // The receiver listens for the two WeChat pay result actions and is unregistered in
        // onDestroy.
        payResultReceiver = new WxPayResultReceiver(this);
        IntentFilter payFilter = new IntentFilter();
        payFilter.addAction("wx_pay_result_success");
        payFilter.addAction("wx_pay_result_faile");
        registerReceiver(payResultReceiver, payFilter);
        setTitleText("支付订单");
        Intent intent = this.getIntent();
        if (intent != null) {
            order = (CgOrderBadmiton) intent.getSerializableExtra("obj");
            orderId = intent.getStringExtra("order_id");
            orderNumber = intent.getStringExtra("order_number");
            subsidyAmount = intent.getStringExtra("subsidy");
            sceneCode = intent.getIntExtra("scenes", 100);
            memberCard = (Resp8401006) intent.getSerializableExtra("MEMBER_CARD_ENTITY");
            if (memberCard != null) {
                // Defaults to 0 when "num" is absent, which makes the card total 0.
                cardCount = intent.getIntExtra("num", 0);
                memberCardPrice = Double.parseDouble(memberCard.getPrice()) * cardCount;
            }
            // The subsidy is subtracted only when the order has a non-empty price and a positive
            // subsidy. For example, price "50" and subsidy "10" give orderPrice 40.0; a zero or
            // negative subsidy leaves the price unchanged.
            if (order != null && !TextUtils.isEmpty(order.getmPrice())) {
                orderPrice = Double.parseDouble(order.getmPrice());
                if (!TextUtils.isEmpty(subsidyAmount)) {
                    subsidy = Double.parseDouble(subsidyAmount);
                    if (subsidy > 0) {
                        orderPrice = orderPrice - subsidy;
                    }
                }
            }
            // Runs after orderPrice is final, because its success callback passes the balance to
            // showPriceInfo, which compares the balance with orderPrice.
            loadAssets();
            // The row bound to rl_order_form_item7 and its divider are shown only for bookings.
            if (order != null) {
                discountRow.setVisibility(View.VISIBLE);
                discountDivider.setVisibility(View.VISIBLE);
            } else {
                discountRow.setVisibility(View.GONE);
                discountDivider.setVisibility(View.GONE);
            }
        }
    }

    private void bindViews() {
        balanceRadio = (RadioButton) findView(R.id.rb_pay_order_balance);
        wechatRadio = (RadioButton) findView(R.id.rb_pay_order_wechat);
        alipayRadio = (RadioButton) findView(R.id.rb_pay_order_alipay);
        balanceText = (TextView) findView(R.id.tv_pay_order_balance);
        balanceButton = (TextView) findView(R.id.tv_pay_order_balance_ok);
        shopNameText = (TextView) findView(R.id.tv_order_form_item1);
        sportTypeLabel = (TextView) findView(R.id.tv_order_form_item2);
        sportTypeText = (TextView) findView(R.id.tv_order_form_item3);
        countText = (TextView) findView(R.id.tv_order_form_item4);
        priceText = (TextView) findView(R.id.tv_order_form_item5);
        totalPriceText = (TextView) findView(R.id.tv_pay_order_total);
        backButton = (ImageView) findView(R.id.iv_back);
        memberPayLayout = (RelativeLayout) findView(R.id.rl_pay_order_member_pay);
        balancePayLayout = (LinearLayout) findView(R.id.ll_balance_pay);
        alipayButton = (TextView) findView(R.id.tv_pay_order_alipay);
        memberCardButton = (TextView) findView(R.id.tv_pay_order_mem_card_ok);
        couponLayout = (RelativeLayout) findView(R.id.rl_pay_order_coupon);
        couponText = (TextView) findView(R.id.tv_coupon_count);
        // Disabled until loadCouponList finds at least one coupon, so the coupon picker cannot
        // open before the list exists.
        couponText.setEnabled(false);
        UiUtil.setDrawables(this, balanceButton, R.drawable.corner_white_stroke, R.drawable.textview_text_color_selector);
        UiUtil.setDrawables(this, alipayButton, R.drawable.corner_white_stroke, R.drawable.textview_text_color_selector);
        // Stays on screen until one of the loadAssets callbacks dismisses it.
        UiUtil2.showProgress(this, "努力加载中,请稍后...", true);
        discountAmountTop = (TextView) findView(R.id.tv_discount_top);// 优惠金额（头部）
        discountLayout = (RelativeLayout) findView(R.id.rl_discount);// 优惠金额（消费详情）
        payAmountText = (TextView) findView(R.id.tv_total_pay);// 总支付金额
        discountDetailLayout = (TextView) findView(R.id.tv_discount_info);
        discountInfoLayout = (RelativeLayout) findView(R.id.rl_discount_info);
        discountRow = (RelativeLayout) findView(R.id.rl_order_form_item7);
        discountDivider = findView(R.id.divider_7);
    }

    private void bindListeners() {
        balanceRadio.setOnClickListener(this);
        wechatRadio.setOnClickListener(this);
        alipayRadio.setOnClickListener(this);
        balanceButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        alipayButton.setOnClickListener(this);
        memberCardButton.setOnClickListener(this);
        couponText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener handles every clickable view by its id. The three payment radios are kept
        // mutually exclusive by hand, with each case setting all three.
        switch (v.getId()) {
            case R.id.tv_pay_order_balance_ok:
                // When the current user's RMB assets code is empty, the assets are queried again
                // before submitPay. Payment then proceeds only from the success callback; failure
                // or cancel just closes the progress.
                if (TextUtils.isEmpty(QSportsApplication.getCurrentUser().getRMBAssets().getAssets_code())) {
                    UiUtil2.showProgress(this, "正在查询账户,请稍等!", true);
                    QSportsApi.loadSecurityAssets(this, "0", "01", "0", new com.evmetix.qsports.util.ResultCallback() {
                        @Override
                        public void onSuccess(String result) {
                            UiUtil2.dismissProgress();
                            submitPay();
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            UiUtil2.dismissProgress();
                        }

                        @Override
                        public void onCancel(String errMsg) {
                            UiUtil2.dismissProgress();

                        }
                    });

                } else {
                    submitPay();
                }
                break;

            case R.id.rb_pay_order_balance:
                // When the balance is too low, the radio is unchecked again and the recharge
                // screen opens instead.
                if (balanceInsufficient) {
                    balanceRadio.setChecked(false);
                    startActivity(new Intent(PayOrderFormActivity.this, RechargeActivity.class));
                } else {
                    balanceRadio.setChecked(true);
                    wechatRadio.setChecked(false);
                    alipayRadio.setChecked(false);
                }
                break;
            case R.id.rb_pay_order_wechat:
                balanceRadio.setChecked(false);
                wechatRadio.setChecked(true);
                alipayRadio.setChecked(false);
                break;
            case R.id.rb_pay_order_alipay:
                balanceRadio.setChecked(false);
                wechatRadio.setChecked(false);
                alipayRadio.setChecked(true);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_pay_order_alipay:
            {
                // alipayButtonEnabled stays false until payOrderOnline's request answers, so a
                // double tap sends only one request.
                if (alipayButtonEnabled) {
                    UmsAgent.a(PayOrderFormActivity.this, UmsEventIds.ORDER_PAY_ONLINE);
                    alipayButtonEnabled = false;
                    payOrderOnline();
                }
            }
            break;


            case R.id.tv_pay_order_mem_card_ok:// 会员卡余额支付按钮
            {
                // This button only shows an informational dialog; no payment request starts from
                // it.
                final ConfirmDialog dialog = new ConfirmDialog(this, R.style.CommonDialog);
                dialog.setMessage("亲爱的场馆会员您好！由于您现有会员卡中的余额（或者次数、小时数）足够支付订单，点击支付按钮即可直接成功支付并预订场馆!")
                        .setPositiveButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            }
            break;

            case R.id.tv_coupon_count:
                // Reached only after loadCouponList has enabled the view, which happens only for a
                // booking, so order is set here. Request code 200 is the one onActivityResult
                // accepts.
                Intent intent = new Intent(this, UseCouponActivity.class);
                intent.putExtra("can_use_coupons_list", availableCoupons);
                intent.putExtra("selected_coupons_list", selectedCoupons);
                // The picker receives the raw order price before subsidy, parsed from the order's
                // price string.
                if (!TextUtils.isEmpty(order.getmPrice())) {
                    intent.putExtra("order_amt", Double.parseDouble(order.getmPrice()));
                }
                startActivityForResult(intent, 200);
                break;
        }
    }

    /**
     * 提交订单支付
     */
    final void submitPay() {
        // Dispatches on whichever radio is checked. Each branch clears its own guard flag before
        // starting, so a second call is ignored until a callback restores it. busiType 7 is used
        // for a booking and 8 for a card purchase.
        if (balanceRadio.isChecked() && balanceSubmitEnabled) {// 余额支付
            balanceSubmitEnabled = false;
            payWithBalance();
        } else if (wechatRadio.isChecked() && balanceEnabled) {
            balanceEnabled = false;
            if (order != null) {// 预订场地
                UmsAgent.a(this, UmsEventIds.ORDER_PAY_ALIPAY);
                payByAlipay(7);
            } else if (memberCard != null) {// 会员卡购买
                UmsAgent.a(this, UmsEventIds.CARD_PAY_ALIPAY);
                payByAlipay(8);
            }
        } else if (alipayRadio.isChecked() && alipayEnabled) {
            alipayEnabled = false;
            if (order != null) {
                UmsAgent.a(this, UmsEventIds.ORDER_PAY_WECHAT);
                payByWechat(7);
            } else if (memberCard != null) {
                UmsAgent.a(this, UmsEventIds.CARD_PAY_WECHAT);
                payByWechat(8);
            }
        }
    }

    /**
     * 支付完成（成功）
     */
    final void finishPayment() {
        // A scene other than the default 100 asks the server for a pay reward before leaving.
        // Every outcome ends the same way: the application cache is cleared, MyOrderActivity opens
        // and this screen finishes.
        if (sceneCode != 100) {
            QSportsApi.queryPayReward(PayOrderFormActivity.this,
                    orderId,
                    "2",
                    "" + sceneCode,
                    new com.evmetix.qsports.util.ResultCallback() {

                        @Override
                        public void onSuccess(String result) {
                            JSONArray array = JsonParser.parseAnswerArray(result);
                            // No reward entries means there is nothing to show, so navigation
                            // happens at once.
                            if (array == null || array.length() == 0) {
                                QSportsApplication.clearCache();
                                Intent intent = new Intent(PayOrderFormActivity.this, MyOrderActivity.class);
                                startActivity(intent);
                                finish();
                                return;
                            }
                            // 提示框关闭后进入我的订单
                            QSportsApi.rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    QSportsApplication.clearCache();
                                    Intent intent = new Intent(PayOrderFormActivity.this, MyOrderActivity.class);
                                    startActivity(intent);
                                    finish();
                                    if (null != QSportsApi.rewardDialog) {
                                        QSportsApi.rewardDialog = null;
                                    }
                                }
                            });
                        }

                        // A failed or cancelled reward query still completes the flow the same
                        // way, so the user always lands on the order list.
                        @Override
                        public void onFailure(String errMsg) {
                            QSportsApplication.clearCache();
                            Intent intent = new Intent(PayOrderFormActivity.this, MyOrderActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onCancel(String errMsg) {
                            QSportsApplication.clearCache();
                            Intent intent = new Intent(PayOrderFormActivity.this, MyOrderActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
        } else {
            QSportsApplication.clearCache();
            Intent intent = new Intent(PayOrderFormActivity.this, MyOrderActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 余额支付
     */
    private void payWithBalance() {
        // Business type for a booking. It is replaced with the card purchase type when only a
        // member card is being bought.
        String busiType = "02050502";// 场次支付
        Double couponTotal = 0.0;// 扣除优惠后的支付金额
        if (order != null) {
            UmsAgent.a(this, UmsEventIds.ORDER_PAY_BALANCE);
            if (!TextUtils.isEmpty(order.getmPrice())) {
                // Amount left for the balance after coupons, e.g. orderPrice 40.0 and couponAmount
                // 15.0 give 25.0. If the price string is empty, it stays 0.0.
                couponTotal = orderPrice - couponAmount;
            }
            // A positive remainder adds a balance line, with the amount passed through
            // AppUtils.yuanToFen. When coupons exceed a priced order, no balance line is added and
            // only the coupon lines are sent.
            if (couponTotal > 0) {
                String param = "" + "1"
                        + "|" + QSportsApplication.getCurrentUser().getRMBAssets().getAssets_code()
                        + "|" + "1"
                        + "|" + AppUtils.yuanToFen(couponTotal);
                if (!couponParams.contains(param))
                    couponParams.add(param);
            } else if (couponTotal == 0.0 && orderPrice == 0.0) {
                String param = "" + "1"
                        + "|" + QSportsApplication.getCurrentUser().getRMBAssets().getAssets_code()
                        + "|" + "1"
                        + "|" + "0";
                if (!couponParams.contains(param))
                    couponParams.add(param);
            }

        } else if (memberCard != null) {
            UmsAgent.a(this, UmsEventIds.CARD_PAY_BALANCE);
            // The card amount is memberCardPrice as computed in showPriceInfo, appended directly.
            String param = "" + "1"
                    + "|" + QSportsApplication.getCurrentUser().getRMBAssets().getAssets_code()
                    + "|" + "1"
                    + "|" + memberCardPrice;
            if (!couponParams.contains(param))
                couponParams.add(param);
            busiType = "02050601";// 购买会员卡
        }

        // The count argument is the number of asset lines, e.g. two coupons plus a balance line
        // send "3". All three callbacks restore balanceSubmitEnabled; only success moves on to
        // finishPayment.
        QSportsApi.submitPayment(this, orderId, busiType,
                "" + couponParams.size(),
                couponParams,
                new com.evmetix.qsports.util.ResultCallback() {

                    @Override
                    public void onSuccess(String result) {
                        balanceSubmitEnabled = true;
                        LogUtil.log("PayOrderFormActivity", "支付成功" + result);
                        Toast.makeText(QSportsApplication.getInstance(), "支付成功!", Toast.LENGTH_SHORT).show();
                        finishPayment();
                    }

                    @Override
                    public void onFailure(String exception) {
                        balanceSubmitEnabled = true;
                        LogUtil.log("PayOrderFormActivity", "支付失败" + exception);
                        Toast.makeText(QSportsApplication.getInstance(), "支付失败," + exception, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(String e) {
                        balanceSubmitEnabled = true;
                        LogUtil.log("PayOrderFormActivity", "支付遇到问题啦!" + e);
                        Toast.makeText(QSportsApplication.getInstance(), "支付遇到问题啦,再试试吧!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 在线支付
     */
    @SuppressWarnings("rawtypes")
    private void payOrderOnline() {
        // Builds the 8601203 request from the common parameters plus the user's customer id,
        // security account code and orderId. No amount or coupon lines are sent, only the order
        // reference.
        Map params = new HashMap();
        params.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8601203));
        params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());// 用户编号
        params.put("security_account_code", QSportsApplication.getCurrentUser().getRMBAssets().getSecurity_account_code());
        params.put("order_id", orderId);// 订单编号
        // Every outcome sets alipayButtonEnabled back. A business error response shows the
        // server's msgText as the toast.
        HttpReqHelper.request(PayOrderFormActivity.this, AppUtils.toJsonObject(params), ServiceIds.serviceId8601203, new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                alipayButtonEnabled = true;
                LogUtil.log("PayOrderFormActivity", "支付成功" + response);
                UiUtil2.showToast(QSportsApplication.getInstance(), "支付成功");
                finishPayment();
            }

            @Override
            public void onResponse(CommonEntity exception) {
                alipayButtonEnabled = true;
                LogUtil.log("PayOrderFormActivity", "支付失败" + exception);
                UiUtil2.showToast(QSportsApplication.getInstance(), exception.msgText);
            }

            @Override
            public void onError(String e) {
                alipayButtonEnabled = true;
                LogUtil.log("PayOrderFormActivity", "支付遇到问题啦!" + e);
                UiUtil2.showToast(QSportsApplication.getInstance(), "支付遇到问题啦,再试试吧!");
            }
        });
    }

    /**
     * 通过支付宝支付(预定场地 订单支付)
     *
     * @param busiType 业务类型 7订单支付 8会员卡购买
     */
    private void payByAlipay(final int busiType) {
        // Each call creates a new client, replacing the static payTask.
        payTask = new PaymentClient(this);
        String subject = "订单支付";
        Double couponTotal = 0.0;// 扣除优惠后的支付金额
        if (7 == busiType) {
            subject = " 场次预订";
            if (!TextUtils.isEmpty(order.getmPrice())) {
                // Remainder after coupons, passed through AppUtils.yuanToFen. Zero or below means
                // coupons and subsidy cover the whole order, so no external payment page is
                // needed.
                couponTotal = AppUtils.yuanToFen(orderPrice - couponAmount);
                if (couponTotal <= 0.0) {// 不需要进入支付宝支付页面
                    // A free order gets a zero balance line, as in payWithBalance. When coupons
                    // cover a priced order, only the coupon lines go.
                    if (orderPrice == 0) {
                        String couponParam = "" + "1"
                                + "|" + QSportsApplication.getCurrentUser().getRMBAssets().getAssets_code()
                                + "|" + "1"
                                + "|" + 0;
                        if (!couponParams.contains(couponParam))
                            couponParams.add(couponParam);
                    }
                    // Settles directly with the booking business type instead of opening the
                    // payment client. Failure and cancel restore both balanceSubmitEnabled and
                    // balanceEnabled, so submitPay can run again.
                    QSportsApi.submitPayment(PayOrderFormActivity.this, orderId, "02050502",
                            "" + couponParams.size(), couponParams, new com.evmetix.qsports.util.ResultCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    balanceSubmitEnabled = true;
                                    LogUtil.log("PayOrderFormActivity", "支付成功" + result);
                                    Toast.makeText(QSportsApplication.getInstance(), "支付成功!", Toast.LENGTH_SHORT).show();
                                    finishPayment();
                                }

                                @Override
                                public void onFailure(String exception) {
                                    balanceSubmitEnabled = true;
                                    balanceEnabled = true;
                                    LogUtil.log("PayOrderFormActivity", "支付失败" + exception);
                                    Toast.makeText(QSportsApplication.getInstance(), "支付失败," + exception, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onCancel(String e) {
                                    balanceSubmitEnabled = true;
                                    balanceEnabled = true;
                                    LogUtil.log("PayOrderFormActivity", "支付遇到问题啦!" + e);
                                    Toast.makeText(QSportsApplication.getInstance(), "支付遇到问题啦,再试试吧!", Toast.LENGTH_SHORT).show();
                                }
                            });
                    return;
                } else if (couponTotal > 0 && couponAmount > 0) {// 需要进入支付宝支付页面（优惠金额要抵扣）
                    StringBuffer paramsBuff = new StringBuffer();
                    for (int idx = 0; idx < couponParams.size(); idx++) {
                        paramsBuff.append(couponParams.get(idx));
                        if (idx < couponParams.size() - 1) {
                            paramsBuff.append(",");
                        }
                    }
                    payTask.pay(1, "" + couponTotal, orderNumber, busiType, paramsBuff.toString(), " 场次预订", new PayCallback() {

                        @Override
                        public void onPaySuccess(String msg) {
                            balanceEnabled = true;
                            UiUtil2.showToast(PayOrderFormActivity.this, "支付成功");
                            finishPayment();
                        }

                        @Override
                        public void onPayPending(String msg) {
                            UiUtil2.showToast(PayOrderFormActivity.this, "请到我的订单查看支付结果");
                            finish();
                        }

                        @Override
                        public void onPayFailure(String msg) {
                            balanceEnabled = true;
                            UiUtil2.showToast(PayOrderFormActivity.this, "支付失败");
                        }

                        @Override
                        public void onPayCancel(String msg) {
                            balanceEnabled = true;
                            UiUtil2.showToast(PayOrderFormActivity.this, "支付错误");
                        }
                    });
                    return;
                } else {// 不抵扣和不用优惠时
                    subject = " 场次预订";
                }
            }
        } else if (8 == busiType) {
            subject = "会员卡购买";
            // For a card purchase, memberCardPrice is used directly as the amount.
            couponTotal = memberCardPrice;
        }
        // Reached for a card purchase, for a booking without coupons, and for a booking whose
        // price string is empty; in the last case couponTotal is still 0.0. Failure and cancel
        // restore balanceEnabled, and pending finishes the screen.
        payTask.pay(1, "" + couponTotal, orderNumber, busiType, subject, new PayCallback() {
            @Override
            public void onPaySuccess(String msg) {
                balanceEnabled = true;
                UiUtil2.showToast(PayOrderFormActivity.this, "支付成功");
                finishPayment();
            }

            @Override
            public void onPayPending(String msg) {
                UiUtil2.showToast(PayOrderFormActivity.this, "请到我的订单查看支付结果");
                finish();
            }

            @Override
            public void onPayFailure(String msg) {
                balanceEnabled = true;
                UiUtil2.showToast(PayOrderFormActivity.this, "支付失败");
            }

            @Override
            public void onPayCancel(String msg) {
                balanceEnabled = true;
                UiUtil2.showToast(PayOrderFormActivity.this, "支付错误");
            }
        });

    }

    /**
     * 通过微信支付(预定场地 订单支付)
     *
     * @param busiType 业务类型 7订单支付 8会员卡购买
     */
    private void payByWechat(final int busiType) {
        // Follows the same branching as payByAlipay but calls PaymentClient on channel 2. Its
        // direct-submission failure and cancel callbacks restore alipayEnabled instead of
        // balanceEnabled.
        payTask = new PaymentClient(this);
        if (7 == busiType) {
            if (!TextUtils.isEmpty(order.getmPrice())) {
                double couponTotal = AppUtils.yuanToFen(orderPrice - couponAmount);
                // Zero or below means coupons cover the order, so it settles directly with
                // submitPayment. A zero balance line is added only for a free order.
                if (couponTotal <= 0.0) {// 不进入微信支付页面
                    if (orderPrice == 0) {
                        String couponParam = "" + "1"
                                + "|" + QSportsApplication.getCurrentUser().getRMBAssets().getAssets_code()
                                + "|" + "1"
                                + "|" + 0;
                        if (!couponParams.contains(couponParam))
                            couponParams.add(couponParam);
                    }
                    QSportsApi.submitPayment(PayOrderFormActivity.this, orderId, "02050502",
                            "" + couponParams.size(), couponParams, new com.evmetix.qsports.util.ResultCallback() {

                                @Override
                                public void onSuccess(String result) {
                                    balanceSubmitEnabled = true;
                                    LogUtil.log("PayOrderFormActivity", "支付成功" + result);
                                    Toast.makeText(QSportsApplication.getInstance(), "支付成功!", Toast.LENGTH_SHORT).show();
                                    finishPayment();
                                }

                                @Override
                                public void onFailure(String exception) {
                                    balanceSubmitEnabled = true;
                                    alipayEnabled = true;
                                    LogUtil.log("PayOrderFormActivity", "支付失败" + exception);
                                    Toast.makeText(QSportsApplication.getInstance(), "支付失败," + exception, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onCancel(String e) {
                                    balanceSubmitEnabled = true;
                                    alipayEnabled = true;
                                    LogUtil.log("PayOrderFormActivity", "支付遇到问题啦!" + e);
                                    Toast.makeText(QSportsApplication.getInstance(), "支付遇到问题啦,再试试吧!", Toast.LENGTH_SHORT).show();
                                }
                            });
                    return;
                } else {// 进入的微信支付页面
                    StringBuffer paramsBuff = new StringBuffer();
                    for (int idx = 0; idx < couponParams.size(); idx++) {
                        paramsBuff.append(couponParams.get(idx));
                        if (idx < couponParams.size() - 1) {
                            paramsBuff.append(",");
                        }
                    }
                    payTask.pay(2, "" + couponTotal, orderNumber, busiType, paramsBuff.toString(), "场次预订", new PayCallback() {

                        @Override
                        public void onPaySuccess(String msg) {

                        }

                        @Override
                        public void onPayPending(String msg) {
                        }

                        @Override
                        public void onPayFailure(String msg) {

                        }

                        @Override
                        public void onPayCancel(String msg) {

                        }
                    });
                }
            }
        } else if (8 == busiType) {// 会员卡购买
            // A card purchase sends memberCardPrice directly, with no asset lines.
            double couponTotal = memberCardPrice;
            payTask.pay(2, "" + couponTotal, orderNumber, busiType, "会员卡购买", new PayCallback() {
                @Override
                public void onPaySuccess(String msg) {

                }

                @Override
                public void onPayPending(String msg) {

                }

                @Override
                public void onPayFailure(String msg) {

                }

                @Override
                public void onPayCancel(String msg) {

                }
            });
        }
    }



    /**
     * 查询账户余额
     */
    private void loadAssets() {
        // Queries the account assets with the same arguments onClick uses before a balance payment
        // when the assets code is missing.
        QSportsApi.loadSecurityAssets(PayOrderFormActivity.this, "0", "01", "0", new com.evmetix.qsports.util.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                UiUtil2.dismissProgress();
                Type fieldType = new TypeToken<List<Resp7201501>>() {
                }.getType();
                // Each element of the answer array becomes a Resp7201501. Only the entry with
                // assets_type "1" (RMB) feeds showPriceInfo, so its fundavl is the balance shown
                // and compared.
                List<Resp7201501> assetsList = new Gson().fromJson(JsonParser.parseAnswerArray(result).toString(), fieldType);
                for (Resp7201501 entity : assetsList) {
                    if (entity.getAssets_type().equals("1")) {// 人民币资产
                        showPriceInfo(entity.getFundavl());
                    }
                }
                // Coupons are loaded only for bookings. The coupon row appears only if
                // showPriceInfo left the balance layout visible, so it stays hidden when
                // member-card payment is offered instead.
                if (order != null) {
                    loadCouponList();
                    if (balancePayLayout.getVisibility() == View.VISIBLE)
                        couponLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // On failure or cancel, showPriceInfo never runs, so the summary texts and the
                // preselected radio stay unset. For a booking, the coupon row is still shown.
                UiUtil2.dismissProgress();
                LogUtil.log("PayOrderFormActivity", errMsg);
                if (order != null) {
                    loadCouponList();
                    couponLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancel(String errMsg) {
                UiUtil2.dismissProgress();
                LogUtil.log("PayOrderFormActivity", errMsg);
                if (order != null) {
                    loadCouponList();
                    couponLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 获取优惠券列表信息
     */
    final void loadCouponList() {
        // Cleared before the query so that a reload does not duplicate entries.
        availableCoupons.clear();
        // The arguments are the user's customer id, the stadium's customer id, asset type "12"
        // (the type coupon lines carry), the stadium region code and the sport type id.
        QSportsApi.queryCoupons(PayOrderFormActivity.this,
                QSportsApplication.getCurrentUser().getCust_id(),
                order.getStadiumEntity().getCust_id(),
                "12",
                order.getStadiumEntity().getRegion_code(),
                order.getmSportTypeId(),
                new com.evmetix.qsports.util.ResultCallback() {

                    @Override
                    public void onSuccess(String result) {
                        Log.d("Lyra", result);
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            JSONArray array = JsonParser.parseAnswerArray(result);
                            if (array != null && array.length() > 0) {
                                // Each element is parsed on its own, so one that fails is skipped
                                // and the rest are still added.
                                for (int i = 0; i < array.length(); i++) {
                                    try {
                                        Resp7201502 coupon = gson.fromJson(array.get(i).toString(), Resp7201502.class);
                                        availableCoupons.add(coupon);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Only a non-empty list enables the coupon view, with text such as
                                // "3张可用" for three coupons.
                                if (availableCoupons.size() > 0) {
                                    couponText.setEnabled(true);
                                    couponText.setText(new StringBuilder(String.valueOf(availableCoupons.size())).append("张可用").toString());
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        UiUtil2.showToast(PayOrderFormActivity.this, errMsg);
                        Log.d("Lyra", errMsg);
                    }

                    @Override
                    public void onCancel(String errMsg) {
                        UiUtil2.showToast(PayOrderFormActivity.this, "网络异常!");
                        Log.d("Lyra", errMsg);
                    }
                });
    }

    /**
     * 填充资金信息(余额)
     *
     * @param balance 余额
     */
    private void showPriceInfo(String balance) {
        // A booking takes precedence over a card when both extras were passed.
        if (order != null) {
            shopNameText.setText(order.getStadiumEntity().getShop_name());
            sportTypeLabel.setText("运动类型");
            sportTypeText.setText(order.getmSportsCatName());
            countText.setText("" + order.getmCount());
            priceText.setText("￥" + order.getmPrice());
            totalPriceText.setText("￥" + AppUtils.formatPrice(orderPrice));
            payAmountText.setText("￥" + AppUtils.formatPrice(orderPrice));
            // The subsidy rows appear only for a positive subsidy. The totals above already show
            // orderPrice with the subsidy removed.
            if (subsidy > 0) {
                discountLayout.setVisibility(View.VISIBLE);
                discountInfoLayout.setVisibility(View.VISIBLE);
                discountAmountTop.setText("-￥" + AppUtils.formatPrice(subsidy));
                discountDetailLayout.setText("-￥" + AppUtils.formatPrice(subsidy));
            } else {
                discountLayout.setVisibility(View.GONE);
                discountInfoLayout.setVisibility(View.GONE);
            }
            // Member-card payment is offered only when all of these hold: the order is a member
            // order, isInSuffBalance is false, the card type is not "2", and getUseMember is not
            // "1". Every other combination shows the balance layout.
            if (order.ismIsMember()) {
                String memberCardType = order.getMemberCardType();
                if (!order.isInSuffBalance()) {
                    if (memberCardType == null || !"2".equals(memberCardType)) {
                        if (!"1".equals(order.getUseMember())) {
                            memberPayLayout.setVisibility(View.VISIBLE);
                            balancePayLayout.setVisibility(View.GONE);
                        } else {
                            memberPayLayout.setVisibility(View.GONE);
                            balancePayLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        memberPayLayout.setVisibility(View.GONE);
                        balancePayLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    memberPayLayout.setVisibility(View.GONE);
                    balancePayLayout.setVisibility(View.VISIBLE);
                }
            } else {
                memberPayLayout.setVisibility(View.GONE);
                balancePayLayout.setVisibility(View.VISIBLE);
            }
            balanceText.setText("￥" + balance);
            // Compares the balance against orderPrice, which does not include coupons. For
            // example, a balance of "30.00" with orderPrice 40.0 marks the balance insufficient
            // and preselects wechatRadio. The balance string must be numeric for parseDouble.
            if (Double.parseDouble(balance) >= orderPrice) {
                balanceRadio.setChecked(true);
            } else {
                balanceInsufficient = true;
                wechatRadio.setChecked(true);
            }
        } else if (memberCard != null) {
            balancePayLayout.setVisibility(View.VISIBLE);
            // Recomputed from the card price and cardCount, overwriting the value set in initData.
            memberCardPrice = Double.parseDouble(memberCard.getPrice()) * cardCount;
            // The balance radio and amount text are made visible and filled only when the balance
            // covers the card total; otherwise wechatRadio is preselected.
            if (Double.parseDouble(balance) >= memberCardPrice) {
                balanceRadio.setVisibility(View.VISIBLE);
                balanceText.setText("￥" + balance);
                balanceRadio.setChecked(true);
            } else {
                balanceInsufficient = true;
                wechatRadio.setChecked(true);
            }
            countText.setText(new StringBuilder(String.valueOf(cardCount)).append("张").toString());
            shopNameText.setText(memberCard.getShop_name());
            sportTypeLabel.setText(memberCard.getMembercard_name());
            sportTypeText.setText(memberCard.getPrice());
            priceText.setText("￥" + AppUtils.formatPrice(memberCardPrice));
            totalPriceText.setText("￥" + AppUtils.formatPrice(memberCardPrice));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the coupon picker started with request code 200 and confirmed with
        // RESULT_OK are applied.
        if (200 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            selectedCoupons = (ArrayList<Resp7201502>) data.getSerializableExtra("selected_coupons_list");
            // Rebuilt from scratch, which also drops any balance line that an earlier payment
            // attempt added.
            couponParams.clear();
            couponAmount = 0.0;
            // Each selected coupon adds one line, and its fundavl to couponAmount. A coupon with
            // an empty fundavl still adds a line but nothing to the sum.
            for (Resp7201502 coupon : selectedCoupons) {
                couponParams.add("" + "1"
                        + "|" + coupon.getAssets_code()// 资产编码
                        + "|" + "12"// 资产类型
                        + "|" + coupon.getFundavl()// 可用金额
                );
                if (!TextUtils.isEmpty(coupon.getFundavl()))
                    couponAmount += Double.parseDouble(coupon.getFundavl());
            }
            // The displayed total is clamped at zero. For example, orderPrice 40.0 with coupons of
            // 15.0 and 30.0 shows 0 rather than -5.
            if (couponAmount > 0) {
                couponText.setText("-￥" + AppUtils.formatPrice(couponAmount));
                Double giapAmt = 0.0;
                if (orderPrice - couponAmount > 0) {
                    giapAmt = orderPrice - couponAmount;
                }
                totalPriceText.setText("￥" + AppUtils.formatPrice(giapAmt));
            } else {
                // With nothing selected, the view reverts to the available count and the total
                // reverts to the full orderPrice.
                couponText.setText(new StringBuilder(String.valueOf(availableCoupons.size())).append("张可用").toString());
                totalPriceText.setText("￥" + AppUtils.formatPrice(orderPrice));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData; payResultReceiver is null only if
        // initData never reached its creation.
        if (payResultReceiver != null)
            unregisterReceiver(payResultReceiver);
    }
}
