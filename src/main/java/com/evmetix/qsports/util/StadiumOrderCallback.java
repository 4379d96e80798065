/*
 * Bridges api outcomes to the caller's callback for a request run under a progress dialog: JSON
 * goes to onSuccess, a failure's msgText to onFailure and an error string to onCancel, each after
 * UiUtil2.dismissProgress.
 */
package com.evmetix.qsports.util;

/**
 * Closes the progress dialog on every path, then routes each outcome to its own callback method.
 */
class StadiumOrderCallback implements api.ResultCallback{
        /**
         * Null is allowed; then the dialog still closes and nothing is forwarded.
         */
        private final ResultCallback callback;

    StadiumOrderCallback(ResultCallback callback) {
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
