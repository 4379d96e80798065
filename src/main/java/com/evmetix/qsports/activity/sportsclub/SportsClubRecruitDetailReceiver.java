/*
 * Reloads the recruit detail on the owning activity each time any broadcast it is registered for
 * arrives, whatever the intent carries.
 */
package com.evmetix.qsports.activity.sportsclub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SportsClubRecruitDetailReceiver extends BroadcastReceiver{

	final SportsClubRecruitDetailActivity activity;
	
	
	SportsClubRecruitDetailReceiver(SportsClubRecruitDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadRecruitDetail();
	}

}
