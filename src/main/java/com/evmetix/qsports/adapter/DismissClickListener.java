/*
 * Click handler that closes the dialog it was built with on each click, and keeps a reference to
 * the member card adapter.
 */
package com.evmetix.qsports.adapter;

import android.view.View;

import com.evmetix.qsports.widget.AlertMessageDialog;

class DismissClickListener implements View.OnClickListener {

	final MemberCardAdapter adapter;
	private final AlertMessageDialog dialog;

	 DismissClickListener(MemberCardAdapter adapter, AlertMessageDialog dialog)
	{
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
