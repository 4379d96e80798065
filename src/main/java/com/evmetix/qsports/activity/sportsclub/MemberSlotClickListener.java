/*
 * Click handler that uses the detail activity only as the Intent's context and to start the next
 * screen, and passes no data from the clicked slot.
 */
package com.evmetix.qsports.activity.sportsclub;

import android.content.Intent;
import android.view.View;

/**
 * Click on a member slot: starts SportsApplicationUserActivity with no extras.
 */
class MemberSlotClickListener implements View.OnClickListener {

	final SportsActivityDetailActivity activity;

	MemberSlotClickListener(SportsActivityDetailActivity sportsactivitydetailactivity) {
		activity = sportsactivitydetailactivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				SportsApplicationUserActivity.class);
		activity.startActivity(intent);
	}
}
