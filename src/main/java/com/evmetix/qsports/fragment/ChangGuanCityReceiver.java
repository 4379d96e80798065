/*
 * Resets a ChangGuanFragment's two paged stadium lists when the selected city changes or a
 * location fix succeeds. Both cases clear the hot and nearby lists, set both pages back to 1,
 * redraw both adapters so the lists show empty, and select the hot tab. Only a city change also
 * calls loadRegionInfo to fetch data for the new region.
 */
package com.evmetix.qsports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.util.LogUtil;

class ChangGuanCityReceiver extends BroadcastReceiver {

	final ChangGuanFragment father;

	ChangGuanCityReceiver(ChangGuanFragment father) {
		this.father = father;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("qsport_city_change".equals(intent.getAction())) {
			// A city change is ignored unless a region is selected, because both the log line and
			// the reload read that region.
			if (QSportsApplication.getInstance().getSelectedRegion() != null) {
				LogUtil.log(
						"citylog",
						"change city = "
								+ QSportsApplication.getInstance()
										.getSelectedRegion().getRegionname()
								+ QSportsApplication.getInstance()
										.getSelectedRegion().getRegion_code());
				father.hotPage = 1;
				father.nearbyPage = 1;
				father.hotStadiums.clear();
				father.nearbyStadiums.clear();
				father.hotAdapter.notifyDataSetChanged();
				father.nearbyAdapter.notifyDataSetChanged();
				father.selectHotTab();
				father.loadRegionInfo();
			}
		} else if ("location_success".equals(intent.getAction())) {
			father.hotPage = 1;
			father.nearbyPage = 1;
			father.hotStadiums.clear();
			father.nearbyStadiums.clear();
			father.hotAdapter.notifyDataSetChanged();
			father.nearbyAdapter.notifyDataSetChanged();
			father.selectHotTab();

		}
	}
}
