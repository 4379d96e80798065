/*
 * Relay from an api.ResultCallback to the package's ResultCallback: onSuccess passes the body on
 * unchanged, onResponse maps to onFailure and onError maps to onCancel, each only when a callback
 * was given.
 */
package com.evmetix.qsports.util;

import api.CommonEntity;

/**
 * Forwards null bodies too; failures are logged and then passed on as msgText.
 */
class AnyBodyRelayCallback implements api.ResultCallback{


  private final ResultCallback callback;


    AnyBodyRelayCallback(ResultCallback callback) {
        this.callback=callback;
    }
    @Override public void onSuccess ( String jsonStr ){

        if (callback!=null){
        callback.onSuccess(jsonStr);
        }

    }

    @Override public void onResponse ( CommonEntity commonEntity ){
        LogUtil.log("Failed","请求失败"+commonEntity.toString());
        if (callback!=null){
           callback. onFailure(commonEntity.msgText);
        }

    }

    /**
     * Transport errors are logged under a different tag than server rejections.
     */
    @Override public void onError ( String errorMsg ){
        LogUtil.log("ERROR","请求错误"+errorMsg);
        if (callback!=null){

        callback.onCancel(errorMsg);
        }
    }
}
