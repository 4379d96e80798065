/*
 * Turns the favorites-list reply into cache entries. The body is parsed into a JSON array, and
 * Gson reads each element as a Resp7101303, which is stored in the application's cached responses
 * under its id. Server failures and transport errors change nothing, so the cache keeps what it
 * already holds.
 */
package com.evmetix.qsports.util;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.entities.Resp7101303;

import api.CommonEntity;
import api.JsonParser;
import org.json.JSONArray;

/**
 * Fills the favorites cache on success and sends a broadcast for each item; failures are only
 * logged.
 */
class CollectionListCallback implements api.ResultCallback{

    private final Context context;

    CollectionListCallback( Context context) {
        this.context=context;

    }
    @Override public void onSuccess ( String jsonStr ){
        if (jsonStr!=null) {
            JSONArray favorites = JsonParser.parseAnswerArray(jsonStr);

            Gson gson=new Gson();
            // Returns quietly on a missing or empty array, so no broadcast is sent then.
            if (favorites==null||favorites.length()==0){
                return;
            }
            // Three elements mean up to three identical broadcasts, one per stored item.
            for (int i = 0;i < favorites.length(); i++) {

                // A bad element is printed and skipped, and no broadcast goes out for it; the loop
                // moves on to the next element.
                try {
                    Resp7101303 favoriteEntity = gson.fromJson(favorites.get(i).toString(), Resp7101303.class);
                    QSportsApplication.getInstance().getCachedResponses().put(favoriteEntity.getId(), favoriteEntity);
                    Intent intent = new Intent("query_fav_success");
                    context.sendBroadcast(intent);

                }

                catch (Exception e) {
                    e.printStackTrace();
                }

            }


        }

    }

    @Override public void onResponse ( CommonEntity commonEntity ){
        LogUtil.log("Failed","请求失败"+commonEntity.toString());

    }

    @Override public void onError ( String error ){
        LogUtil.log("ERROR","请求错误"+error);

    }
}
