/*
 * Item click handler for the entry list. The position picks the entry from the activity's items,
 * and that entry is sent as the "item" extra along with a myyyyd_state tag of either myyyd_create
 * or myyyd_normal.
 */
package com.evmetix.qsports.activity.sportsclub;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.entities.Resp8301004;

/**
 * Opens the detail screen for a tapped entry, telling it whether the current user created the
 * entry.
 */
class SportsActivityItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Kept as a field but used only within a single onItemClick call, and overwritten on every
	 * tap.
	 */
	private String stateTag;

	final SportsActivityActivity activity;

	private Intent intent;

	SportsActivityItemClickListener(SportsActivityActivity sportsactivityactivity) {
		activity = sportsactivityactivity;
		// One Intent is reused for every tap, and each tap overwrites both extras before starting
		// the activity.
		intent = new Intent(sportsactivityactivity, SportsYYDDetailActivity.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		// The position indexes items directly, so the list must match the adapter's order.
		Resp8301004 item = activity.items.get(position);
		intent.putExtra("item", item);

		// Compares the entry creator with the logged-in user; a null creator id throws here.
		if (item.getCust_id().equals(
				QSportsApplication.getCurrentUser().getCust_id())) {
			stateTag = "myyyd_create";
		} else {
			stateTag = "myyyd_normal";
		}
		// 正常状态下传递不同参数
		intent.putExtra("myyyyd_state", stateTag);
		activity.startActivity(intent);
	}
}
