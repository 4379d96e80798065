/*
 * Routes each api outcome to the matching method of the caller's callback, with success guarded by
 * a null check on both body and callback, and a log line before the failure and error forwards.
 */
package com.evmetix.qsports.util;

import api.CommonEntity;

/**
 * A null body or null callback drops the success result silently.
 */
class UnguardedCancelRelayCallback4 implements api.ResultCallback{
    private final ResultCallback callback;


    UnguardedCancelRelayCallback4(ResultCallback callback) {
        this.callback=callback;
    }
    @Override public void onSuccess ( String jsonStr ){
        if (jsonStr!=null&&callback!=null) {
            callback.onSuccess(jsonStr);
        }

    }

    @Override public void onResponse ( CommonEntity commonEntity ){
        // The log line is written even when no callback is set.
        LogUtil.log("Failed","请求失败"+commonEntity.toString());
        if (callback!=null){
           callback.onFailure(commonEntity.msgText);
        }
    }

    @Override public void onError ( String errorMsg ){
        LogUtil.log("ERROR","请求错误"+errorMsg);
        // Not null-guarded, unlike onSuccess and onResponse.
        callback.onCancel(errorMsg);
    }
}
