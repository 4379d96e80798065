/*
 * Handles the answer to adding a favorite. On success each returned element is parsed into
 * Resp7101303, cached by id in the application's cached responses and confirmed with a toast, then
 * the raw JSON is passed on. Both failure paths show a failure toast, log, and forward the message
 * to the wrapped callback. The context is used only for the toasts.
 */
package com.evmetix.qsports.util;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.entities.Resp7101303;

import api.CommonEntity;
import api.JsonParser;
import org.json.JSONArray;
import org.json.JSONException;

class AddCollectionCallback implements api.ResultCallback{
    private final Context context;
    private final ResultCallback callback;




    AddCollectionCallback(Context context, final ResultCallback callback) {
        this.context=context;
        this.callback = callback;
    }
    /**
     * Caches each returned favorite by id and shows a toast per item, so n items give n toasts.
     */
    @Override public void onSuccess ( String jsonStr ){
        // A null body skips everything, the callback included, so the caller gets no answer at
        // all.
        if (jsonStr!=null) {
            JSONArray favorites = JsonParser.parseAnswerArray(jsonStr);
            // One Gson instance is reused for every element.
            Gson gson=new Gson();

            // Throws NullPointerException if the answer contains no array, because there is no
            // null check.
            for (int i = 0;i < favorites.length(); i++) {

                try {
                    // Only JSONException is caught here; a JsonSyntaxException from fromJson
                    // leaves the loop, so the callback is not reached.
                    Resp7101303 favoriteEntity = gson.fromJson(favorites.get(i).toString(), Resp7101303.class);
                    QSportsApplication.getInstance().getCachedResponses().put(favoriteEntity.getId(), favoriteEntity);
                    Toast.makeText(context,  "收藏成功", Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Called only after every item has been cached, so the caller sees the updated cache.
            callback.onSuccess(jsonStr);
        }

    }

    @Override public void onResponse ( CommonEntity commonEntity ){
        Toast.makeText(context,  "收藏失败", Toast.LENGTH_SHORT).show();
        // The log gets the whole CommonEntity, but only its msgText is forwarded.
        LogUtil.log("TAG", "请求失败"+commonEntity.toString());
        // Unguarded: a null callback throws on both failure paths.
        callback.onFailure(commonEntity.msgText);

    }

    @Override public void onError ( String errorMsg ){
        Toast.makeText(context, "收藏失败" , Toast.LENGTH_SHORT).show();
        LogUtil.log("TAG", "请求错误"+errorMsg);
        callback.onCancel(errorMsg);

    }
}
