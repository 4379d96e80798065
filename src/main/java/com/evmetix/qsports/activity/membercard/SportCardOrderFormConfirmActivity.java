/*
 * Confirms the purchase of a membership card passed in as the MEMBER_CARD_ENTITY extra, shows its
 * price, shop and total, then submits the order. Only card types 6 and 7 get quantity steppers;
 * every click re-reads the quantity from its label, and the total is the price times the quantity.
 * submitOrder calls QSportsApi.buyMembercard and, depending on the reply's flag, opens the order
 * detail or hands off to the payment screen. The canSubmit flag blocks repeat submissions until a
 * callback re-enables it.
 */
package com.evmetix.qsports.activity.membercard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.JsonParser;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.alipay.PayOrderFormActivity;
import com.evmetix.qsports.entities.Resp8401006;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.util.UmsEventIds;
import com.wbtech.ums.UmsAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportCardOrderFormConfirmActivity extends BaseActivity implements View.OnClickListener {

	private TextView nameText;
	private TextView priceText;
	private TextView shopNameText;
	private TextView totalPriceText;
	private TextView decreaseButton, increaseButton, quantityText;
	private TextView submitButton;
	
	Resp8401006 memberCard;
	/**
	 * Starts at 1. For types 6 and 7 it is re-read from the quantity label at the start of every
	 * click.
	 */
	int quantity = 1;
	/**
	 * Set false once an order request is sent. Every callback path sets it back to true except the
	 * one that opens the payment screen and finishes this activity.
	 */
	boolean canSubmit = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sportcardorderformconfirm);
		QSportsApplication.addActivity(this);
		initContent();
	}

	private void initContent() {
		setTitleText("订单确认");
		bindViews();
		UiUtil.createStateBackground(this, submitButton, 2131165248, 2131165246);	
		Intent intent=getIntent();
		if(intent!=null){
			memberCard=(Resp8401006) intent.getSerializableExtra("MEMBER_CARD_ENTITY");
			if(memberCard!=null){
				nameText.setText(memberCard.getMembercard_name());
				priceText.setText("￥"+AppUtils.formatPrice(memberCard.getPrice()));
				shopNameText.setText(memberCard.getShop_name());
				totalPriceText.setText("￥"+AppUtils.formatPrice(memberCard.getPrice()));
				
				int margin = UiUtil.dpToPx(this, 145.0F); 
				// only card types 6 and 7 can be bought in quantity
				if (!"6".equals(memberCard.getMembercard_type()) && !"7".equals(memberCard.getMembercard_type())) {
					// Other card types get a fixed single-card label shifted 145 dp from the left.
					// The steppers are made visible only in the other branch.
					quantityText.setText("1张");
					quantityText.setBackgroundResource(2131165252);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)quantityText.getLayoutParams();
					params.setMargins(margin, 0, 0, 0);
					quantityText.setLayoutParams(params);
				} else {
					increaseButton.setVisibility(View.VISIBLE);
					decreaseButton.setVisibility(View.VISIBLE);
					// The spaces only pad the label; onClick trims them before parsing.
					quantityText.setText("  1  ");					
				}  
				
			}
		}
	}

	

	private void bindViews() {
		nameText = (TextView) findView(R.id.name);
		priceText = (TextView) findView(R.id.price);
		shopNameText = (TextView) findView(R.id.shopname);
		totalPriceText = (TextView) findView(R.id.total_price);
		
		decreaseButton = (TextView) findView(R.id.decrease_bt);
		increaseButton = (TextView) findView(R.id.increase_bt);
		quantityText = (TextView) findView(R.id.quantity_text);
		
		submitButton = (TextView) findView(R.id.btn_pay);
		
		decreaseButton.setOnClickListener(this);
		increaseButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Syncs quantity with the displayed label before acting on the click. For example, the
		// text "  3  " trims to "3" and sets quantity to 3.
		if (("6".equals(memberCard.getMembercard_type()) || "7".equals(memberCard.getMembercard_type())) 
				&& !TextUtils.isEmpty(quantityText.getText().toString())) {
			quantity = Integer.parseInt(quantityText.getText().toString().trim());
		}
		
		switch (id) {
		case R.id.increase_bt:
			if (memberCard != null) {
				quantity ++;
				quantityText.setText("  " + quantity + "  ");
				// The total is the card price times the quantity, rounded by
				// UiUtil.roundToTwoDecimals. For example, a price of "99.9" with quantity 3 gives
				// about 299.7.
				totalPriceText.setText("￥" + UiUtil.roundToTwoDecimals(Double.parseDouble(memberCard.getPrice()) * quantity));	
			}
			break;
		case R.id.decrease_bt:
			// Quantity never drops below 1; a decrease at 1 does nothing.
			if (quantity > 1) {
				quantity --;
				quantityText.setText("  " + quantity + "  ");
				totalPriceText.setText("￥" + UiUtil.roundToTwoDecimals(Double.parseDouble(memberCard.getPrice()) * quantity));
			}
			break;
		case R.id.btn_pay:
			if (memberCard != null) {
				// While a request is in flight, repeated taps only show a toast instead of sending
				// duplicate orders.
				if (canSubmit) {
					UmsAgent.a(this, UmsEventIds.SPORT_CARD_ORDER_SUBMIT);
					submitOrder();
					canSubmit = false;
				} else {
					UiUtil2.showToast(this, "点一次就够，手速不用如此快!");
				}
			}
			break;
		default:
			break;
		}
	}
	
	
	private void submitOrder() {
		// Sends the current user's id, the card id, type and shop code, and the quantity as a
		// string.
		QSportsApi.buyMembercard(this, QSportsApplication.getCurrentUser().getCust_id(), memberCard.getId(), 
				memberCard.getMembercard_type(), quantity + "", memberCard.getShop_code(), new ResultCallback() {
			
			@Override
			public void onSuccess(String result) {
				if (result != null) {
					JSONArray array = JsonParser.parseAnswerArray(result);
					if (array != null && array.length() > 0) {
						try {
							JSONObject obj = array.getJSONObject(0);
							String orderId = obj.optString("order_id");
							String orderNumber = obj.optString("order_number");
							// When flag is "0", the app goes straight to the order detail for the
							// returned id without the payment screen, and submitting is
							// re-enabled. Any other flag passes the card, order id, quantity,
							// order number and scene 7 to PayOrderFormActivity and closes this
							// screen.
							if ("0".equals(obj.optString("flag"))) {
								canSubmit = true;
								AppUtils.openOrderDetail(orderId, SportCardOrderFormConfirmActivity.this);
								return;
							} else {
								Intent intent = new Intent(SportCardOrderFormConfirmActivity.this, PayOrderFormActivity.class);
								intent.putExtra("MEMBER_CARD_ENTITY", memberCard);
								intent.putExtra("order_id", orderId);
								intent.putExtra("num", quantity);
								intent.putExtra("order_number", orderNumber);
								intent.putExtra("scenes", 7);
								startActivity(intent);
								finish();
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}			
				}
				// Reached when the result is null, the array is missing or empty, or reading the
				// first object throws. Submitting is re-enabled and a retry toast is shown.
				canSubmit = true;
				UiUtil2.showToast(SportCardOrderFormConfirmActivity.this, "订单提交失败，请重试");
			}
			
			@Override
			public void onCancel(String result) {
				LogUtil.log("SportCardOrderFormConfirmActivity", result);
				// Cancellation and failure both log the message, re-enable submitting and show the
				// server's text as a toast.
				canSubmit = true;
				UiUtil2.showToast(SportCardOrderFormConfirmActivity.this, result);
			}
			
			@Override
			public void onFailure(String result) {
				LogUtil.log("SportCardOrderFormConfirmActivity", result);
				canSubmit = true;
				UiUtil2.showToast(SportCardOrderFormConfirmActivity.this, result);				
			}
		});
	}

}
