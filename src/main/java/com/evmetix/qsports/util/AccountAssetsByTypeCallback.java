/*
 * Adapts an api.ResultCallback to the package's own ResultCallback for the asset query. On success
 * each answer element is parsed into Resp7201501 and stored by asset type in the map given to the
 * constructor. That map is then set on the current user and the type "1" balance is copied into
 * the user's RMB assets. Server rejections become onFailure and transport errors become onCancel.
 * Nothing at all happens when the wrapped callback is null.
 */
package com.evmetix.qsports.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.entities.Resp7201501;

import java.util.Map;

import api.CommonEntity;
import api.JsonParser;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Like the previous handler, but fills the caller's map, so stale entries from earlier calls
 * survive.
 */
class AccountAssetsByTypeCallback implements api.ResultCallback{
          /**
           * The package's ResultCallback, not api.ResultCallback; it receives onSuccess, onFailure
           * and onCancel.
           */
          private final ResultCallback  callback;
               /**
                * A raw Map, so values are unchecked and reading one back needs the cast used
                * below.
                */
               private final Map accountList;

    AccountAssetsByTypeCallback(ResultCallback callback, Map accountList) {
        this.callback=callback;
        this.accountList=accountList;
    }
    @Override public void onSuccess ( String jsonStr ){
        if (callback!=null){
            JSONArray jsonArray = JsonParser.parseAnswerArray(jsonStr);;
            // The null test sits in the loop condition, so an answer without an array just skips
            // parsing.
            for (int i =0; jsonArray != null && i < jsonArray.length(); i++){

                Gson gson=new Gson();
                try {
                    Resp7201501 resp = gson.fromJson(jsonArray.get(i).toString(), Resp7201501.class);
                    // A duplicate asset type overwrites the earlier entry in the shared map.
                    accountList.put(resp.getAssets_type(),resp);

                } catch (JsonSyntaxException e) {

                    e.printStackTrace();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Stores the caller's own map instance on the current user, not a copy made here.
            QSportsApplication.getCurrentUser().setAccounts(accountList);
            // Other asset types are only kept in the map; none of them touches the RMB balance.
            if (accountList.get("1")!=null){//资产类型1为人民币账户
               QSportsApplication.getCurrentUser().getRMBAssets().setFundavl(((Resp7201501)accountList.get("1")).getFundavl());

            }
            // Runs after storing, so the callback sees the user's new accounts.
            callback.onSuccess(jsonStr);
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
