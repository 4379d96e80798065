/*
 * Shows one match's detail: a row of 15 empty member slots and a submit button that opens
 * SportCardOrderFormConfirmActivity. initGrid must run before setListeners, because it looks up
 * the submit button.
 */
package com.evmetix.qsports.activity.sportsclub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.changguan.SportCardOrderFormConfirmActivity;

/**
 * 约战详细
 */
public class SportsActivityDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout gridLayout;

	private TextView submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_activity_detail);

		initGrid();
		setListeners();
	}

	private void initGrid() {
		gridLayout = (LinearLayout) findViewById(R.id.member_grid_layout);
		// The slot count is fixed at 15, and each slot gets its own MemberSlotClickListener
		// holding this activity.
		for (int i = 0; i < 15; i++) {
			TextView memberView = new TextView(this);
			memberView
					.setBackgroundResource(R.drawable.sportsclub_memberadd_img);
			memberView.setOnClickListener(new MemberSlotClickListener(this));
			gridLayout.addView(memberView);
		}

		submitButton = (TextView) findViewById(R.id.sports_activity_product_btn);
	}

	private void setListeners() {
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sports_activity_product_btn:
			// No extras are passed, so the confirm screen gets nothing about this match.
			Intent intent2 = new Intent(this,SportCardOrderFormConfirmActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
}
