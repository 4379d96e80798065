package com.evmetix.qsports.util;

/**
 * Hides the progress dialog, then hands a failure to onFailure and an error to onCancel, each with
 * its message text.
 */
class ProgressRelayCallback1 implements api.ResultCallback{
    private final ResultCallback  callback;

    ProgressRelayCallback1(ResultCallback callback) {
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
