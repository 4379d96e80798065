/*
 * Sits between the api layer and the caller's callback for a request shown under a progress
 * dialog: each of the three api outcomes first calls UiUtil2.dismissProgress, then hands one
 * string on through the same single-argument method.
 */
package com.evmetix.qsports.util;

/**
 * Every outcome, even a failure or error, is reported as onSuccess; callers must read the text to
 * tell them apart.
 */
class ProgressAsSuccessCallback1 implements api.ResultCallback{
    /**
     * May be null; every path then only dismisses the progress dialog.
     */
    private final ResultCallback  callback;

    ProgressAsSuccessCallback1(ResultCallback callback) {
        this.callback=callback;
    }
    @Override public void onSuccess ( String json ){
        // Hides the progress dialog first, on every path.
        UiUtil2.dismissProgress();
        if (callback!=null){
       callback.onSuccess(json);
        }

    }

    @Override public void onResponse ( api.CommonEntity commonEntity ){
        UiUtil2.dismissProgress();
        if (callback!=null){

        // Only msgText passes on; the rest of the CommonEntity is dropped.
        callback.onSuccess(commonEntity.msgText);

        }
    }

    @Override public void onError ( String errorMsg ){
        UiUtil2.dismissProgress();
        if (callback!=null){
            callback.onSuccess(errorMsg);
        }
    }
}
