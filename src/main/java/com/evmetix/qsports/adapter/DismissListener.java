/*
 * Dialog button handler that only dismisses the adapter's cancel dialog, without sending any
 * request.
 */
package com.evmetix.qsports.adapter;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

	final OrderListAdapter adapter;
	
	DismissListener(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		adapter.cancelDialog.dismiss();
	}
}
