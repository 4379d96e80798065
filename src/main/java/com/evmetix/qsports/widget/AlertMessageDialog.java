/*
 * Builds a custom-layout alert dialog whose title and two text-view buttons are found once, at
 * construction, in an inflated layout given a rounded white background. Because the views are held
 * in fields, the chaining setters work before or after display(). display() shows the dialog,
 * installs the inflated view, and sizes the window to two thirds of the screen width, centred
 * horizontally with a 50% dim.
 */
package com.evmetix.qsports.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.util.UiUtil;

/**
 * 公共的对话框类
 */
public class AlertMessageDialog extends AlertDialog {
	private View contentView;
	private TextView negativeButton;
	private TextView positiveButton;
	private TextView titleView;
	private View buttonDivider;

	public AlertMessageDialog(Context context, int theme) {
		super(context, theme);
		init(context, true, null, theme);
	}

	/**
	 * Runs during construction, before any show(), so every view field is set by the time a caller
	 * reaches the setters.
	 */
	private void init(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, int theme) {
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_message_alert, null);
		titleView = (TextView) contentView.findViewById(R.id.textview_dialog_title);
		positiveButton = (TextView) contentView.findViewById(R.id.alertTitle);
		negativeButton = (TextView) contentView.findViewById(R.id.alertTitle2);
		buttonDivider = contentView.findViewById(R.id.button_divider);
		UiUtil.createRoundedBackgroundWithRadius(contentView, context, R.color.white, 10);
	}

	public AlertMessageDialog display(Context context) {
		// The content view is set after show() so that it replaces the layout AlertDialog installs
		// when it is first shown.
		show();
		setContentView(contentView);
		Window dialogWindow = this.getWindow();
		int w = UiUtil.getScreenWidth(context);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.dimAmount = 0.5f; // 背景暗度 0～1
		// Example: if getScreenWidth returns 1080, the width becomes 2 * 1080 / 3 = 720.
		// Multiplying before dividing keeps integer truncation to a single step.
		lp.width = 2 * w / 3;
		dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
		dialogWindow.setAttributes(lp);
		return this;
	}

	public AlertMessageDialog setTitleText(String title) {
		titleView.setText(title);
		return this;
	}

	/**
	 * Only the negative button and its divider are hidden, so the positive button is left as the
	 * single action.
	 */
	public AlertMessageDialog hideButtons() {
		negativeButton.setVisibility(View.GONE);
		buttonDivider.setVisibility(View.GONE);
		return this;
	}

	/**
	 * Null or empty text keeps the label from the layout. The listener is always replaced, so
	 * passing null clears it.
	 */
	public AlertMessageDialog setPositive(String text, android.view.View.OnClickListener l) {
		if (!TextUtils.isEmpty(text)) {
			positiveButton.setText(text);
		}
		positiveButton.setOnClickListener(l);
		return this;
	}

	public AlertMessageDialog setNegative(String text, android.view.View.OnClickListener l) {
		if (!TextUtils.isEmpty(text)) {
			negativeButton.setText(text);
		}

		negativeButton.setOnClickListener(l);
		return this;
	}
}
