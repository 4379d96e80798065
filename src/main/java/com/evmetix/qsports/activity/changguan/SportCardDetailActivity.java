/*
 * Shows one membership card passed in the intent under "MEMBER_CARD_ENTITY" and lets the user go
 * on to buy it. bindData fills the text views from the card and greys the buy button when sell_num
 * is "0" or empty. onClick checks the same condition before doing anything, then either opens
 * SportCardOrderFormConfirmActivity with the card or calls openIfLoggedIn with LoginActivity. A
 * result with request code 200 and result code 20 also opens the confirm screen.
 */
package com.evmetix.qsports.activity.changguan;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.login.LoginActivity;
import com.evmetix.qsports.entities.Resp8401006;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil;

/**
 * 运动卡详情
 */
public class SportCardDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView priceText;
	private TextView shopNameText;
	private TextView cardNameText;
	private TextView validityText;
	private ImageView cardImage;
	private TextView buyButton;
	private TextView limitNoteText;
	private TextView expireText;
	private TextView labelText;
	/**
	 * The card that is shown and passed on to the confirm screen; null when the intent carries
	 * none.
	 */
	private Resp8401006 memberCard;
	private TextView cardInfoText;
	private TextView originalPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_card_detail_activity);
		QSportsApplication.addActivity(this);

		findViews();
		bindData();
	}

	private void bindData() {
		showMessageView("会员卡详情");
		Intent intent = getIntent();
		if (intent != null) {
			memberCard = (Resp8401006) intent.getSerializableExtra("MEMBER_CARD_ENTITY");
		}
		// With no card in the intent, every view keeps its layout text and the buy button keeps
		// its normal background, but onClick still does nothing.
		if (memberCard != null) {
			shopNameText.setText(memberCard.getShop_name());

			priceText.setText("￥" + AppUtils.formatPrice(memberCard.getPrice()));
			cardNameText.setText(memberCard.getMembercard_name());
			limitNoteText.setText("仅限本场馆(" + memberCard.getShop_name() + ")使用");
			cardInfoText.setText(memberCard.getMembercard_info());
			expireText.setText(memberCard.getExpire_time());
			// The disabled background is only visual; the buy click re-checks sell_num itself.
			if (("0".equals(memberCard.getSell_num()) || TextUtils.isEmpty(memberCard.getSell_num()))) {
				buyButton.setBackgroundResource(R.drawable.pw_ok_disable_selector);
			}
		}
	}

	private void findViews() {
		shopNameText = (TextView) findView(R.id.sportcard_detail_shipnamer_text);
		cardNameText = (TextView) findView(R.id.sportcard_listitem_2_name_text);
		buyButton = (TextView) findViewById(R.id.sportcard_listitem_to_buy_btn);
		originalPrice = (TextView) findViewById(R.id.sportcard_listitem_buyprice_text);
		priceText = (TextView) findViewById(R.id.sportcard_listitem_price_text);
		validityText = (TextView) findViewById(R.id.sportcard_detail_validity_text);
		cardImage = (ImageView) findViewById(R.id.sportcard_listitem_2_card_image);
		limitNoteText = (TextView) findView(R.id.sportcard_detail_limit_note_text);
		expireText = (TextView) findView(R.id.sportcard_detail_expire_text);
		labelText = (TextView) findView(R.id.sportcard_detail_label_text);
		cardInfoText = (TextView) findView(R.id.sportcard_detail_info_text);

		UiUtil.createStateBackground(this, buyButton, 2131165311, 2131165312);
		buyButton.setOnClickListener(this);

		originalPrice.getPaint().setAntiAlias(true);
		// Draws originalPrice struck through.
		originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.sportcard_listitem_to_buy_btn:
			// Cards with sell_num "0", empty or null cannot be bought, and the tap is silently
			// ignored.
			if (memberCard != null && !"0".equals(memberCard.getSell_num())
					&& !TextUtils.isEmpty(memberCard.getSell_num())) {
				if (QSportsApplication.refreshRequired) {
					Intent intent = new Intent(this, SportCardOrderFormConfirmActivity.class);
					intent.putExtra("MEMBER_CARD_ENTITY", memberCard);
					startActivity(intent);
				} else {
					openIfLoggedIn(this, LoginActivity.class);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 200 with result code 20 leads straight on to the confirm screen. The card
		// extra is added only when a card was loaded, so the confirm screen may receive none.
		if (200 == requestCode && resultCode == 20) {
			Intent intent = new Intent(this, SportCardOrderFormConfirmActivity.class);
			if (memberCard != null)
				intent.putExtra("MEMBER_CARD_ENTITY", memberCard);

			startActivity(intent);
		}
	}

}
