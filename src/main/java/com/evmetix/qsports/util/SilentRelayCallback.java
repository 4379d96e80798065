/*
 * Passes each api outcome straight to the matching method of the caller's callback: JSON to
 * onSuccess, a failure's msgText to onFailure, an error to onCancel, with nothing else done on any
 * path.
 */
package com.evmetix.qsports.util;

import api.CommonEntity;

/**
 * Quiet variant: nothing is logged, and a null callback or null body is ignored.
 */
class SilentRelayCallback implements api.ResultCallback{
    private final ResultCallback callback;

    SilentRelayCallback(ResultCallback callback) {
        this.callback = callback;
    }


    @Override public void onSuccess ( String jsonStr ){
        if (jsonStr!=null&&callback!=null) {
            callback.onSuccess(jsonStr);
        }

    }

    @Override public void onResponse ( CommonEntity commonEntity ){

        if (callback!=null){
        // Only msgText leaves; the rest of the entity is dropped.
        callback.onFailure(commonEntity.msgText);
        }
    }

    @Override public void onError ( String errorMsg ){
        if (callback!=null){
            callback.onCancel(errorMsg);
        }
    }
}
