/*
 * Dialog button handler that sends a cancel request for its order, then dismisses the adapter's
 * cancel dialog.
 */
package com.evmetix.qsports.adapter;

import android.content.DialogInterface;

import com.evmetix.qsports.entities.Resp8601104;

class RefundDialogListener implements DialogInterface.OnClickListener {
	private final Resp8601104 resp;
	final OrderListAdapter adapter;
	
	RefundDialogListener(OrderListAdapter adapter, Resp8601104 resp) {
		this.adapter = adapter;
		this.resp = resp;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		adapter.requestCancel(resp);
		adapter.cancelDialog.dismiss();
	}
}
