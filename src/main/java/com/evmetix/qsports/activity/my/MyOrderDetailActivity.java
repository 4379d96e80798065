/*
 * Shows one venue-booking order passed under the intent extra "item", then fetches its booked time
 * slots. onCreate runs readIntent, initViews and loadDetail in that order inside one try, because
 * the later two both read order; an exception stops the remaining steps and is only printed.
 * initViews fills the fixed fields from the order. loadDetail asks service 8601101 for the order's
 * slots, adds one inflated row per slot to ticketContainer, and sets the use date from the slots.
 */
package com.evmetix.qsports.activity.my;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp8601101;
import com.evmetix.qsports.entities.Resp8601104;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 *
 */
public class MyOrderDetailActivity extends BaseActivity {
	/**
	 * The runtime class name, used as the prefix of every log line here.
	 */
	protected String logTag = this.getClass().getName();
	LinearLayout ticketContainer;
	private TextView typeText;
	private TextView orderNumberText;
	private TextView amountText;
	private TextView validateCodeText;
	private TextView stateText;
	private TextView providerText;
	private TextView addressText;
	private TextView sportsTypeText;
	/**
	 * Assigned in initViews and overwritten by each slot in loadDetail, so the last slot's date is
	 * the one shown.
	 */
	TextView useDateText;
	private RelativeLayout codeLayout;
	private TextView payMethodLabel;
	private TextView payMethodText;
	private Resp8601104 order;
	/**
	 * Comes from the "isShowCode" extra, default false; MyOrderActivity sets it only when the
	 * order has a non-empty validate code.
	 */
	private boolean showCode;
	private List<Resp8601101> schedules = new ArrayList<Resp8601101>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_detail);
		try {
			// readIntent must come first, since initViews and loadDetail dereference order.
			readIntent();
			initViews();
			loadDetail();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void loadDetail() {
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId8601101);
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		params.put("order_id", order.getId());
		// Every callback dismisses the shared progress dialog, whether the request succeeds or
		// fails.
		HttpReqHelper.request(this, AppUtils.toJsonObject(params), ServiceIds.serviceId8601101, new ResultCallback() {
			@Override
			public void onSuccess(String rsp) {
				JSONArray array = JsonParser.parseAnswerArray(rsp);
				if(array!=null&&array.length()>0){
					for(int i=0; i<array.length(); i++){
						Gson gson = new Gson();
						try {
							Resp8601101 schedule = gson.fromJson(array.get(i).toString(), Resp8601101.class);
							// Inflated without a parent and attached to ticketContainer after its
							// fields are filled.
							LinearLayout item = (LinearLayout)getLayoutInflater().inflate(R.layout.view_my_order_item, null);
							TextView time = (TextView)item.findViewById(R.id.ticketTime);
							TextView commname = (TextView)item.findViewById(R.id.ticketName);
							TextView price = (TextView)item.findViewById(R.id.ticketPrice);
							time.setText(AppUtils.formatTime(schedule.getStarttime())+"-"+
									AppUtils.formatTime(schedule.getEndtime()));
							commname.setText(schedule.getCommname());
							// A count above 1 shows unit price times count, e.g. price 30 and
							// tradenumber 2 give "￥30*2". A count of 1 or less shows the trade
							// amount, e.g. "￥30". An empty count leaves the price text as
							// inflated.
							if(!TextUtils.isEmpty(schedule.getTradenumber())&&Integer.parseInt(schedule.getTradenumber())>1){
								price.setText("￥"+schedule.getPrice()+"*"+schedule.getTradenumber());
							}else if(!TextUtils.isEmpty(schedule.getTradenumber())){
								price.setText("￥"+schedule.getTradeamt());
							}
							// Each slot overwrites this text, so the last slot in the response
							// wins.
							useDateText.setText(AppUtils.formatChineseDate(schedule.getUsedate()));
							ticketContainer.addView(item);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
					}
				}else if(array!=null){
					array.length();
				}
				
				LogUtil.log(logTag, logTag + "请求成功");
				UiUtil2.dismissProgress();
			}

			@Override
			public void onResponse(CommonEntity entity) {
				LogUtil.log(logTag, logTag + entity.msgText);
				UiUtil2.dismissProgress();
			}

			@Override
			public void onError(String t) {
				LogUtil.log(logTag, logTag + t);
				UiUtil2.dismissProgress();
			}
		});

	}

	

	private void initViews() {
		setTitleText("订单详情");
		ticketContainer = (LinearLayout)findViewById(R.id.ticketContainer);
		typeText = (TextView)findViewById(R.id.orderType);
		codeLayout = (RelativeLayout)findViewById(R.id.validateCodeLayout);
		// Fixed text, because MyOrderActivity opens this screen only for trade type 7.
		typeText.setText("场馆预订订单");
		orderNumberText = (TextView)findViewById(R.id.orderCode);
		orderNumberText.setText(order.getOrder_number());
		stateText = (TextView)findViewById(R.id.orderState);
		payMethodLabel = (TextView)findViewById(R.id.payMethodLabel);
		payMethodText = (TextView)findViewById(R.id.payMethod);
		if(!TextUtils.isEmpty(order.getOrderstate())){
			// The numeric state code is turned into display text through the "orderstate"
			// dictionary; an empty code leaves the view's default text.
			stateText.setText(AppUtils.getDictionaryItem(Integer.parseInt(order.getOrderstate()), "orderstate") );
		}
		
		amountText = (TextView)findViewById(R.id.orderRMB);
		amountText.setText(order.getOrderamount());
		// validateCodeText is looked up only when the code is shown; otherwise the whole code row
		// is hidden.
		if(showCode){
			validateCodeText = (TextView)findViewById(R.id.validateCode);
			validateCodeText.setText(order.getValidatecode());
		}else{
			codeLayout.setVisibility(View.GONE);
		}
		providerText = (TextView)findViewById(R.id.providerName);
		providerText.setText(order.getCommprovider_name());
		addressText = (TextView)findViewById(R.id.orderAddress);
		addressText.setText("地址"+order.getRecvaddress());
		sportsTypeText = (TextView)findViewById(R.id.sportsType);
		if(!TextUtils.isEmpty(order.getSports_type())){
			sportsTypeText.setText(AppUtils.getDictionaryItem(Integer.parseInt(order.getSports_type()), "sports_type") );
		}
		useDateText = (TextView)findViewById(R.id.useDate);
		showPayMethod();

	}

	/**
	 * Hides both the label and the value for an empty code, "0" or "99". Otherwise the numeric
	 * code selects a name, e.g. "2" shows 微信. Codes with no case, such as 6, keep the label
	 * visible and leave the value text unchanged.
	 */
	private void showPayMethod() {
		// The order null check short-circuits before any getPaymethod call.
		if(order==null||order.getPaymethod().equals("")||order.getPaymethod().equals("0")||order.getPaymethod().equals("99")){
			payMethodText.setVisibility(View.GONE);
			payMethodLabel.setVisibility(View.GONE);
		}else{
		switch(Integer.parseInt(order.getPaymethod())){
		case 1:{payMethodText.setText("支付宝");break;}
		case 2:{payMethodText.setText("微信");break;}
		case 3:{payMethodText.setText("银联");break;}
		case 4:{payMethodText.setText("网上银行");break;}
		case 5:{payMethodText.setText("余额支付");break;}
		case 7:{payMethodText.setText("线下收银");break;}
		case 8:{payMethodText.setText("储值卡");break;}
		case 9:{payMethodText.setText("年月季卡");break;}
		case 10:{payMethodText.setText("时卡");break;}
		case 11:{payMethodText.setText("次卡");break;}
		case 12:{payMethodText.setText("储值折扣卡");break;}
		default:{};
		}
		}
	}

	private void readIntent() {
		// The sender must have put a Resp8601104 under "item"; MyOrderActivity does this for every
		// detail screen it opens.
		order = (Resp8601104)getIntent().getSerializableExtra("item");
		showCode = getIntent().getBooleanExtra("isShowCode", false);
	}
}
