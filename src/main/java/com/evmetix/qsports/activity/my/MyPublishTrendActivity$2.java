package com.evmetix.qsports.activity.my;

import android.view.View;

import com.evmetix.qsports.util.AppUtils;

/**
 * Previews the thumbnail at the position captured when it was created.
 */
class MyPublishTrendActivity$2 implements View.OnClickListener {

	final MyPublishTrendActivity activity;
	private final int photoPosition;
   
   MyPublishTrendActivity$2(MyPublishTrendActivity mp,int position) {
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
