/*
 * Relays api.ResultCallback results to an optional local ResultCallback. The success body is
 * passed on unchanged, a server failure is logged and sent to onFailure as entity text, and a
 * transport error message is logged and forwarded to onCancel.
 */
package com.evmetix.qsports.util;

import api.CommonEntity;

/**
 * Forwards null bodies too; the failure text is the whole entity's toString, not msgText.
 */
class EntityTextRelayCallback3 implements api.ResultCallback{
    private final ResultCallback callback;

    EntityTextRelayCallback3(ResultCallback callback){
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
        callback.onFailure(commonEntity.toString());
        }
    }

    @Override public void onError ( String errorMsg ){
        LogUtil.log("ERROR","请求错误"+errorMsg);
        if (callback!=null){
            callback.onCancel(errorMsg);
        }
    }
}
