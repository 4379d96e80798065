/*
 * Per-thumbnail click handler that opens the image preview at a fixed position over the activity's
 * current list of selected photos.
 */
package com.evmetix.qsports.activity.my;

import android.view.View;

import com.evmetix.qsports.util.AppUtils;

/**
 * Previews the thumbnail at the position captured when it was created.
 */
class TrendPhotoPreviewClickListener implements View.OnClickListener {

	final MyPublishTrendActivity activity;
	/**
	 * Fixed at construction, so a listener made before the selection changes still previews the
	 * old position.
	 */
	private final int photoPosition;
   
   TrendPhotoPreviewClickListener(MyPublishTrendActivity mp,int position) {
	   this.activity = mp;
       photoPosition = position;
   }

   @Override
   public void onClick(View v) {
       AppUtils.startImagePreview(activity,
               photoPosition, true, 2,
               activity.selectedPhotos, 2);
   }
   
}
