/*
 * Refreshes a SportsFragment on each broadcast it gets, without checking the action, when a region
 * is selected. The visible tab restarts at page 1, has its adapter set again and reloads. The
 * hidden tab is flagged so it loads the next time it is shown.
 */
package com.evmetix.qsports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmetix.qsports.QSportsApplication;

class CityChangeReceiver extends BroadcastReceiver {

	final SportsFragment father;

	CityChangeReceiver(SportsFragment father) {
		this.father = father;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (QSportsApplication.getInstance().getSelectedRegion() != null) {

			if (father.tabCode.equals("4")) {
				father.activePage = 1;
				father.listView.setAdapter(father.activeAdapter);
				father.loadActiveList();
				father.myNeedsLoad = true;
			} else {
				father.myPage = 1;
				father.listView.setAdapter(father.myAdapter);
				father.loadMyList();
				father.activeNeedsLoad = true;
			}

		}
	}
}
