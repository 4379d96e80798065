/*
 * On a change_userinfo broadcast with a region selected, reloads a SportsFragment's visible tab
 * from page 1 and sets its adapter again. The hidden tab is flagged so it loads when next shown,
 * and other actions are ignored.
 */
package com.evmetix.qsports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmetix.qsports.QSportsApplication;

class UserInfoChangeReceiver extends BroadcastReceiver {

	final SportsFragment father;

	UserInfoChangeReceiver(SportsFragment father) {
		this.father = father;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("change_userinfo".equals(intent.getAction())) {
			// The region check guards loadActiveList, which reads the selected region's code.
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
}
