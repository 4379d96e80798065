/*
 * Builds a dialog entirely in code. It is a vertical, centred panel with a white rounded
 * background and 15 dp padding, holding a centred message above a single button. The button has no
 * behaviour until a listener is attached through setOnButtonClickListener; subclasses use that to
 * give the button its meaning.
 */
package com.evmetix.qsports.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.util.UiUtil;

/**
 * 提示对话框：一行提示文字和一个按钮。
 */
public class TipDialog extends Dialog {
	/**
	 * Kept as a field so that a click listener can be attached after construction.
	 */
	private Button button;

	public TipDialog(Context context, String message, String buttonText) {
		super(context, R.style.dialog);
		int padding = UiUtil.dpToPx(context, 15);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// The same padding goes on all four sides; dpToPx turns 15 dp into pixels for the device's
		// density.
		layout.setPadding(padding, padding, padding, padding);
		UiUtil.createRoundedBackgroundWithRadius(layout, context, R.color.white, 10);
		TextView messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		messageView.setText(message);
		layout.addView(messageView);
		button = new Button(context);
		button.setText(buttonText);
		layout.addView(button);
		setContentView(layout);
	}

	public void setOnButtonClickListener(View.OnClickListener l) {
		button.setOnClickListener(l);
	}
}
