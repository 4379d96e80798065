/*
 * Click listener tied to one thumbnail position that opens the preview over
 * activity.selectedPhotos, which it reads at click time; the result returns with request code 2.
 */
package com.evmetix.qsports.activity.my;

import android.view.View;

import com.evmetix.qsports.util.AppUtils;

 /**
  * Opens a preview of the tapped thumbnail, starting at the position it was built with.
  */
 class CommentPhotoPreviewClickListener implements View.OnClickListener {

    /**
     * Fixed at construction, so the listener must be rebuilt if the thumbnails shift.
     */
    private final int photoPosition;
	final MyPublishPicActivity activity;
	

    CommentPhotoPreviewClickListener(MyPublishPicActivity  act, int position) {
    	activity = act;
        photoPosition = position;
    }

    @Override
    public void onClick(View v) {
        AppUtils.startImagePreview(activity, photoPosition,
                true, 2, 
                activity.selectedPhotos, 2);
    }
}
