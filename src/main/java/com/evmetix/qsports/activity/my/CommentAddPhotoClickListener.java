/*
 * Click listener that reads MyPublishPicActivity's camera flag, photo limit, photoIndex and
 * current selection at click time, so later changes to them are picked up.
 */
package com.evmetix.qsports.activity.my;

import android.view.View;

import com.evmetix.qsports.util.AppUtils;

/**
 * Opens the image selector. It passes the current selection so earlier choices stay checked, and
 * the result comes back with request code 2.
 */
class CommentAddPhotoClickListener implements View.OnClickListener {
	
	final MyPublishPicActivity activity;

	CommentAddPhotoClickListener(MyPublishPicActivity act){
		this.activity = act;
	}
	@Override
	public void onClick(View v) {
		AppUtils.startImageSelector(activity,
				activity.showCamera, activity.maxPhotoCount, activity.photoIndex, activity.selectedPhotos,
				2);
	}
	
}
