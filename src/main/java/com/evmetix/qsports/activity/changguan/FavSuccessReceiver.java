/*
 * Relays the "query_fav_success" broadcast to the detail activity, which re-runs checkFavorite;
 * broadcasts with any other action are ignored.
 */
package com.evmetix.qsports.activity.changguan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FavSuccessReceiver extends BroadcastReceiver {

	final ChangGuanDetailActivity activity;

	FavSuccessReceiver(ChangGuanDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("query_fav_success".equals(action)) {// 收藏成功
			activity.checkFavorite();
		}
	}
}
