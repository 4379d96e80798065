/*
 * Turns a search answer into StadiumEntity objects with Gson, adds them to a list owned by the
 * caller and hands that list to onStadiumsLoaded; server failures and transport errors go to the
 * listener's onError instead. The list and listener are fixed at construction, so one instance
 * serves one list.
 */
package com.evmetix.qsports.util;

import com.google.gson.Gson;
import com.evmetix.qsports.entities.StadiumEntity;

import java.util.List;

import api.CommonEntity;
import api.JsonParser;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Appends parsed stadiums to the caller's list, so earlier entries are kept and the same list is
 * handed back.
 */
class StadiumSearchCallback implements api.ResultCallback{
    /**
     * Raw List, so nothing checks that the elements are StadiumEntity.
     */
    private final List stadiums;
    private final StadiumListCallback listener;


    StadiumSearchCallback(List stadiums, com.evmetix.qsports.util.StadiumListCallback listener) {
         this.stadiums= stadiums;

       this.listener = listener;
    }
    @Override public void onSuccess ( String jsonStr ){
        JSONArray resp = JsonParser.parseAnswerArray(jsonStr);
        if (resp!=null&&resp.length()>0) {
            for (int i = 0; i < resp.length(); i++) {
                // If reading the element fails, s stays null and Gson returns null for it, so a
                // null entry is added to the list.
                String s =null;
                try {

                    s = resp.get(i).toString();

                } catch (JSONException e) {
                    e.printStackTrace();
              }

                // A new Gson is built per row; rows are appended in answer order after any entries
                // already in the list.
                Gson gson = new Gson();
                StadiumEntity stadium = gson.fromJson(s, StadiumEntity.class);
                stadiums.add(stadium);
            }
        }
        // Runs even for an empty or unparseable answer, so the listener always receives the list,
        // possibly unchanged.
        listener.onStadiumsLoaded(stadiums);
    }

    @Override public void onResponse ( CommonEntity commonEntity ){
        LogUtil.log("search changgaun", "search changgaun"+commonEntity.msgText);
        // The log line holds only msgText, while the listener gets the entity's full toString.
        listener.onError(commonEntity.toString());

    }

    @Override public void onError ( String error ){
        LogUtil.log("search changgaun", "search changgaun"+error);
        listener.onError(error.toString());
    }
}
