/*
 * Relays results from an api.ResultCallback to an optional ResultCallback of this package. A
 * non-null success body goes to onSuccess. A server failure is logged in full, but only its
 * msgText reaches onFailure. A transport error is logged and handed to onCancel.
 */
package com.evmetix.qsports.util;

import api.CommonEntity;

/**
 * Passes success JSON on only when both it and the callback are non-null; a null body is dropped
 * silently.
 */
class LoggingRelayCallback1 implements api.ResultCallback{
    private final ResultCallback callback;


    LoggingRelayCallback1(ResultCallback callback) {
        this.callback=callback;
    }
    @Override public void onSuccess ( String jsonStr ){
        if (jsonStr!=null&&callback!=null) {
            callback.onSuccess(jsonStr);
        }

    }

    @Override public void onResponse ( CommonEntity commonEntity ){
        LogUtil.log("Failed","请求失败"+commonEntity.toString());
        if (callback!=null){
           callback.onFailure(commonEntity.msgText);
        }
    }

    @Override public void onError ( String errorMsg ){
        LogUtil.log("ERROR","请求错误"+errorMsg);
        // Null-checked like the other paths, so a null callback is tolerated on transport errors.
        if (callback!=null){
           callback.onCancel(errorMsg);
        }
    }
}
