/*
 * On any broadcast delivered to it, with the intent's action unchecked, resets the fragment to
 * page 1 and reloads its clubs.
 */
package com.evmetix.qsports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the club list from page 1 when a club changes ("UPDATE_SPORTS_CLUB").
 */
class ClubUpdateReceiver extends BroadcastReceiver {

	final SportsClubFragment fragment;

	ClubUpdateReceiver(SportsClubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.pageNo = 1;
		fragment.loadClubs();
	}
}
