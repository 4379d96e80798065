/*
 * Dialog button handler that closes the refund dialog, then submits a refund for the order it was
 * built with.
 */
package com.evmetix.qsports.adapter;

import android.content.DialogInterface;

import com.evmetix.qsports.entities.Resp8601104;

class ConfirmRefundListener implements DialogInterface.OnClickListener {

	private final Resp8601104 resp;
	final OrderListAdapter adapter;
	
	ConfirmRefundListener(OrderListAdapter adapter, Resp8601104 resp) {
		this.adapter = adapter;
		this.resp = resp;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		adapter.refundDialog.dismiss();
		adapter.requestRefund(resp);
	}

}
