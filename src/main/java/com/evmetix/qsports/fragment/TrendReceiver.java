/*
 * Broadcast receiver tied to one SportsTrendFragment: on any intent it sets that fragment's pageNo
 * back to 1 before calling loadTrends, so the load starts over.
 */
package com.evmetix.qsports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the trend list from page 1 ("UPDATE_SPORTS_TREND", "QUERY_FOLLOWER_SUCCESSFUL").
 */
class TrendReceiver extends BroadcastReceiver {

	final SportsTrendFragment fragment;

	TrendReceiver(SportsTrendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.pageNo = 1;
		fragment.loadTrends();
	}
}
