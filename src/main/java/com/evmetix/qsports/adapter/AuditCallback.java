/*
 * Receives the server reply to a membership audit sent by ClubApplicationListAdapter. Each of the
 * three outcomes dismisses the progress dialog that auditMember opened and logs under the
 * adapter's tag. On success, the reply is parsed as an answer array. Only if that array holds at
 * least one entry is an "ApplicationDeal" broadcast sent through the adapter's context, carrying
 * the Integer given at construction as the "club" extra.
 */
package com.evmetix.qsports.adapter;

import android.content.Intent;

import api.CommonEntity;
import api.JsonParser;
import api.ResultCallback;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;

import org.json.JSONArray;

class AuditCallback implements ResultCallback {
	final ClubApplicationListAdapter adapter;
	private final Integer clubId;

	AuditCallback(ClubApplicationListAdapter adapter, Integer clubId) {
		this.adapter = adapter;
		this.clubId = clubId;
	}

	@Override
	public void onSuccess(String result) {
		UiUtil2.dismissProgress();
		JSONArray jsonArray = JsonParser.parseAnswerArray(result);
		if (jsonArray != null && jsonArray.length() > 0) {
			LogUtil.log(adapter.tag, adapter.tag + "请求成功");

			Intent intent = new Intent("ApplicationDeal");
			intent.putExtra("club", clubId);
			adapter.context.sendBroadcast(intent);
		}
	}

	@Override
	public void onResponse(CommonEntity result) {
		LogUtil.log(adapter.tag, adapter.tag + result.msgText);
		UiUtil2.dismissProgress();
	}

	@Override
	public void onError(String error) {
		LogUtil.log(adapter.tag, adapter.tag + error);
		UiUtil2.dismissProgress();
	}
}
