/*
 * On a broadcast, reloads whichever list the activity is showing, recruit or club. It resets that
 * list's page to 1, puts its adapter back on the list view, requests the list again and marks the
 * next load as a first load.
 */
package com.evmetix.qsports.activity.sportsclub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SportsClubReceiver extends BroadcastReceiver{

	final SportsClubActivity activity;
	
	
	SportsClubReceiver(SportsClubActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(activity.isRecruitMode){
			activity.recruitPage=1;
			activity.listView.setAdapter(activity.recruitAdapter);
			activity.requestRecruitList();
			activity.recruitFirstLoad=true;
		}else{
			activity.clubPage=1;
			activity.listView.setAdapter(activity.clubAdapter);
			activity.requestClubList();
			activity.clubFirstLoad=true;
		}
		
	}

}
