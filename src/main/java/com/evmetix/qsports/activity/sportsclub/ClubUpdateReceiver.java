/*
 * Holds the owning activity and, on any broadcast it receives, calls its two loaders in turn,
 * passing an empty string to loadMembers.
 */
package com.evmetix.qsports.activity.sportsclub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the club's info and members when the club changes ("UPDATE_SPORTS_CLUB").
 */
class ClubUpdateReceiver extends BroadcastReceiver {

	final SportsMyClubNewActivity activity;

	ClubUpdateReceiver(SportsMyClubNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadClubInfo();
		activity.loadMembers("");
	}
}
