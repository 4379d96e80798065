/*
 * Drops one entry from the activity's applications, picked by the int "club" extra (0 if the extra
 * is absent), and redraws the list through the activity's adapter.
 */
package com.evmetix.qsports.activity.sportsclub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SportsApplyReceiver extends BroadcastReceiver{
	
	final SportsApplyActivity activity;
	
	
	SportsApplyReceiver(SportsApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int viewedTag = intent.getIntExtra("club", 0);
		activity.applications.remove(viewedTag);
		activity.adapter.notifyDataSetChanged();
	}

}
