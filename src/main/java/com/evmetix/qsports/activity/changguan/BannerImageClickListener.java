/*
 * Opens the image preview at the tapped banner, reading the position from the view's tag and the
 * URL list from the adapter's activity.
 */
package com.evmetix.qsports.activity.changguan;

import android.view.View;

import com.evmetix.qsports.util.AppUtils;

class BannerImageClickListener implements View.OnClickListener {
	final ChangGuanImagePagerAdapter adapter;

	BannerImageClickListener(ChangGuanImagePagerAdapter activity) {
		adapter = activity;
	}

	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag();
		AppUtils.startImagePreview(adapter.activity, position, false, 1, adapter.activity.bannerUrls, 0);
	}
}
