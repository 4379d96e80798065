/*
 * Handles the reply to a member card order request. On a non-empty answer it takes order_id and
 * order_number from the first entry and opens PayMemberCardRenewActivity with them plus the
 * adapter's card name, shop name, count and price. Failures and cancels only show a toast.
 */
package com.evmetix.qsports.adapter;

import android.content.Intent;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.activity.membercard.PayMemberCardRenewActivity;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.util.UiUtil2;

import api.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PayResultCallback implements ResultCallback {
    final MemberCardAdapter adapter;

     PayResultCallback( MemberCardAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(String result)
    {
        JSONArray jsonArray = JsonParser.parseAnswerArray(result);
        // A null or empty array skips the payment screen and shows a toast instead.
        if(jsonArray != null && jsonArray.length() > 0)
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                // optString gives an empty string for a missing key, so the screen can still open
                // with empty order fields.
                String orderId = jsonObject.optString("order_id");
                String orderNumber = jsonObject.optString("order_number");

                Intent intent = new Intent(adapter.context, PayMemberCardRenewActivity.class);
                intent.putExtra("order_id", orderId);
                intent.putExtra("order_number",orderNumber);
                intent.putExtra("card_name",adapter.membercardName);
                intent.putExtra("card_shope_name",adapter.shopName);
                intent.putExtra("card_num",adapter.count);
                intent.putExtra("card_price",adapter.price);
                adapter.context.startActivity(intent);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        else
            UiUtil2.showToast(QSportsApplication.getInstance(),"提交订单返回为空!");
        // Runs after both branches, even after a JSONException, so every success reply closes the
        // adapter's dialog; failure and cancel leave it open.
        adapter.dialog.dismiss();
    }

    @Override
    public void onFailure(String message)
    {
        UiUtil2.showToast(QSportsApplication.getInstance(), "请求失败-" + message);
    }

    @Override
    public void onCancel(String result)
    {
        UiUtil2.showToast(QSportsApplication.getInstance(), "请求错误，请重试!");
    }
}
