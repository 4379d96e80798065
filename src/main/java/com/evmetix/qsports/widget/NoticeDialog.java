/*
 * Notice dialog inflated from a fixed layout. It has a message framed by prefix and suffix labels,
 * a detail line, a price label and a close icon. Callers wire the price, close and dismiss actions
 * through the setters. setMessage shows the message row, hides the detail line, and resets the
 * price label to the currency sign alone.
 */
package com.evmetix.qsports.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.qsports.R;

/**
 * 通知消息显示
 * 
 * @ClassName: NoticeDialog
 */
public class NoticeDialog extends Dialog {
	private TextView titleView, subtitleView, leftLabel, rightLabel, priceButton;
	private ImageView closeIcon;

	public NoticeDialog(Context context) {
		super(context, R.style.dialog);
		// The view fields are null until initViews runs, so it is called here to make the setters
		// usable straight after construction.
		initViews();
	}

	public void initViews() {
		View view = getLayoutInflater().inflate(R.layout.dialog_notice, null);
		leftLabel = ((TextView) view.findViewById(R.id.tv_prefix));
		titleView = ((TextView) view.findViewById(R.id.tv_notice_content));
		rightLabel = ((TextView) view.findViewById(R.id.tv_postfix));
		subtitleView = ((TextView) view.findViewById(R.id.tv_notice_detail));
		closeIcon = ((ImageView) view.findViewById(R.id.iv_close));
		priceButton = ((TextView) view.findViewById(R.id.tv_price));
		super.setContentView(view);
	}

	public void setPriceClickListener(View.OnClickListener l) {
		priceButton.setOnClickListener(l);
	}

	public void setCloseClickListener(View.OnClickListener l) {
		closeIcon.setOnClickListener(l);
	}

	/**
	 * Delegates to Dialog, so it replaces any dismiss listener set earlier.
	 */
	public void setDismissListener(DialogInterface.OnDismissListener l) {
		super.setOnDismissListener(l);
	}

	public void setMessage(String message) {
		leftLabel.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		rightLabel.setVisibility(View.VISIBLE);

		titleView.setText(message);
		subtitleView.setVisibility(View.GONE);
		priceButton.setText("￥");
	}

}
