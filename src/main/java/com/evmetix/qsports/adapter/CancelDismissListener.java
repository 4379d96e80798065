/*
 * Dialog button handler that only dismisses the adapter's refund dialog and leaves the order
 * untouched.
 */
package com.evmetix.qsports.adapter;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnClickListener {

	final OrderListAdapter adapter;
	
	CancelDismissListener(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		adapter.refundDialog.dismiss();
	}

}
