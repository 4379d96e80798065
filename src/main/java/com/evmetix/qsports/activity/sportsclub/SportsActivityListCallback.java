/*
 * Completes the paged list request started by loadData. On success it first calls
 * clearIfFirstPage, then appends each parsed row, notifies the adapter and stops both pull
 * indicators. A service refusal or a transport error instead finishes the indicators after a delay
 * and steps pageNo back by one. pageNo and items are shared with the listeners that advance or
 * reset paging.
 */
package com.evmetix.qsports.activity.sportsclub;

import api.ResultCallback;
import api.CommonEntity;
import api.JsonParser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.entities.Resp8301004;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil2;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles the list request: parses rows into items, refreshes the adapter and ends both refresh
 * indicators.
 */
class SportsActivityListCallback implements ResultCallback {

	final SportsActivityActivity activity;

	SportsActivityListCallback(SportsActivityActivity sportsactivityactivity) {
		activity = sportsactivityactivity;
	}

	@Override
	public void onSuccess(String result) {
		// Runs before any rows are added, so whatever it removes is gone before this page's rows
		// are appended.
		activity.clearIfFirstPage();

		JSONArray array = JsonParser.parseAnswerArray(result);
		// Each element is parsed on its own, so one malformed row is logged and skipped without
		// dropping the rest.
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				Gson gson = new Gson();
				try {
					try {
						// array.get can throw JSONException, which the inner handler catches,
						// while Gson's JsonSyntaxException for a malformed row is caught by the
						// outer handler.
						Resp8301004 ac = gson.fromJson(array.get(i)
								.toString(), Resp8301004.class);
						activity.items.add(ac);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		} else if (array != null && array.length() <= 0) {
			
		}
		// Runs even when no rows came back, so a cleared first page shows as empty.
		activity.adapter.notifyDataSetChanged();

		LogUtil.log(activity.TAG, activity.TAG + "请求成功" + activity.items.toString());

		// Both indicators are ended because either a header pull or a footer pull could have
		// started the request.
		UiUtil2.dismissProgress();
		activity.refreshView.onHeaderRefreshComplete();
		activity.refreshView.onFooterRefreshComplete();
	}

	@Override
	public void onResponse(CommonEntity entity) {
		LogUtil.log(activity.TAG, activity.TAG + entity.msgText);
		UiUtil2.dismissProgress();
		AppUtils.finishRefreshDelayed(activity.refreshView);
		// Undoes the page advance after a failed request, so the next footer pull asks for the
		// same page again; the check stops it from going below one.
		if (activity.pageNo > 1) {
			activity.pageNo--;
		}
	}

	@Override
	public void onError(String error) {
		LogUtil.log(activity.TAG, activity.TAG + error);
		UiUtil2.dismissProgress();
		AppUtils.finishRefreshDelayed(activity.refreshView);
		// The same rollback as for a service refusal; for example, a failed footer pull from page
		// 2 puts pageNo back to 1.
		if (activity.pageNo > 1) {
			activity.pageNo--;
		}
	}
}
