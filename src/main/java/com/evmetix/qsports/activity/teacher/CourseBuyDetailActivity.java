/*
 * Purchase step for a course. The buy button first dims the window to half alpha and then shows a
 * payment popup at the bottom of the screen. The popup's dismiss listener restores full alpha
 * however it is closed. Its pay-now button opens ClassOrderFormActivity with a copy of the intent
 * this screen received, so the course extras carry on to the order form.
 */
package com.evmetix.qsports.activity.teacher;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;

public class CourseBuyDetailActivity extends BaseActivity {

	private Button buyButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_buy_detail);
		buyButton = (Button) findViewById(R.id.buyButton);
		buyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setBackgroundAlpha(0.5f);
				showBuyPopup();
			}
		});
	}

	/*
	 * 购买课程
	 */
	final void showBuyPopup() {
		View popupView = LayoutInflater.from(this).inflate(R.layout.order_pay, null);
		Button button = (Button) popupView.findViewById(R.id.paynow);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Copying getIntent() keeps its extras; setClass then only swaps the target
				// screen.
				Intent intent = new Intent(getIntent());
				intent.setClass(CourseBuyDetailActivity.this, ClassOrderFormActivity.class);
				startActivity(intent);
			}
		});
		// Full width, 900 pixels tall; the last argument makes the popup focusable so it takes key
		// and touch input.
		PopupWindow mPopWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, 900, true);
		mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mPopWindow.setAnimationStyle(R.anim.photopopwindow);
		mPopWindow.setTouchable(true);
		mPopWindow.setFocusable(true);
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Undoes the 0.5 dimming set in the buy button's click handler.
				setBackgroundAlpha(1f);
			}
		});
		mPopWindow.update();
		View parentView = (View) findViewById(R.id.top_layout);
		// top_layout serves only as the anchor that supplies the window; Gravity.BOTTOM with zero
		// offsets pins the popup to the bottom edge.
		mPopWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		// Window alpha applies to the whole activity window, so 0.5 shows it at half opacity
		// behind the popup.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
}
