/*
 * Shows the details of one member-card order that arrives as the serialized "item" extra. onCreate
 * binds the views, then loadOrder fills the order number, provider, time and payment method from
 * that item and requests the full record from service 8401207. The success callback maps the state
 * code to a status label and shows the amount and card name. It then picks what the label/value
 * pair and the two optional rows (expiry and extra) show, based on the purchase type ("1" or "5")
 * and the card type code. Views must be bound before loadOrder, because both it and the
 * asynchronous callback write to them.
 */
package com.evmetix.qsports.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import com.google.gson.Gson;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp8401207;
import com.evmetix.qsports.entities.Resp8601104;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的会员卡订单详情
 */
public class MyMemberCardOrderDetailActivity extends BaseActivity {

	/**
	 * Parsed from the first answer element in requestDetail's callback; null until that response
	 * arrives.
	 */
	Resp8401207 orderDetail;
	TextView statusView;
	TextView amountView;
	TextView cardNameView;
	/**
	 * Main label/value row whose meaning depends on the card type, for example a top-up amount,
	 * renewal periods, card balance or discount.
	 */
	TextView labelView, valueView;
	/**
	 * Optional rows. Both are hidden for purchase type "1". For card type 12 under purchase type
	 * "5", the expire row carries the discount and the extra row carries the expiry date.
	 */
	LinearLayout expireLayout, extraLayout;
	TextView expireLabelView, expireValueView, extraLabelView, extraValueView;
	
	private TextView orderNumberView;
	private TextView timeView;
	private TextView providerView;
	/**
	 * List entry handed over by the caller; it supplies the order id for the request and the
	 * fields shown before the detail response.
	 */
	private Resp8601104 orderItem;
	private TextView payMethodLabel;
	private TextView payMethodView;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymembercard_order_detail);
		setTitleText("订单详情");
		bindViews();
		loadOrder();
	}

	/**
	 * Must run before loadOrder, whose synchronous part and later callback both use these views.
	 */
	private void bindViews() {
		orderNumberView = (TextView) findView(R.id.orderNumberView);
		statusView = (TextView) findView(R.id.orderStatusView);
		amountView = (TextView) findView(R.id.amountView);
		timeView = (TextView) findView(R.id.orderTimeView);
		providerView=(TextView) findView(R.id.projectName);
		cardNameView = (TextView) findView(R.id.cardNameView);
		labelView = (TextView) findView(R.id.labelView);
		valueView = (TextView) findView(R.id.valueView);
		expireLayout = (LinearLayout) findView(R.id.expireLayout);
		expireLabelView = (TextView) findView(R.id.expireLabelView);
		expireValueView = (TextView) findView(R.id.expireValueView);
		extraLayout = (LinearLayout) findView(R.id.extraLayout);
		extraLabelView = (TextView) findView(R.id.extraLabelView);
		extraValueView = (TextView) findView(R.id.extraValueView);
	}

	// 获取数据
	private void loadOrder() {
		Intent intent = getIntent();
		if (intent != null) {
			// The payment-method views are looked up here rather than in bindViews, so
			// showPayMethod only works after this point.
			payMethodLabel=(TextView) findViewById(R.id.payMethodLabel);
			payMethodView=(TextView) findViewById(R.id.myCommentAboutMeReplyTextView);
			orderItem = (Resp8601104) intent.getSerializableExtra("item");
			// The request is asynchronous; the item's own fields below are shown at once, while
			// status, amount and card rows fill in when the response comes back.
			requestDetail(orderItem.getId());
			providerView.setText(orderItem.getCommprovider_name());
			timeView.setText(AppUtils.formatDateTime(orderItem.getOrdertime()));
			orderNumberView.setText(orderItem.getOrder_number());
			showPayMethod();
		}
	}

	private void requestDetail(String orderid) {
		final String tag="MyMemberCardOrderDetailActivity";
		Map<String, String> params = new HashMap<String, String>();
		// Common request fields come from buildRequestParams for this service id, and the order id
		// is added on top.
		params.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8401207));
		params.put("orderid", orderid);
		
		HttpReqHelper.request(this, AppUtils.toJsonObject(params), ServiceIds.serviceId8401207, new ResultCallback() {
			
			@Override
			public void onSuccess(String t) {
				LogUtil.log(tag, t);
				// A null response body changes nothing on screen.
				if (t != null) {
					Gson gson=new Gson();
					JSONArray array = JsonParser.parseAnswerArray(t);
					try {
						// Only the first element of the answer array describes the order.
						JSONObject object = (JSONObject) array.get(0);
						orderDetail = gson.fromJson(object.toString(), Resp8401207.class);
						
						// "关闭" is the default, kept when the state is empty or outside 1–8; for
						// example, a state of "9" still shows "关闭".
						String statusDesc = "关闭";
						if (!TextUtils.isEmpty(orderDetail.getOrderstate())) {
							int status = Integer.parseInt(orderDetail.getOrderstate());
							switch (status) {
							case 1:
								statusDesc = "待支付";
								break;
							case 2:
								statusDesc = "支付成功";
								break;
							case 3:
								statusDesc = "订单完成";
								break;
							case 4:
								statusDesc = "取消";
								break;
							case 5:
								statusDesc = "待退款";
								break;
							case 6:
								statusDesc = "退款成功";
								break;
							case 7:
								statusDesc = "退款失败";
								break;
							case 8:
								statusDesc = "关闭";
								break;
							}
						}
						statusView.setText(statusDesc);
						// 设置订单金额
						amountView.setText("￥" + orderDetail.getOrderamount());
						cardNameView.setText(orderDetail.getMembercard_name());
						// 显示过期时间
						String endTimeStr = orderDetail.getExpire_time() == null ? ""
								: orderDetail.getExpire_time();
						// With an empty card type, type stays 0, no case below matches, and the
						// label/value keep their layout text.
						int type = 0;
						if (!TextUtils.isEmpty(orderDetail.getMembercard_type())) {
							type = Integer
									.parseInt(orderDetail.getMembercard_type());
						}
						String buytype = orderDetail.getBuytype();
						// Purchase type "1" hides both optional rows and shows either the amount
						// or the number of periods. For example, card type 4 with buynum 2 shows
						// "续期期数" and "2 个季度". Card types not listed leave the label/value
						// unchanged.
						if (!TextUtils.isEmpty(buytype) && "1".equals(buytype)) {
							expireLayout.setVisibility(View.GONE);
							extraLayout.setVisibility(View.GONE);
							switch (type) {
							case 1:
							case 12: {
								labelView.setText("充值金额");
								valueView.setText(orderDetail.getOrderamount()
										+ "元");
							}
								break;
							case 3: {
								labelView.setText("续期期数");
								valueView.setText(orderDetail.getBuynum()
										+ " 年");
							}
								break;
							case 4: {
								labelView.setText("续期期数");
								valueView.setText(orderDetail.getBuynum()
										+ " 个季度");
							}
								break;
							case 5: {
								labelView.setText("续期期数");
								valueView.setText(orderDetail.getBuynum()
										+ " 个月");
							}
								break;
							}
						} else if (!TextUtils.isEmpty(buytype) && "5".equals(buytype)) {
							// Purchase type "5" describes the card's contents by card type. Any
							// purchase type other than "1" or "5" leaves every row as the layout
							// set it.
							switch (type) {
							case 1: {
								labelView.setText("卡内金额");
								valueView.setText("￥" + orderDetail.getAssets());
							}
								break;
							case 2: {
								labelView.setText("折扣比例");
								// The percent is divided by 10 before formatting. For example,
								// "85" becomes 8.5 and displays with "折" appended.
								valueView
										.setText(UiUtil
												.formatOneDecimal(Double
														.parseDouble(orderDetail
																.getPercent())
														/ 10.0) + "折");
								// An expiry string shorter than 8 characters is treated as absent
								// and the row stays hidden; a null expiry is read as empty.
								if (endTimeStr.length() >= 8) {
									expireLayout.setVisibility(View.VISIBLE);
									expireLabelView.setText("过期时间");
									expireValueView.setText(AppUtils
											.formatDateDots(endTimeStr));
								}
							}
								break;
							case 3:
							case 4:
							case 5: {
								// Card types 3 to 5 show no contents row at all, and no expiry row
								// either.
								labelView.setVisibility(View.GONE);
								valueView.setVisibility(View.GONE);
							}
								break;
							case 6: {
								labelView.setText("卡内总时长");
								if (!TextUtils.isEmpty(orderDetail.getAssets())) {
									// The total is shown as buynum "*" the formatted assets value.
									// For example, buynum 2 and assets 10 give "2*", the formatted
									// 10 and "小时". An empty assets value leaves the value view as
									// it was.
									valueView.setText(orderDetail.getBuynum()
											+ "*"
											+ UiUtil.formatOneDecimal(Double
													.parseDouble(orderDetail
															.getAssets()))
											+ "小时");
								}
								if (endTimeStr.length() >= 8) {
									expireLayout.setVisibility(View.VISIBLE);
									expireLabelView.setText("过期时间");
									expireValueView.setText(AppUtils
											.formatDateDots(endTimeStr));
								}
							}
								break;
							case 7: {
								// Same as the hours case above, but counting uses, with "次" as the
								// unit.
								labelView.setText("卡内总次数");
								if (!TextUtils.isEmpty(orderDetail.getAssets())) {
									valueView.setText(orderDetail.getBuynum()
											+ "*"
											+ UiUtil.formatOneDecimal(Double
													.parseDouble(orderDetail
															.getAssets()))
											+ "次");
								}
								if (endTimeStr.length() >= 8) {
									expireLayout.setVisibility(View.VISIBLE);
									expireLabelView.setText("过期时间");
									expireValueView.setText(AppUtils
											.formatDateDots(endTimeStr));
								}
							}
								break;
							case 12: {
								labelView.setText("卡内金额");
								valueView.setText("￥" + orderDetail.getAssets());
								// The expire row is always shown here but relabelled for the
								// discount; the percent is skipped when empty.
								expireLayout.setVisibility(View.VISIBLE);
								expireLabelView.setText("折扣比例");
								if (!TextUtils.isEmpty(orderDetail.getPercent())) {
									expireValueView
											.setText(UiUtil.formatOneDecimal(Double.parseDouble(orderDetail
													.getPercent()) / 10.0) + "折");
								}
								if (endTimeStr.length() < 8) {
									extraLayout.setVisibility(View.GONE);
									// A missing or short expiry leaves the switch early, keeping
									// the extra row hidden.
									break;
								}

								// 过期时间
								extraLayout.setVisibility(View.VISIBLE);
								extraLabelView.setText("过期时间");
								extraValueView.setText(AppUtils
										.formatDateDots(endTimeStr));
							}
								break;
							}
						}
					} catch (JSONException e) {
						// A JSON error is only printed; the rows already set stay as they are.
						e.printStackTrace();
					}
				}
				
			}
			
			@Override
			public void onResponse(CommonEntity commonEntity) {
				// A non-success response only logs its message; the screen keeps the item-based
				// fields.
				LogUtil.log(tag, commonEntity.msgText);
			}
			
			@Override
			public void onError(String msg) {
				LogUtil.log(tag, msg);
			}
		});
	}
	
	/**
	 * An empty method, "0" or "99" hides both the label and the value. The listed codes map to
	 * payment names, and an unlisted code such as 6 keeps the view's layout text.
	 */
	private void showPayMethod() {
		if (orderItem == null || orderItem.getPaymethod().equals("")
				|| orderItem.getPaymethod().equals("0")
				|| orderItem.getPaymethod().equals("99")) {
			payMethodView.setVisibility(View.GONE);
			payMethodLabel.setVisibility(View.GONE);
		} else {
			switch (Integer.parseInt(orderItem.getPaymethod())) {
			case 1:
				payMethodView.setText("支付宝");
				break;
			case 2:
				payMethodView.setText("微信");
				break;
			case 3:
				payMethodView.setText("银联");
				break;
			case 4:
				payMethodView.setText("网上银行");
				break;
			case 5:
				payMethodView.setText("余额支付");
				break;
			case 7:
				payMethodView.setText("线下收银");
				break;
			case 9:
				payMethodView.setText("年月季卡");
				break;
			case 10:
				payMethodView.setText("时卡");
				break;
			case 11:
				payMethodView.setText("次卡");
				break;
			case 12:
				payMethodView.setText("储值折扣卡");
				break;
			case 8:
				payMethodView.setText("储值卡");
				break;
			}
		}
	
	}
	
}
