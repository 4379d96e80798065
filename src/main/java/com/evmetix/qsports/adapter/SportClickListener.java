/*
 * Opens the venue list screen for the sport in one grid cell, reading the sport id from the
 * adapter's sportTypes at the captured position. For example, position 7 maps to id 0 and also
 * adds the "other" extra, while position 0 sends only sport_type 4.
 */
package com.evmetix.qsports.adapter;

import android.content.Intent;
import android.view.View;

import com.evmetix.qsports.activity.changguan.ChangguanListActivity;

class SportClickListener implements View.OnClickListener {
	final SportGridAdapter adapter;
	private final int position;

	SportClickListener(SportGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ChangguanListActivity.class);
		// 其它
		if (adapter.sportTypes[position] == 0) {
			intent.putExtra("other", "other");
		}
		// 传递运动类型
		intent.putExtra("sport_type", adapter.sportTypes[position]);
		adapter.context.startActivity(intent);
	}
}
