/*
 * Bridges an api.ResultCallback to the caller's callback for a request run under a progress
 * dialog, so the dialog is closed whichever of the three outcomes arrives, and one string is
 * passed on.
 */
package com.evmetix.qsports.util;

/**
 * Failures and errors also go to onSuccess, carrying the message text.
 */
class ProgressAsSuccessCallback2 implements api.ResultCallback{
              /**
               * Null is allowed; then only the dialog is dismissed.
               */
              private final ResultCallback callback ;

    ProgressAsSuccessCallback2(ResultCallback callback) {
          this.callback=callback;
    }
    @Override public void onSuccess ( String json ){
        // The progress dialog is dismissed before any result is handed over.
        UiUtil2.dismissProgress();
        if (callback!=null){
            callback.onSuccess(json);
        }

    }

    @Override public void onResponse ( api.CommonEntity commonEntity ){
        UiUtil2.dismissProgress();
        if (callback!=null) {
            // Only the message text is passed, not the whole CommonEntity.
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
