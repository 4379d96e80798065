/*
 * Handles an answer whose rows parse as Resp7201502: every row is converted with Gson, one whose
 * assets type is "1" is stored on the current user, and only then is the raw JSON passed to the
 * caller's callback. Failures go to onFailure and errors to onCancel, each logged under the
 * "qsdev" tag first.
 */
package com.evmetix.qsports.util;

import com.google.gson.Gson;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.entities.Resp7201502;

import java.util.ArrayList;
import java.util.List;

import api.CommonEntity;
import api.JsonParser;
import org.json.JSONArray;
import org.json.JSONException;

class SecurityAssetsCallback implements api.ResultCallback{
    private final ResultCallback callback;


    SecurityAssetsCallback(ResultCallback callback) {
       this.callback=callback;
    }
    /**
     * The callback runs after parsing, so it sees the RMB assets set here.
     */
    @Override public void onSuccess ( String jsonStr ){
        LogUtil.log("qsdev",jsonStr);
        List<Resp7201502> accounts = new ArrayList<>();
        // Skips parsing if parseAnswerArray returns null; the accounts list is built here and then never
        // used.
        JSONArray jsonArray = JsonParser.parseAnswerArray(jsonStr);;
        for (int i =0; jsonArray != null && i < jsonArray.length(); i++){
             Resp7201502 resp = new Resp7201502();
            Gson gson=new Gson();
            try {
                // A row whose getJSONObject throws is skipped; later rows are still read.
                resp = gson.fromJson(jsonArray.getJSONObject(i).toString(), Resp7201502.class);
                accounts.add(resp);
                // Only asset type "1" becomes the user's RMB assets; if several match, the last
                // one wins.
                if ("1".equals(resp.getAssets_type())){
                    QSportsApplication.getCurrentUser ().setRMBAssets(resp);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached on every path, including zero or unparseable rows, and always with the unchanged
        // JSON string rather than the parsed rows.
        if (callback!=null){
        callback.onSuccess(jsonStr);
        }
    }

    @Override public void onResponse ( CommonEntity commonEntity ){
        // Logs msgText, not the whole entity, before passing it on.
        LogUtil.log("qsdev", commonEntity.msgText);
        if (callback!=null){
        callback.onFailure(commonEntity.msgText);
        }
    }

    @Override public void onError ( String errorMsg ){
        LogUtil.log("qsdev", errorMsg);
        if (callback!=null){
        callback.onCancel(errorMsg);
        }
    }
}
