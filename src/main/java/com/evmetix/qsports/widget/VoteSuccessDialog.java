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
 * 最后一票投出后的对话框，可去关注。
 */
public class VoteSuccessDialog extends Dialog {
	private Button followButton;

	public VoteSuccessDialog(Context context) {
		super(context, R.style.dialog);
		int padding = UiUtil.dpToPx(context, 15);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		UiUtil.createRoundedBackgroundWithRadius(layout, context, R.color.white, 10);
		TextView messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		messageView.setText("投票成功！您的投票次数已用完，关注我们获取更多活动");
		layout.addView(messageView);
		followButton = new Button(context);
		followButton.setText("去关注");
		layout.addView(followButton);
		setContentView(layout);
	}

	/**
	 * The follow button runs the listener and closes the dialog.
	 */
	public void setFollowListener(final View.OnClickListener l) {
		followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				l.onClick(v);
			}
		});
	}
}
