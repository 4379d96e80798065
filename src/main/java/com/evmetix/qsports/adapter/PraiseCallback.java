/*
 * Updates one trend row after a like request. On success it turns the heart red, shows the count
 * plus one, and marks the row's slot in agreeCounts so later rebinds keep that state. A failure
 * only shows a toast with the reason.
 */
package com.evmetix.qsports.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp7101802;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;

class PraiseCallback implements ResultCallback {
	final TrendAdapter adapter;

	private final Resp7101802 resp;

	private final int position;
	private final TextView textView;

	PraiseCallback(TrendAdapter adapter, TextView textView,
			Resp7101802 resp, int position) {
		this.adapter = adapter;
		this.textView = textView;
		this.resp = resp;
		this.position = position;
	}

	@Override
	public void onSuccess(String responseString) {
		Drawable drawable = adapter.context.getResources()
				.getDrawable(R.drawable.icon_heart_red);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null,
				null, null);
		textView.setCompoundDrawablePadding(UiUtil.dpToPx(adapter.context, 2.0F));

		// Example: agree_num "4" shows "5", and a missing or empty count shows "1".
		if (resp.getAgree_num() == null
				|| resp.getAgree_num().equals("")) {
			textView.setText("1");
		} else {
			textView.setText(String
					.valueOf(Integer
							.parseInt(resp.getAgree_num()) + 1));
		}
		// A value of 1 makes getView add one to the server count and pick the red heart when the
		// row is bound again.
		adapter.agreeCounts.set(position, 1);
		UiUtil2.showToast(adapter.context, "点赞成功");
	}

	@Override
	public void onFailure(String error) {
		UiUtil2.showToast(adapter.context, "点赞失败" + error);
	}

	@Override
	public void onCancel(String message) {
		UiUtil2.showToast(adapter.context, "点赞失败" + message);
	}
}
