/*
 * Shows the details of one order handed over in the launching intent and offers the next step its
 * state allows. onCreate reads the serialized order and a show-code flag from the extras.
 * initViews then fills the text views from that order, shows or hides the validation-code and
 * payment rows, and calls setupActionButton, which picks the button label and click target from
 * the numeric order state. readExtras must run first because every later step reads the order
 * field.
 */
package com.evmetix.qsports.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.health.HealthExaminePayActivity;
import com.evmetix.qsports.entities.Resp6001204;
import com.evmetix.qsports.entities.Resp8601104;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.adapter.OrderListAdapter;

import java.util.ArrayList;

import java.util.Map;

public class MyHelpOrderDetailActivity extends BaseActivity {
	
	protected String className = getClass().getName();
	
	/**
	 * Built with an empty list; in this class only its requestRefund is called, from the refund
	 * button.
	 */
	OrderListAdapter orderHelper=new OrderListAdapter(this, new ArrayList<Resp8601104>());

	private TextView providerNameText, coachMobileText,addressText, timeText,
			orderTimeText, orderNumberText, orderStateText, 
			payMethodText,amountText,validateCodeText,sportsTypeText;
	
	private RelativeLayout validateCodeLayout;
	private RelativeLayout payLayout;
	/**
	 * Set from the "isShowCode" extra; decides whether the validation-code row is visible.
	 */
	private boolean showCode;
	private Button actionButton;
	
	private Map<String, Resp6001204> sportsTypeMap;
	/**
	 * Filled by readExtras from the "item" extra and read by all view setup and every click
	 * handler.
	 */
	Resp8601104 order;
	
	private LinearLayout appealLayout;
	private TextView appealText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.my_help_order_detail_activity);
		// Both steps share one try block, so any exception is only printed and the remaining setup
		// is skipped. For example, Integer.parseInt on a non-numeric sports type stops it, and the
		// screen keeps whatever was set before that.
		try {
			readExtras();
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void initViews() {
		setTitleText("订单详情");
		sportsTypeMap = (Map<String, Resp6001204>) QSportsApplication.getInstance().getNestedCache().get("运动类型");
		providerNameText = (TextView) findViewById(R.id.order_provider_name);
		coachMobileText = (TextView) findViewById(R.id.order_coach_phone);
		addressText = (TextView) findViewById(R.id.order_sign_place);
		timeText = (TextView) findViewById(R.id.order_time);
		orderTimeText = (TextView) findViewById(R.id.order_order_time);
		validateCodeLayout = (RelativeLayout) findViewById(R.id.order_validate_code_layout);
		orderNumberText = (TextView) findViewById(R.id.my_order_number);
		orderNumberText.setText(order.getOrder_number());
		orderStateText=(TextView)findViewById(R.id.order_state);
		payLayout=(RelativeLayout)findViewById(R.id.my_state);
		payMethodText=(TextView)findViewById(R.id.my_pay_method);
		sportsTypeText=(TextView) findViewById(R.id.sports_type);
		//下面是申诉退款
		appealLayout=(LinearLayout)findView(R.id.service_order_appeal_layout);
		appealText=(TextView)findView(R.id.service_order_appeal);
		
		String startDate = AppUtils.formatTime(order.getSendtime());
		String endDate = AppUtils.formatTime(order.getRecvtime());
		// The date always comes from the send time. If the send and receive times format the same,
		// one time follows the date; otherwise a range follows. For example, 09:00 and 10:30 give
		// the send date, a space, then 09:00-10:30.
		String timeStr = startDate.equals(endDate) ? AppUtils.formatDateOnly(order
				.getSendtime())
				+ " " + startDate
				: AppUtils.formatDateOnly(order.getSendtime()) + " "
						+ startDate + "-" + endDate;
		
		timeText.setText(timeStr);
		
		providerNameText.setText(order.getCommprovider_name());
		
		orderTimeText.setText(AppUtils.formatDateTime(order.getOrdertime()));
		
		addressText.setText(order.getRecvaddress());
		
		// The sports type is parsed to an int and looked up in the "sports_type" dictionary; an
		// empty result leaves the layout's default text.
		String sportsName =AppUtils.getDictionaryItem(Integer.parseInt(order.getSports_type()), "sports_type");
		
		if(!TextUtils.isEmpty(sportsName)&&sportsName.length()>0){
			sportsTypeText.setText(sportsName);
		}
		
		// The state label is set only when a state is present; otherwise the layout default stays.
		if(!TextUtils.isEmpty(order.getOrderstate()))
			orderStateText.setText(AppUtils.getDictionaryItem(Integer.parseInt(order.getOrderstate()),"orderstate"));

		coachMobileText.setText(order.getCoach_mobile());
		
		amountText=(TextView)findViewById(R.id.money_amount);
		amountText.setText("¥"+order.getOrderamount());
		
		//验证码
		if (showCode) {
			// The code view is looked up only in this branch, so validateCodeText stays null when
			// the row is hidden.
			validateCodeLayout.setVisibility(View.VISIBLE);
			validateCodeText=(TextView)findViewById(R.id.validate_code);
			validateCodeText.setText(order.getValidatecode());
		} else {
			validateCodeLayout.setVisibility(View.GONE);
		}
		
		// Must be looked up before setupActionButton, which sets its text, visibility and
		// listener.
		actionButton = (Button) super.findViewById(R.id.order_action_bt);
		
		this.setupActionButton();
		refreshPayView();
	}
	
	private void refreshPayView() {
		// The payment row is hidden for an empty pay method, "0" or "99". Any other value, e.g.
		// "3", shows the row and lets AppUtils.showPayMethod fill its text.
		if (order == null || order.getPaymethod().equals("") || order.getPaymethod().equals("0")|| order.getPaymethod().equals("99")) {
			payLayout.setVisibility(View.GONE);
		} else {
			payLayout.setVisibility(View.VISIBLE);
			AppUtils.showPayMethod(order, payMethodText);
		}
	}
	
	private void readExtras() {
		order = (Resp8601104) getIntent().getSerializableExtra("item");
		// Falls back to false when the extra is absent.
		showCode = (Boolean)getIntent().getBooleanExtra("isShowCode", false);
	}

	private void setupActionButton() {
		// With an empty state, nothing below runs: the button and the appeal row keep their layout
		// defaults.
		if(!TextUtils.isEmpty(order.getOrderstate())){
		// State 1 offers payment, 2 offers a refund plus an appeal, 3 may offer an evaluation, and
		// 9 offers only an appeal. Any other value leaves the button untouched.
		switch (Integer.parseInt(order.getOrderstate())) {
		case 1:			
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText("支付");
			actionButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(MyHelpOrderDetailActivity.this, HealthExaminePayActivity.class);
					LogUtil.log("devuser", "item5.getTradenumber()=="+order.getTradenumber());
					intent.putExtra("title", order.getCommprovider_name());
					intent.putExtra("order_id", order.getId());
					intent.putExtra("order_number", order.getOrder_number());
					intent.putExtra("ORDER_TYPE", 13);
					// Both parses run when the button is clicked, each only for a non-empty value. A
					// non-numeric amount or trade number throws inside the click handler.
					if(!TextUtils.isEmpty(order.getOrderamount())){
						intent.putExtra("health_examine_cost", Double.parseDouble(order.getOrderamount()));
					}
					if(!TextUtils.isEmpty(order.getTradenumber())){
						intent.putExtra("health_examine_num", Integer.parseInt(order.getTradenumber()));
					}
					
					startActivity(intent);
				}
			});
			
			break;
		case 2:
			actionButton.setVisibility(View.VISIBLE);			
			actionButton.setText("申请退款");
			actionButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The refund request goes through the adapter, passing the whole order.
					orderHelper.requestRefund(order);
				}
			});	
			//申诉退款
			appealLayout.setVisibility(View.VISIBLE);
			// The appeal link passes the whole serialized order to AppealActivity as
			// "order_entity".
			appealText.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(MyHelpOrderDetailActivity.this,AppealActivity.class);
					intent.putExtra("order_entity",order);
					startActivity(intent);
				}			
			});
			
			break;
		case 3:		
			// Constants are compared first, so a null trade type or evaluate field simply fails
			// the check and the button is not shown.
			if("7".equals(order.getTradetype())&&"2".equals(order.getEvaluate())){
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText("评价");
				actionButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyHelpOrderDetailActivity.this, MyPublishPicActivity.class);
						intent.putExtra("item",order);
						startActivity(intent);
					}
				});
			}
			
			break;
		case 9:
			//申诉退款
			appealLayout.setVisibility(View.VISIBLE);
			appealText.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(MyHelpOrderDetailActivity.this,AppealActivity.class);
					intent.putExtra("order_entity",order);
					startActivity(intent);
				}			
			});
			
			break;

		default:
			break;
		}
		}
	}
}
