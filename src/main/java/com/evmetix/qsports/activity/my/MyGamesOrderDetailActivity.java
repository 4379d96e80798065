/*
 * Shows one competition sign-up order. The header fields come from the Resp8601104 passed as the
 * "item" extra, and the per-entrant rows come from service 8001205, queried by the order's id.
 * onCreate must read the extra before initViews, which fills text views from it. initViews must
 * run before loadOrderDetail, because the callback writes into those views and the container. The
 * payment-method row is hidden when its code is empty, "0" or "99".
 */
package com.evmetix.qsports.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp8001205;
import com.evmetix.qsports.entities.Resp8601104;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

/**
 * 【我】-【我的订单】-【赛事类订单详情】
 * 
 *
 */
public class MyGamesOrderDetailActivity extends BaseActivity {
	/**
	 * Set from the intent in onCreate; the other methods dereference it, and only showPayMethod
	 * checks it for null.
	 */
	private Resp8601104 order;
	private TextView typeView;
	private TextView orderNumberView;
	private TextView amountView;
	private TextView providerView;
	LinearLayout detailContainer;
	protected String tag = this.getClass().getName();

	TextView addressView, itemsNameView, timeView;
	private TextView stateView;
	private TextView payLabelView;
	private TextView payMethodView;
	private List<Resp8001205> items = new ArrayList<Resp8001205>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_games_orders_info);
		// initViews reads this object right away, so the caller must supply the "item" extra.
		order = (Resp8601104) getIntent().getSerializableExtra("item");
		initViews();
		loadOrderDetail();
	}

	/**
	 * @Description: 初始化
	 * @return void
	 */
	private void initViews() {
		setTitleText("订单详情");
		detailContainer = (LinearLayout) findViewById(R.id.container);
		typeView = (TextView) findViewById(R.id.type);
		typeView.setText("赛事报名订单");
		
		orderNumberView = (TextView) findViewById(R.id.order_number);
		orderNumberView.setText(order.getOrder_number());
		stateView = (TextView) findViewById(R.id.state);

		payLabelView = (TextView) findViewById(R.id.label);
		payMethodView = (TextView) findViewById(R.id.paymethod);
		
		// A non-empty orderstate must be a decimal integer, since parseInt throws otherwise; an
		// empty one leaves the state view as laid out.
		if(!TextUtils.isEmpty(order.getOrderstate()) ){
			stateView.setText(AppUtils.getDictionaryItem(
					Integer.parseInt(order.getOrderstate()), "orderstate"));
		}
		
		amountView = (TextView) findViewById(R.id.amount);
		amountView.setText(order.getOrderamount());
		providerView = (TextView) findViewById(R.id.provider);
		providerView.setText(order.getCommprovider_name());
		addressView = (TextView) findViewById(R.id.addr);
		// This receiving address is provisional: each detail row from loadOrderDetail overwrites
		// addressView with its title.
		addressView.setText(order.getRecvaddress());
		itemsNameView = (TextView) findViewById(R.id.items_name);
		timeView = (TextView) findViewById(R.id.date);
		
		// Runs after payLabelView and payMethodView are bound, since it may hide both.
		showPayMethod();
	}
	
	

	/**
	 * @Description: 支付方式为空、0或99时不显示
	 * @return void
	 */
	private void showPayMethod() {
		// Any value other than empty, "0" and "99" must parse as an integer for the switch.
		if(order !=null && !order.getPaymethod().equals("") && !order.getPaymethod().equals("0") && !order.getPaymethod().equals("99")){
			// Codes with no case here, such as 6 or 13, keep both views visible with the layout's
			// own text.
			switch (Integer.parseInt(order.getPaymethod())) {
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
			case 8:
				payMethodView.setText("储值卡");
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
			}
		}else{
			payMethodView.setVisibility(View.GONE);
			payLabelView.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	* @Description: 加载订单详情，异步任务
	 */
	private void loadOrderDetail() {
		// The detail request is keyed by the order's id, not its order_number.
		Map<String, String> requestMap = AppUtils
				.buildRequestParams(ServiceIds.serviceId8001205);
		requestMap.put("orderid", order.getId());

		HttpReqHelper.request(MyGamesOrderDetailActivity.this,
				AppUtils.toJsonObject(requestMap), ServiceIds.serviceId8001205,
				new ResultCallback() {

					@Override
					public void onSuccess(String answer) {
						JSONArray jsonArray = JsonParser
								.parseAnswerArray(answer);
						if (jsonArray != null && jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								Gson gson = new Gson();
								try {
									Resp8001205 detail = gson.fromJson(
											jsonArray.get(i).toString(),
											Resp8001205.class);

									// Inflating with a null parent means the item layout's root
									// layout_ attributes are not applied, and addView later gives
									// it default layout params.
									LinearLayout itemView = (LinearLayout) MyGamesOrderDetailActivity.this
											.getLayoutInflater().inflate(
													R.layout.item_my_games_info,
													null);
									TextView name = (TextView) itemView
											.findViewById(R.id.name);
									TextView phone = (TextView) itemView
											.findViewById(R.id.phone);
									TextView price = (TextView) itemView
											.findViewById(R.id.price);

									name.setText(detail.getName());
									phone.setText(detail.getPhone());
									price.setText(detail.getPrice());

									// Start and end are formatted separately and joined with "-".
									String timeStr = AppUtils
											.formatDateTimeShort(detail
													.getStart_datetime())
											+ "-"
											+ AppUtils
													.formatDateTimeShort(detail
															.getEnd_datetime());
									// timeView, addressView and itemsNameView are single views, so
									// each row overwrites the previous one: after two rows they
									// show the second row's time, title and item name, while the
									// container holds two entrant views.
									timeView.setText(timeStr);
									addressView.setText(detail.getTitle());
									itemsNameView
											.setText(detail.getItems_name());

									// Each parsed row adds one entrant view, in answer order.
									detailContainer.addView(itemView);

								} catch (JsonSyntaxException e) {
									// A row that fails to parse adds no view and leaves the shared
									// views as the previous row set them.
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						}
						LogUtil.log(tag, tag + "请求成功");
						UiUtil2.dismissProgress();
					}

					@Override
					public void onResponse(CommonEntity commonEntity) {
						LogUtil.log(tag, tag + commonEntity.msgText);
						UiUtil2.dismissProgress();
					}

					@Override
					public void onError(String msg) {
						LogUtil.log(tag, tag + msg);
						UiUtil2.dismissProgress();
					}
				});
	}
}
