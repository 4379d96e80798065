/*
 * Links the upload step to the publish step. Once every photo has a URL, it stores the joined list
 * and the count on the activity and then calls submitTrend.
 */
package com.evmetix.qsports.activity.my;

import api.UploadCallback;

import java.util.List;

/**
 * Upload callback. It joins the URLs with "|" (for example, two files give "u1|u2"), records the
 * count and then posts.
 */
class TrendPhotoUploadCallback implements UploadCallback {

	final MyPublishTrendActivity activity;

	TrendPhotoUploadCallback(MyPublishTrendActivity mp){
		this.activity = mp;
	}
	
	@Override
    public void onUploadComplete(List<String> uploadUrls,
            List<String> filePaths) {
        // A fresh builder on each call, so a repeated upload does not append to URLs from an
        // earlier one.
        activity.photoUrlBuilder = new StringBuilder();
        activity.photoCount = uploadUrls.size();
        
        for(int i=0;i<uploadUrls.size();i++){
            activity.photoUrlBuilder.append(uploadUrls.get(i));
            // The separator is skipped after the last URL, and an empty list leaves the builder
            // empty and the count at 0.
            if(i!=uploadUrls.size()-1){
                activity.photoUrlBuilder.append("|");
            }
        }
        
        activity.submitTrend();
    }
}
