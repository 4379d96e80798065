/*
 * Upload callback for MyPublishPicActivity. It writes photoUrlBuilder and photoCount back onto the
 * activity. It then submits the order comment with the target item's provider and id, the rating,
 * the typed text and the joined URLs. The activity is also passed as the submit callback, so it
 * receives the outcome.
 */
package com.evmetix.qsports.activity.my;

import api.UploadCallback;

import com.evmetix.qsports.util.QSportsApi;

import java.util.List;

/**
 * Runs after the photo upload. It builds the "|"-joined URL list and the photo count, then submits
 * the comment with them.
 */
class CommentPhotoUploadCallback implements UploadCallback {
	final MyPublishPicActivity activity;
	
	CommentPhotoUploadCallback(MyPublishPicActivity act){
		this.activity = act;
	}
	
	@Override
    public void onUploadComplete(List<String> uploadUrls,
            List<String> filePaths) {
        activity.photoUrlBuilder = new StringBuilder();
        // Counts the returned URLs, not the files chosen; an empty list gives a count of 0 and an
        // empty URL string.
        activity.photoCount = uploadUrls.size();
        
        // For example, URLs a, b, c give "a|b|c"; no separator is added after the last one.
        for(int i=0;i<uploadUrls.size();i++){
            activity.photoUrlBuilder.append(uploadUrls.get(i));
            if(i!=uploadUrls.size()-1){
                activity.photoUrlBuilder.append("|");
            }
        }
        
        // The builder was just created, so the null branch never applies here.
        String photoUrlStr = activity.photoUrlBuilder == null ? ""
                : activity.photoUrlBuilder.toString();
        QSportsApi.submitOrderComment(activity, "1",
                activity.targetItem.getCommprovider(), activity.rating + "",
                activity.commentInput.getText().toString(), activity.photoCount,photoUrlStr,
                activity.targetItem.getId(),activity);
    }
}
