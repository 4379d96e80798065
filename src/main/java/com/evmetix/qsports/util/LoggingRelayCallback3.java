/*
 * Bridges api.ResultCallback to an optional local ResultCallback. Each outcome is first logged
 * where needed. Then a non-null body goes to onSuccess, a failed entity's msgText to onFailure,
 * and the transport error text to onCancel.
 */
package com.evmetix.qsports.util;

import api.CommonEntity;

/**
 * Success is forwarded only for a non-null body; failures pass msgText on.
 */
class LoggingRelayCallback3 implements api.ResultCallback{
     private final ResultCallback callback;


    LoggingRelayCallback3(ResultCallback callback) {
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
        // Guarded against a null callback, like the other paths.
        if (callback!=null){
        callback.onCancel(errorMsg);
        }
    }
}
