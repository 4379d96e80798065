/*
 * Adapts an api.ResultCallback to the package's own ResultCallback for the asset query. On success
 * it forwards the raw JSON, then parses each answer element into Resp7201501 keyed by asset type
 * in a fresh map. That map replaces the current user's accounts, and the type "1" balance is
 * copied into the user's RMB assets. Server rejections go to onFailure with msgText and transport
 * errors go to onCancel.
 */
package com.evmetix.qsports.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.entities.Resp7201501;

import java.util.HashMap;
import java.util.Map;

import api.CommonEntity;
import api.JsonParser;
import org.json.JSONArray;
import org.json.JSONException;

class AccountAssetsCallback implements api.ResultCallback{
     /**
      * The package's ResultCallback, not api.ResultCallback; it receives onSuccess, onFailure and
      * onCancel.
      */
     private final ResultCallback callback;

    AccountAssetsCallback(ResultCallback callback) {
        this.callback=callback;
    }
    /**
     * The callback runs before the accounts are stored, so it cannot read the new accounts from
     * the current user; without a callback nothing is stored at all.
     */
    @Override public void onSuccess ( String jsonStr ){
        if (callback!=null){
            callback.onSuccess(jsonStr);
            //按资产类型保存账户
            Map<String, Resp7201501> accountList = new HashMap<>();
            JSONArray jsonArray = JsonParser.parseAnswerArray(jsonStr);;
            // A missing array leaves the map empty instead of throwing.
            for (int i =0; jsonArray != null && i < jsonArray.length(); i++){

                Gson gson=new Gson();
                try {
                    Resp7201501 resp = gson.fromJson(jsonArray.get(i).toString(), Resp7201501.class);

                    // Keyed by asset type: a later entry with the same type replaces an earlier
                    // one.
                    accountList.put(resp.getAssets_type(),resp);

                } catch (JsonSyntaxException e) {

                    e.printStackTrace();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Replaces the user's account map even when every item failed to parse, leaving it
            // empty.
            QSportsApplication.getCurrentUser().setAccounts(accountList);
            if (accountList.get("1")!=null){//资产类型1为人民币账户
                // The map is typed, so unlike a raw map no cast is needed.
                QSportsApplication.getCurrentUser().getRMBAssets().setFundavl((accountList.get("1").getFundavl()));

            }
        }

    }

    @Override public void onResponse ( CommonEntity commonEntity ){
        if (callback!=null){
             callback.onFailure(commonEntity.msgText);
        }
    }

    @Override public void onError ( String errorMsg ){
        if (callback!=null){
            callback.onCancel(errorMsg);
        }
    }
}
