/*
 * Click handler that hands the publishing activity's current camera flag, photo limit, photo index
 * and selected photos to the image selector.
 */
package com.evmetix.qsports.activity.my;

import android.view.View;

import com.evmetix.qsports.util.AppUtils;

/**
 * Opens the image selector with the current selection; the result is handled under request code 2.
 */
class TrendAddPhotoClickListener implements View.OnClickListener {

	/**
	 * Every value is read from the activity at tap time, so changes to the selection between taps
	 * are picked up.
	 */
	final  MyPublishTrendActivity activity;
	TrendAddPhotoClickListener(MyPublishTrendActivity mp){
		this.activity = mp;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.startImageSelector(activity,
				activity.showCamera, activity.maxPhotoCount, activity.photoIndex, activity.selectedPhotos,
				2);
	}

		
}
