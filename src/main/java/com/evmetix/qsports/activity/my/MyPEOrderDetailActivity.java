/*
 * Shows one physical-exam order passed in the launching Intent, then fetches that order's booked
 * exam items and adds one row per item under the order fields. onCreate runs readIntent, initViews
 * and loadExamItems in that order, because the later steps read the order and isShowCode that
 * readIntent sets. The request callback writes into examContainer and orderTimeText, which
 * initViews looks up. Any exception thrown in these three steps is caught and printed, which
 * leaves the screen partly filled.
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
import com.evmetix.qsports.entities.PhysicalExamnation8701004;
import com.evmetix.qsports.entities.Resp8601104;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Map;

public class MyPEOrderDetailActivity extends BaseActivity{
	/**
	 * Read from the Serializable extra "item"; if it is absent, the first getter in initViews
	 * throws, and onCreate catches that before any request is sent.
	 */
	Resp8601104 order;
	LinearLayout examContainer;
	private TextView orderNumberText,amountText,validateCodeText,providerNameText,addressText,orderStateText,payMethodText,examTypeText;
	private TextView payMethodLabel;
	private RelativeLayout relativeLayout;
	protected String tag = getClass().getName();
	
	TextView orderTimeText;
	
	/**
	 * Taken from the "isShowCode" extra, which defaults to false; false hides the whole
	 * validate-code row.
	 */
	private boolean isShowCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_sports_order_detail);
		// An exception in readIntent or initViews also skips loadExamItems, so no item rows are
		// requested.
		try {
			readIntent();
			initViews();
			loadExamItems();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	private void loadExamItems() {
		// The request always asks for page 1 with a count of 100, so at most one page of items is
		// fetched and no later page is requested.
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId8701004);
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		params.put("orderid", order.getId());
		params.put("pageno", "1");
		params.put("pagecount", "100");
		HttpReqHelper.request(this, AppUtils.toJsonObject(params), ServiceIds.serviceId8701004, new ResultCallback() {
			
			@Override
			public void onSuccess(String result) {
				JSONArray array = JsonParser.parseAnswerArray(result);
				// A null array skips both the loop and the empty-array branch below.
				if(array != null && array.length() > 0){
					for (int i = 0; i < array.length(); i++) {
						Gson gson = new Gson();
						// Each element is turned back into a JSON string and parsed by Gson; a
						// malformed element is printed and skipped while the rest are still added.
						try {
							PhysicalExamnation8701004 itemReport = gson.fromJson(array.get(i).toString(), PhysicalExamnation8701004.class);   
							LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.view_my_pe_exam_item, null);
							TextView examLabel,itemLabel,bookingTime;
							examLabel = (TextView) item.findViewById(R.id.tv_examtype);
							itemLabel = (TextView) item.findViewById(R.id.tv_itemName);
							bookingTime = (TextView) item.findViewById(R.id.bookingTime);
							examLabel.setText(itemReport.getName());
							itemLabel.setText(itemReport.getItem_name());
							// The booking cell has two lines: the dotted date, then "start-end"
							// built from the two formatted times.
							bookingTime.setText(AppUtils.formatDateDots(itemReport.getBooking_date())+"\n"+AppUtils.formatTime(itemReport.getStart_time())+"-"+AppUtils.formatTime(itemReport.getEnd_time()));
							// Set inside the loop, so the order time appears only when at least
							// one item parses; every pass writes the same text.
							orderTimeText.setText("下单时间："+AppUtils.formatDateTime(order.getOrdertime()));;
							examContainer.addView(item);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else if(array != null && array.length() == 0){
				}
				LogUtil.log(tag, tag+"请求成功");
				UiUtil2.dismissProgress();
			}
			
			@Override
			public void onResponse(CommonEntity ce) {
				LogUtil.log(tag, tag+ce.msgText);
				UiUtil2.dismissProgress();
			}
			
			@Override
			public void onError(String error) {
				LogUtil.log(tag, tag+error);
				UiUtil2.dismissProgress();
			}
		});
	}
	private void initViews() { 
		setTitleText("订单详情");
		examContainer = (LinearLayout) findViewById(R.id.pe_exam_container);
		examTypeText = (TextView) findViewById(R.id.pe_exam_type);
		relativeLayout = (RelativeLayout) findViewById(R.id.rl_validatecode);
		examTypeText.setText("体质检测预订订单");
		orderNumberText = (TextView) findViewById(R.id.tv_orderno);
		orderNumberText.setText(order.getOrder_number());
		orderStateText = (TextView)findViewById(R.id.tv_orderstate);
		payMethodLabel = (TextView) findViewById(R.id.tv_paymethodlabel);
		payMethodText = (TextView)findViewById(R.id.tv_paymethod);		
		// The state code is parsed as an int and looked up in the "orderstate" dictionary. An
		// empty code leaves the layout's default text. A non-numeric code throws
		// NumberFormatException, which onCreate catches.
		if(!TextUtils.isEmpty(order.getOrderstate())){
			orderStateText.setText(AppUtils.getDictionaryItem(Integer.parseInt(order.getOrderstate()), "orderstate"));
		}
		amountText = (TextView)findViewById(R.id.tv_orderamount);
		amountText.setText(order.getOrderamount());
		// The validate-code view is looked up only when it will be filled; otherwise the row that
		// contains it is hidden.
		if(isShowCode){
			validateCodeText = (TextView)findViewById(R.id.tv_validatecode);
			validateCodeText.setText(order.getValidatecode());
		}else{
			relativeLayout.setVisibility(View.GONE);
		}
		providerNameText = (TextView)findViewById(R.id.tv_providername);
		providerNameText.setText(order.getCommprovider_name());
		addressText = (TextView)findViewById(R.id.tv_address);
		addressText.setText(order.getRecvaddress());
		// Looked up here so the item callback can write the order time into it.
		orderTimeText = (TextView)findViewById(R.id.order_time);
		showPayMethod();
	}
	/**支付方式为空、0 或 99 时隐藏支付方式*/
	private void showPayMethod() {
		if(order==null||order.getPaymethod().equals("")||order.getPaymethod().equals("0")||order.getPaymethod().equals("99")){
			payMethodText.setVisibility(View.GONE);
			payMethodLabel.setVisibility(View.GONE);
			return;
		}
		// Codes 1 to 5 and 7 to 12 map to payment names; for example "2" gives 微信. Any other
		// number, such as 6, leaves the text at its layout default while the label stays visible.
		switch (Integer.parseInt(order.getPaymethod())) {
		case 1:
			payMethodText.setText("支付宝");
			break;
		case 2:
			payMethodText.setText("微信");
			break;
		case 3:
			payMethodText.setText("银联");
			break;
		case 4:
			payMethodText.setText("网上银行");
			break;
		case 5:
			payMethodText.setText("余额支付");
			break;
		case 7:
			payMethodText.setText("线下收银");
			break;
		case 8:
			payMethodText.setText("储值卡");
			break;
		case 9:
			payMethodText.setText("年月季卡");
			break;
		case 10:
			payMethodText.setText("时卡");
			break;
		case 11:
			payMethodText.setText("次卡");
			break;
		case 12:
			payMethodText.setText("储值折扣卡");
			break;


		default:
			break;
		}
	}

	private void readIntent() {
		// Both extras are read before initViews, which depends on them.
		order = (Resp8601104)getIntent().getSerializableExtra("item");
		isShowCode = getIntent().getBooleanExtra("isShowCode", false);
	}
}
