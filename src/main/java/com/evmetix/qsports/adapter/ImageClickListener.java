/*
 * Opens the image preview at the tapped image's index over the row's full URL list, passing the
 * adapter's limit.
 */
package com.evmetix.qsports.adapter;

import android.app.Activity;
import android.view.View;

import com.evmetix.qsports.util.AppUtils;

import java.util.ArrayList;

class ImageClickListener implements
		android.view.View.OnClickListener {
	private final ArrayList list;
	private final int position;
	final TrendAdapter adapter;

	ImageClickListener(TrendAdapter adapter, int position, ArrayList list) {
		this.adapter = adapter;
		this.position = position;
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		// The context is cast to Activity, so the adapter must be built with an Activity context.
		AppUtils.startImagePreview((Activity) adapter.context,
				position, false,
				1, list, adapter.limit);
	}
}
