/*
 * Two-button confirmation dialog inflated from a fixed layout with a title, a message, and left
 * and right buttons. The five-argument constructor fills the texts at once and hides the title
 * when it is null or empty. The theme constructor starts with the title and both buttons hidden,
 * and the chaining setters reveal each button as it gets its text and listener. Neither
 * constructor sets click listeners.
 */
package com.evmetix.qsports.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmetix.qsports.R;

/**
 * 确认对话框
 */
public class ConfirmDialog extends Dialog {
	private TextView titleView;
	private TextView messageView;
	private Button leftButton;
	private Button rightButton;

	public ConfirmDialog(Context context, String title, String message, String left, String right) {
		super(context, R.style.dialog);
		// initViews must run first, because every setter and the lines below dereference the view
		// fields it assigns.
		initViews();

		if (title != null && !"".equals(title)) {
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}
		messageView.setText(message);
		leftButton.setText(left);
		rightButton.setText(right);

	}

	/**
	 * Builder form: no title, the buttons show only once their setter is called.
	 */
	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
		initViews();
		titleView.setVisibility(View.GONE);
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
	}

	/**
	 * Calling this again inflates a new layout and replaces the content view, which drops any
	 * texts and listeners already set.
	 */
	public void initViews() {
		View view = getLayoutInflater().inflate(R.layout.dialog_confirm, null);
		titleView = ((TextView) view.findViewById(R.id.dialog_title));
		messageView = ((TextView) view.findViewById(R.id.dialog_message));
		leftButton = ((Button) view.findViewById(R.id.dialog_left_button));
		rightButton = ((Button) view.findViewById(R.id.dialog_right_button));
		super.setContentView(view);
	}

	/**
	 * This changes only the listener and not the visibility, so in the theme form the button stays
	 * hidden until setPositiveButton is called.
	 */
	public void setRightClickListener(View.OnClickListener l) {
		rightButton.setOnClickListener(l);
	}

	public void setLeftClickListener(View.OnClickListener l) {
		leftButton.setOnClickListener(l);
	}

	public ConfirmDialog setMessage(String message) {
		messageView.setText(message);
		return this;
	}

	public ConfirmDialog setNegativeButton(String text, View.OnClickListener l) {
		leftButton.setText(text);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(l);
		return this;
	}

	public ConfirmDialog setPositiveButton(String text, View.OnClickListener l) {
		rightButton.setText(text);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(l);
		return this;
	}
}
