/*
 * Looks up the tapped row in the activity's shared adapter and starts ChangGuanDetailActivity with
 * that entity under the extra key stadium, the key the detail screen must read.
 */
package com.evmetix.qsports.activity.changguan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evmetix.qsports.entities.StadiumEntity;

/**
 * Opens the detail screen for the tapped stadium.
 */
class FreeStadiumItemClickListener implements AdapterView.OnItemClickListener {

	final FreeChangguanListActivity activity;

	FreeStadiumItemClickListener(FreeChangguanListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used directly as an index into the adapter.
		StadiumEntity stadiumEntity = (StadiumEntity) activity.adapter.getItem(position);
		Intent intent = new Intent(activity, ChangGuanDetailActivity.class);
		// The entity is passed as an extra, so StadiumEntity must be Parcelable or Serializable.
		intent.putExtra("stadium", stadiumEntity);
		// Started from the activity rather than a plain context, so no new-task flag is needed and
		// the list stays beneath the detail screen.
		activity.startActivity(intent);
	}
}
