/*
 * Wraps the caller's callback for a request shown under a progress dialog; UiUtil2.dismissProgress
 * is called before anything is forwarded, so the dialog is gone even when the callback is null.
 */
package com.evmetix.qsports.util;

/**
 * Closes the progress dialog on every path, then routes failure to onFailure and error to
 * onCancel.
 */
class StadiumDetailCallback implements api.ResultCallback{
    private final ResultCallback callback ;

    StadiumDetailCallback(ResultCallback callback) {
              this.callback=callback;
     }

    @Override public void onSuccess ( String json ){
        UiUtil2.dismissProgress();
        if (callback!=null){
        callback.onSuccess(json);
        }

    }

    @Override public void onResponse ( api.CommonEntity commonEntity ){
        UiUtil2.dismissProgress();
        if (callback!=null){
        // Only the server's msgText reaches the caller.
        callback.onFailure(commonEntity.msgText);
        }
    }

    @Override public void onError ( String errorMsg ){
        UiUtil2.dismissProgress();
        if (callback!=null){
        callback.onCancel(errorMsg);
        }
    }
}
