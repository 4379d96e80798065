/*
 * Handles the reply to a request that removes a favorite, on behalf of an optional caller
 * callback. On success it forwards the body first, then drops the favorite from the application's
 * cached responses and shows a toast. On a server failure or a transport error it shows a failure
 * toast and relays msgText to onFailure or the raw error text to onCancel.
 */
package com.evmetix.qsports.util;

import android.content.Context;
import android.widget.Toast;

import com.evmetix.qsports.QSportsApplication;

import api.CommonEntity;

class CancelCollectionCallback implements api.ResultCallback{
               /**
                * May be null; every forward below checks it before calling.
                */
               private final ResultCallback callback;
                  /**
                   * Key of the cached favorite entry to drop once the server confirms the removal.
                   */
                  private final  String favoriteKey;
                    private final  Context context;


    CancelCollectionCallback(ResultCallback callback, String favoriteKey, Context context) {
         this.callback=callback;
         this.favoriteKey=favoriteKey;
          this.context=context;
    }
    /**
     * The callback runs before the cached favorite is removed, so it still sees the old cache.
     */
    @Override public void onSuccess ( String json ){
        if (callback!=null){
        callback.onSuccess(json);
        }

        // Runs even with a null callback; removing a key that is absent changes nothing.
        QSportsApplication.getInstance().getCachedResponses ().remove(favoriteKey);
        Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
        LogUtil.log("TAG", "请求成功");
    }

    @Override public void onResponse ( CommonEntity commonEntity ){
        // Failure toasts are shown whether or not a callback is set.
        Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
        LogUtil.log("TAG", "请求失败"+commonEntity.toString());
        if (callback!=null){
            // Only msgText reaches the caller, although the whole entity is logged above.
            callback.onFailure(commonEntity.msgText);
        }
    }

    @Override public void onError ( String error ){
        Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
        LogUtil.log("TAG", "请求错误"+error);
        if (callback!=null){

        callback.onCancel(error);
        }
    }
}
