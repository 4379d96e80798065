/*
 * One receiver serves three actions and dispatches on the exact action string; any other action is
 * ignored.
 */
package com.evmetix.qsports;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 主界面的城市、网络和红包广播：城市变化时更新城市名，网络恢复时自动登录，收到红包时弹出红包框
 */
class MainCityReceiver extends BroadcastReceiver {
	private final MainActivity mainActivity;

	MainCityReceiver(MainActivity activity) {
		this.mainActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("qsport_city_change".equals(action)) {
			String name = QSportsApplication.getCurrentRegion().getRegionname();
			if (name != null) {
				// Names longer than two characters are cut to their first two, so a
				// three-character name shows two; a null name leaves the current text in place.
				mainActivity.cityText.setText(name.length() > 2 ? name.subSequence(0, 2) : name);
			}
		} else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
			mainActivity.autoLogin();
		} else if ("show_red_packets_action".equals(action)) {
			mainActivity.showBalanceDialog();
		}
	}
}
