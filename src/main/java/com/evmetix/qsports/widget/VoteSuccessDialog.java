/*
 * A TipDialog with a fixed message and button text. Once a listener is set, its button first
 * closes the dialog and then runs that listener.
 */
package com.evmetix.qsports.widget;

import android.content.Context;
import android.view.View;

/**
 * 最后一票投出后的对话框，可去关注。
 */
public class VoteSuccessDialog extends TipDialog {

	public VoteSuccessDialog(Context context) {
		super(context, "投票成功！您的投票次数已用完，关注我们获取更多活动", "去关注");
	}

	/**
	 * The follow button runs the listener and closes the dialog.
	 */
	public void setFollowListener(final View.OnClickListener l) {
		setOnButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the caller's listener runs, so the listener may
				// open another screen or dialog without this one still showing.
				dismiss();
				l.onClick(v);
			}
		});
	}
}
