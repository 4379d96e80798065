/*
 * Shows a booking confirmation built from the CgOrderBadmiton passed as "obj", then submits it to
 * service 8601201 and routes the result by price. showOrder adds one OrderedCgInfoView per booked
 * slot and fills in the shop, sport, date, phone and total. After a successful submit, a
 * zero-priced order is paid at once through payOrder and leads to MyOrderActivity; any other price
 * opens PayOrderFormActivity with the order and its ids. submitEnabled blocks a second submit
 * until a failure callback turns it back on. The activity registers itself with
 * QSportsApplication, so finishAllActivities can close it after payment.
 */
package com.evmetix.qsports.activity.changguan;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.alipay.PayOrderFormActivity;
import com.evmetix.qsports.activity.my.MyOrderActivity;
import com.evmetix.qsports.entities.CgOrderBadmiton;
import com.evmetix.qsports.entities.Resp8501625;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.OrderedCgInfoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单
 * 
 */
public class CgOrderFormConfirmActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView shopNameView;
	private TextView shopAddressView;
	private TextView sportsCatView;
	private TextView dateView;
	private TextView remarkView;
	private TextView priceView;
	private EditText phoneEdit;

	/**
	 * 订单明细容器
	 */
	private LinearLayout orderListLayout;

	/**
	 * 提交按钮容器
	 */
	private RelativeLayout submitLayout;

	/**
	 * 提交按钮
	 */
	private TextView submitButton;

	CgOrderBadmiton order;

	/**
	 * 提交订单 true 按钮可用 ; false 按钮不可用
	 */
	boolean submitEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cg_order_form_confirm);
		QSportsApplication.addActivity(this);
		initialize();
	}

	private void initialize() {
		showMessageView("订单确认");
		initOrderButton();
		// The order must be read before showOrder, and findViews must run first so that the views
		// it fills exist.
		order = (CgOrderBadmiton) getIntent().getSerializableExtra("obj");
		findViews();
		setListeners();
		showOrder(order);
	}

	private void findViews() {
		shopNameView = (TextView) findView(R.id.stadium_name);
		shopAddressView = (TextView) findView(R.id.stadium_address);
		sportsCatView = (TextView) findView(R.id.sports_type_name);
		dateView = (TextView) findView(R.id.date);
		remarkView = (TextView) findView(R.id.remark);
		orderListLayout = (LinearLayout) findView(R.id.order_list_layout);
		submitLayout = (RelativeLayout) findView(R.id.submit_layout);
		priceView = (TextView) findView(R.id.price);
		phoneEdit = (EditText) findView(R.id.phone);
		submitButton =(TextView) findView(R.id.submit_button);
		UiUtil.createStateBackground(this, submitButton, 2131165243,
				2131165242);
	}

	private void setListeners() {
		submitButton.setOnClickListener(this);
		// onClick acts only on R.id.submit_button, so clicks on submitLayout reach the default
		// branch and do nothing.
		submitLayout.setOnClickListener(this);
	}

	private void showOrder(CgOrderBadmiton o) {
		// Reads getmDataList by index getmCount times, so that list needs at least mCount entries,
		// each a Resp8501625.
		for (int i =0 ; i<o.getmCount() ; i++) {
			Resp8501625 r =(Resp8501625)o.getmDataList().get(i);
			OrderedCgInfoView orderView = new OrderedCgInfoView(this);
			// Each row shows the slot as "start-end", with both times formatted by
			// formatHourMinuteSecond.
			orderView.setInfo(AppUtils.formatHourMinuteSecond(r.getStarttime()) + "-"
					+ AppUtils.formatHourMinuteSecond(r.getEndtime()), 
					r.getStadium_name(), r.getRealPriceCopy() );
			orderListLayout.addView(orderView);
		}
		phoneEdit.setText(order.getmPhone());
		priceView.setText("￥"+AppUtils.formatPrice(order.getmPrice()));
		shopNameView.setText(order.getStadiumEntity().getShop_name());
		shopAddressView.setText(order.getStadiumEntity().getShop_address());
		sportsCatView.setText(order.getmSportsCatName());
		// The year comes from the order's yyyyMMdd work date; getmDate() supplies only the rest of
		// the date.
		dateView.setText(order.getmWorkDate().substring(0, 4) + "-" + order.getmDate() + " "
				+ order.getmWeek());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_button:
			// The first tap submits and disables the button; later taps only show a toast until
			// onResponse or onError turns it back on.
			if (submitEnabled) {
				submitOrder();
				submitEnabled = false;
			} else {
				UiUtil2.showToast(this, "点一次就够，手速不用如此快!");
			}
			break;
		default:
			break;
		}

	}

	private void submitOrder() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The request combines the base parameters for service 8601201 with the order fields;
		// appointnum is the slot count and orderamt is the price string.
		params.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8601201));
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		params.put("shop_code", order.getStadiumEntity().getShop_code());
		params.put("sportscat_id", order.getmSportTypeId());
		params.put("groundtype_id", order.getmGroudTypeId());
		params.put("appointdate", order.getmWorkDate());
		params.put("appointnum", order.getmCount());
		params.put("workidstr", order.getmWorkidstr());
		params.put("orderamt", order.getmPrice());
		HttpReqHelper.request(this, AppUtils.toJsonObject(params),
				ServiceIds.serviceId8601201, new ResultCallback() {

					@Override
					public void onSuccess(String resp) {
						LogUtil.log("CgOrderFormConfirmActivity", "CgOrderFormConfirmActivity"+resp);
						if (resp != null) {
							JSONArray arr = JsonParser.parseAnswerArray(resp);
							// Only the first element of the answer array is read, for order_id and
							// order_number.
							if (arr != null && arr.length() > 0) {
								JSONObject o = null;
								try {
									o = (JSONObject) arr.get(0);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								String app_id = (String) o.opt("order_id");
								String order_number = (String) o
										.opt("order_number");
								// A non-empty price that parses to zero goes straight to payOrder.
								// For example, "0.00" becomes 0.0 and is paid at once, while
								// "12.50" opens the payment screen.
								if (!TextUtils.isEmpty(order.getmPrice())
										&& (Double.parseDouble(order.getmPrice()) == 0.0||Double.parseDouble(order.getmPrice()) == 0.000||Double.parseDouble(order.getmPrice()) == 0.0000)) {
									payOrder(app_id);
								} else {
									Intent intent = new Intent(
											CgOrderFormConfirmActivity.this,
											PayOrderFormActivity.class);
									intent.putExtra("obj", order);
									intent.putExtra("order_id", app_id);
									intent.putExtra("order_number",
											order_number);
									// Sets the application-wide debugMode flag before the payment
									// screen starts.
									QSportsApplication.debugMode = true;
									startActivity(intent);
									// Finishing here means that going back from the payment screen
									// does not return to this confirmation.
									finish();
								}

							}
						} else {
							// A null reply only shows a toast; submitEnabled stays false.
							Toast.makeText(QSportsApplication.getInstance(), "接口请求成功，返回空串!",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onResponse(CommonEntity resp) {
						LogUtil.log("CgOrderFormConfirmActivity", "CgOrderFormConfirmActivity"+resp.toString());
						Toast.makeText(QSportsApplication.getInstance(),
								resp.toString(),
								Toast.LENGTH_SHORT).show();
						// Turns submit back on so the user can try again after a failed reply.
						submitEnabled = true;
					}

					@Override
					public void onError(String error) {
						LogUtil.log("CgOrderFormConfirmActivity", "CgOrderFormConfirmActivity"+error);
						Toast.makeText(QSportsApplication.getInstance(), "提交订单失败!去订单中心看看吧!",
								Toast.LENGTH_SHORT).show();
						submitEnabled = true;
					}

				});

	}

	/**
	 * Builds one pipe-separated pay detail from the current user's RMB assets code and the fixed
	 * fields "1", "1" and "0", then sends it to submitPayment with fixed codes. If order is null,
	 * an empty detail list is still sent.
	 */
	final void payOrder(String order_id) {
		List<String> payDetails = new ArrayList<String>();
		if (order != null) {
			payDetails.add("1|"
					+ QSportsApplication.getCurrentUser().getRMBAssets()
							.getAssets_code() + "|" + "1" + "|0");
		}
		QSportsApi.submitPayment(this, order_id, "02050502",
				"1", payDetails, new com.evmetix.qsports.util.ResultCallback() {

					@Override
					public void onSuccess(String resp) {
						LogUtil.log("CgOrderFormConfirmActivity", "支付成功"+resp);
						Toast.makeText(CgOrderFormConfirmActivity.this, "支付成功!", Toast.LENGTH_SHORT)
								.show();
						// Closes every registered activity, this one included, before opening
						// MyOrderActivity.
						QSportsApplication.finishAllActivities();
						Intent intent = new Intent(
								CgOrderFormConfirmActivity.this,
								MyOrderActivity.class);
						startActivity(intent);
						finish();
					}

					@Override
					public void onFailure(String error) {
						// On a payment failure or cancel, submitEnabled stays false, so this
						// screen can't submit again.
						LogUtil.log("CgOrderFormConfirmActivity", "支付失败"+error);
						Toast.makeText(QSportsApplication.getInstance(),
								"支付失败-" + error, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onCancel(String error) {
						LogUtil.log("CgOrderFormConfirmActivity", "支付遇到问题啦!"+error);
						Toast.makeText(QSportsApplication.getInstance(), "支付失败-"+error, Toast.LENGTH_SHORT).show();
					}

				});
	}
}
