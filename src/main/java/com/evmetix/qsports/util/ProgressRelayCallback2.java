package com.evmetix.qsports.util;

/**
 * Hides the progress dialog, then hands a failure to onFailure and an error to onCancel, each with
 * its message text.
 */
class ProgressRelayCallback2 implements api.ResultCallback{
              private final ResultCallback callback ;

    ProgressRelayCallback2(ResultCallback callback) {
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
