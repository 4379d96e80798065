/*
 * Opens the trend detail screen for one row and passes that row's item as the "item" extra.
 */
package com.evmetix.qsports.adapter;

import android.content.Intent;
import android.view.View;

import com.evmetix.qsports.activity.my.MyTrendDetailActivity;
import com.evmetix.qsports.entities.Resp7101802;

class ItemClickListener implements android.view.View.OnClickListener {
	private final Resp7101802 item;
	final TrendAdapter adapter;

	ItemClickListener(TrendAdapter adapter, Resp7101802 item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, MyTrendDetailActivity.class);
		// This putExtra overload compiles only if Resp7101802 is Serializable or Parcelable.
		intent.putExtra("item", item);
		adapter.context.startActivity(intent);
	}
}
