/*
 * Maps the three api outcomes one-to-one onto the caller's callback: success JSON to onSuccess, a
 * server failure's msgText to onFailure and a transport error to onCancel, with no logging or
 * progress handling.
 */
package com.evmetix.qsports.util;

import api.CommonEntity;

/**
 * Failures are not logged; only the callback hears of them, and a null callback ignores them.
 */
class RelayCallback implements api.ResultCallback{
     private final ResultCallback callback;

    RelayCallback(ResultCallback callback) {
        this.callback=callback;
    }
    @Override public void onSuccess ( String jsonStr ){
        // A null body is dropped rather than forwarded.
        if (jsonStr!=null&&callback!=null) {
            callback.onSuccess(jsonStr);
        }

    }

    @Override public void onResponse ( CommonEntity commonEntity ){
        if (callback!=null){
        callback.onFailure(commonEntity.msgText);
        }
    }

    @Override public void onError ( String errorMsg ){
        if (callback!=null){
            callback.onCancel(errorMsg);
        }
    }
}
