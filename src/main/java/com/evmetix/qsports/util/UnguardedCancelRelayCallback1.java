/*
 * Relays api outcomes to the caller's callback, logging failures and errors first: a non-null body
 * goes to onSuccess, a failure's msgText to onFailure after the full entity is logged, and the
 * error string to onCancel.
 */
package com.evmetix.qsports.util;

import api.CommonEntity;

/**
 * Success JSON reaches the callback only when it is non-null; failures pass msgText on.
 */
class UnguardedCancelRelayCallback1 implements api.ResultCallback{
    private final ResultCallback callback;


    UnguardedCancelRelayCallback1(ResultCallback callback) {
         this.callback=callback;
    }
    @Override public void onSuccess ( String jsonStr ){
        if (jsonStr!=null&&callback!=null) {
            callback.onSuccess(jsonStr);
        }

    }

    @Override public void onResponse ( CommonEntity commonEntity ){
        // The log gets the entity's toString; the callback gets only msgText.
        LogUtil.log("Failed","请求失败"+commonEntity.toString());
        if (callback!=null){
           callback.onFailure(commonEntity.msgText);
        }
    }

    @Override public void onError ( String errorMsg ){
        LogUtil.log("ERROR","请求错误"+errorMsg);
        // Throws if the callback is null, unlike the guarded paths above.
        callback.onCancel(errorMsg);
    }
}
