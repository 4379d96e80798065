/*
 * Receiver that holds its MyOrderActivity; on any broadcast, it resets pageNo to 1 and reloads the
 * orders with the activity's current tradeType and orderState filters.
 */
package com.evmetix.qsports.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the order list from page 1 when an order changes ("UpdateUI").
 */
class MyOrderRefreshReceiver extends BroadcastReceiver {

	final MyOrderActivity activity;

	MyOrderRefreshReceiver(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.pageNo = 1;
		activity.loadOrders(activity.pageNo, activity.tradeType, activity.orderState);
	}
}
