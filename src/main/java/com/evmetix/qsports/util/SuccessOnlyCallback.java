/*
 * Relays a non-null success body to the caller's callback and nothing else; a failure logs the
 * whole CommonEntity via toString under "Failed", and an error logs the raw message under "ERROR".
 */
package com.evmetix.qsports.util;

import api.CommonEntity;

/**
 * Only success is reported; server failures and transport errors are just logged, so the caller is
 * never told of them.
 */
class SuccessOnlyCallback implements api.ResultCallback{
   /**
    * May be null, in which case even success is dropped.
    */
   private final ResultCallback callback;




    SuccessOnlyCallback(ResultCallback callback) {
        this.callback=callback;

    }
    @Override public void onSuccess ( String jsonStr ){
        if (jsonStr!=null&&callback!=null) {
            callback.onSuccess(jsonStr);
        }

    }

    @Override public void onResponse ( CommonEntity commonEntity ){
        LogUtil.log("Failed","请求失败"+commonEntity.toString());

    }

    @Override public void onError ( String errorMsg ){
        LogUtil.log("ERROR","请求错误"+errorMsg);

    }
}
