/*
 * Confirms a membership card purchase: it shows the card from the intent, lets the user set a
 * count and a mobile number, and submits the order once. For card types "6" and "7", plus and
 * minus buttons adjust count and the total is price times count. Other types show a fixed "1张" and
 * count stays 1. Pay checks the mobile number, calls submitOrder and clears submitting, so repeat
 * taps only get a toast; SportCardOrderCallback handles the reply.
 */
package com.evmetix.qsports.activity.changguan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp8401006;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;

public class SportCardOrderFormConfirmActivity extends BaseActivity implements View.OnClickListener {

	Resp8401006 memberCard;

	private TextView cardNameText;
	private TextView priceText;
	private TextView shopNameText;
	private TextView totalPriceText;
	private EditText mobileEdit;
	private TextView minusButton;
	private TextView plusButton;
	private TextView countText;
	private TextView payButton;

	/**
	 * Number of cards to buy; the minus button stops at 1.
	 */
	int count = 1;
	/**
	 * True while an order may still be sent. It is cleared right after submitOrder, so a second
	 * tap shows a toast instead of ordering twice.
	 */
	boolean submitting = true;
	private RelativeLayout payLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sporttcard_order_form_confirm_activity);
		QSportsApplication.addActivity(this);

		bindData();
	}

	private void bindData() {
		showMessageView("订单确认");
		initOrderButton();
		findViews();

		UiUtil.createStateBackground(this, payButton, 2131165243, 2131165242);
		Intent intent = getIntent();
		if (intent != null) {
			memberCard = (Resp8401006) intent.getSerializableExtra("MEMBER_CARD_ENTITY");
			if (memberCard != null) {
				cardNameText.setText(memberCard.getMembercard_name());
				priceText.setText("￥" + AppUtils.formatPrice(memberCard.getPrice()));
				shopNameText.setText(memberCard.getShop_name());
				totalPriceText.setText("￥" + AppUtils.formatPrice(memberCard.getPrice()));

				mobileEdit.setText(QSportsApplication.getCurrentUser().getMobile());
				// Only types "6" and "7" get count controls; for other types the fixed count text
				// is right-aligned instead.
				if ("6".equals(memberCard.getMembercard_type()) || "7".equals(memberCard.getMembercard_type())) {
					plusButton.setVisibility(View.VISIBLE);
					minusButton.setVisibility(View.VISIBLE);
					countText.setText("1");

					UiUtil.setInsetBackground(this, minusButton, 1, 1, 0, 1);
					UiUtil.setInsetBackground(this, plusButton, 0, 1, 1, 1);
					UiUtil.setInsetBackground(this, countText, 1, 1, 1, 1);
				} else {
					countText.setText("1张");
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) countText.getLayoutParams();
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					countText.setLayoutParams(lp);
				}
			}
		}
	}

	private void findViews() {
		cardNameText = (TextView) findView(R.id.sportcard_listitem_2_name_text);
		priceText = (TextView) findView(R.id.orderform_confirm_price);
		shopNameText = (TextView) findView(R.id.sportcard_detail_shipnamer_text);
		totalPriceText = (TextView) findView(R.id.sportcard_order_getcard_total_price_text);
		mobileEdit = (EditText) findView(R.id.orderform_confirm_mobile_edit);
		minusButton = (TextView) findView(R.id.sportcard_order_getcard_count_minus_btn);
		plusButton = (TextView) findView(R.id.sportcard_order_getcard_count_plus_btn);
		countText = (TextView) findView(R.id.sportcard_order_getcard_count_text);
		payButton = (TextView) findView(R.id.sportcard_order_getcard_topay_btn);
		payLayout = (RelativeLayout) findView(R.id.sportcard_order_getcard_topay_btn_layout);

		minusButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);
		payButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// For types "6" and "7", count is re-read from the displayed number on each click, so the
		// text is the source of truth. Other types show "1张", which is not parsed, so count keeps
		// its value.
		if ("6".equals(memberCard.getMembercard_type()) || "7".equals(memberCard.getMembercard_type())) {
			if (!TextUtils.isEmpty(countText.getText().toString())) {
				count = Integer.parseInt(countText.getText().toString().trim());
			}
		}
		switch (id) {
		case R.id.sportcard_order_getcard_count_plus_btn:
			if (memberCard != null) {
				// Pre-increment shows and prices the new count. At price "12.50", going from 1 to
				// 2 shows 2 and a total of 12.50 × 2 = 25, rounded to two places.
				countText.setText(++count + "");
				totalPriceText.setText("￥" + UiUtil.roundToTwoDecimals(Double.parseDouble(memberCard.getPrice()) * count));
			}
			break;
		case R.id.sportcard_order_getcard_count_minus_btn:
			// Stops at 1, so the count never drops to zero through this button.
			if (count > 1) {
				countText.setText(--count + "");
				totalPriceText.setText("￥" + UiUtil.roundToTwoDecimals(Double.parseDouble(memberCard.getPrice()) * count));
			}
			break;
		case R.id.sportcard_order_getcard_topay_btn_layout:
		case R.id.sportcard_order_getcard_topay_btn:
			// The mobile number is checked first; with a bad number no order is sent and
			// submitting stays set.
			if (AppUtils.isMobileNumber(mobileEdit.getText().toString())) {
				if (memberCard != null) {
					if (submitting) {
						submitOrder();
						submitting = false;
					} else {
						UiUtil2.showToast(this, "点一次就够，手速不用如此快!");
					}
				}
			} else {
				UiUtil2.showToast(this, "手机号不正确!");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the current user's id, the card's id, type and shop code, and the count as a string;
	 * the result goes to SportCardOrderCallback.
	 */
	private void submitOrder() {
		QSportsApi.buyMembercard(this, QSportsApplication.getCurrentUser().getCust_id(), memberCard.getId(), memberCard.getMembercard_type(),
				String.valueOf(count), memberCard.getShop_code(), new SportCardOrderCallback(this));
	}

}
