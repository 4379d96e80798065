/*
 * A dialog whose content is a centred vertical column built in the constructor on a white rounded
 * background. From top to bottom it holds a title, a message, a hidden tip, hidden share text, the
 * main button, a hidden claim button and a hidden record link. The fluent setters change text,
 * visibility or listeners and return this, so they chain before or after build(). build() attaches
 * the column with setContentView. show(Activity) skips showing while that activity is finishing.
 */
package com.evmetix.qsports.widget;

import android.app.Activity;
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
 * 刮奖结果对话框：标题、内容、主按钮，可选的提示、分享提示、领奖按钮和中奖记录入口。
 * 各 setter 可链式调用，build() 后 show(Activity)。
 */
public class PrizeDialog extends Dialog {
	private TextView titleView;
	private TextView messageView;
	private TextView tipView;
	private TextView shareView;
	private Button primaryButton;
	private Button claimButton;
	private TextView recordView;
	/**
	 * Root column that every child is added to, so it is assigned before any addText call.
	 */
	private LinearLayout layout;

	public PrizeDialog(Context context, int theme) {
		super(context, theme);
		int padding = UiUtil.dpToPx(context, 15);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setPadding(padding, padding, padding, padding);
		UiUtil.createRoundedBackgroundWithRadius(layout, context, R.color.white, 10);
		titleView = addText(context, 20);
		messageView = addText(context, 16);
		tipView = addText(context, 13);
		tipView.setVisibility(View.GONE);
		shareView = addText(context, 13);
		shareView.setText("分享给好友，一起来刮奖");
		shareView.setVisibility(View.GONE);
		// Always visible; with no listener set through setPrimaryListener, tapping it does
		// nothing.
		primaryButton = new Button(context);
		layout.addView(primaryButton);
		claimButton = new Button(context);
		claimButton.setText("领取奖品");
		claimButton.setVisibility(View.GONE);
		layout.addView(claimButton);
		recordView = addText(context, 13);
		recordView.setText("查看中奖记录");
		recordView.setVisibility(View.GONE);
	}

	private TextView addText(Context context, int sizeSp) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		// The one-argument setTextSize takes scaled sp units.
		view.setTextSize(sizeSp);
		layout.addView(view);
		return view;
	}

	public PrizeDialog setTip(boolean visible, String tip) {
		// The text is set even when hidden, so the tip is ready if it is shown later.
		tipView.setText(tip);
		tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	/**
	 * primaryText is the text of the main button.
	 */
	public PrizeDialog setContent(String title, String primaryText, String message) {
		titleView.setText(title);
		primaryButton.setText(primaryText);
		messageView.setText(message);
		return this;
	}

	public PrizeDialog setShareVisible(boolean visible) {
		shareView.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public PrizeDialog setClaimVisible(boolean visible) {
		claimButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public PrizeDialog setClaimListener(View.OnClickListener l) {
		claimButton.setOnClickListener(l);
		return this;
	}

	public PrizeDialog setRecordVisible(boolean visible) {
		recordView.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public PrizeDialog setRecordListener(View.OnClickListener l) {
		recordView.setOnClickListener(l);
		return this;
	}

	public PrizeDialog setPrimaryListener(View.OnClickListener l) {
		primaryButton.setOnClickListener(l);
		return this;
	}

	public PrizeDialog build() {
		// Until this runs the dialog has no content view, so build() belongs before show.
		setContentView(layout);
		return this;
	}

	/**
	 * Shows the dialog unless the activity is closing.
	 */
	public void show(Activity activity) {
		// A finishing activity gets no dialog; the built dialog is simply not shown.
		if (!activity.isFinishing()) {
			show();
		}
	}
}
