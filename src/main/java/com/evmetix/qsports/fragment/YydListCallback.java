/*
 * Fills the fragment's item list from one page of the list response and keeps its empty view, list
 * view, adapter and refresh view in step. On success a page 1 answer replaces the list, later
 * pages add to it, and the empty view shows only when nothing at all is held. Both failure paths
 * keep the list, step pageNo back and show a toast with the reason.
 */
package com.evmetix.qsports.fragment;

import android.view.View;

import api.CommonEntity;
import api.JsonParser;
import api.ResultCallback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.entities.Resp8301004;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles YYD_LIST responses; every path dismisses the progress dialog and ends the refresh state.
 */
class YydListCallback implements ResultCallback {
	YydListCallback(SportsFragmentNew paramSportsFragmentNew) {
		fragment = paramSportsFragmentNew;
	}

	@Override
	public void onSuccess(String apiMessage) {
		// Must run before parsing so page 1 replaces the list and later pages add to it.
		fragment.clearIfFirstPage();
		JSONArray array = JsonParser.parseAnswerArray(apiMessage);
		// A non-empty page always shows the list; an empty later page leaves the current list and
		// both views as they were.
		if (array != null && array.length() > 0) {
			fragment.emptyView.setVisibility(View.GONE);
			fragment.listView.setVisibility(View.VISIBLE);
			for (int i = 0; i < array.length(); i++) {
				Gson gson = new Gson();
				// A malformed element is logged and skipped; the rest of the page still loads.
				try {
					// array.get can throw JSONException and fromJson can throw
					// JsonSyntaxException; each nested try catches one of them, with the same
					// result.
					try {
						Resp8301004 item = gson.fromJson(
								array.get(i).toString(), Resp8301004.class);
						fragment.items.add(item);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		} else if (fragment.items.size() == 0) {
			fragment.emptyView.setVisibility(View.VISIBLE);
			fragment.listView.setVisibility(View.GONE);
		}
		fragment.adapter.notifyDataSetChanged();
		LogUtil.log(fragment.tag, fragment.tag + "请求成功"
				+ fragment.items.toString());
		UiUtil2.dismissProgress();
		// Both completion calls are made so either pull gesture, header or footer, is ended.
		fragment.refreshView.onFooterRefreshComplete();
		fragment.refreshView.onHeaderRefreshComplete();
	}

	@Override
	public void onError(String message) {
		LogUtil.log(fragment.tag, fragment.tag + message);
		UiUtil2.dismissProgress();
		// The failure paths end refreshing through a delayed post instead of the immediate calls
		// used on success.
		AppUtils.finishRefreshDelayed(fragment.refreshView);
		// Undoes a footer page step, e.g. 3 back to 2, never below 1; the current list stays and a
		// message is shown instead of the empty view.
		if (fragment.pageNo > 1) {
			fragment.pageNo -= 1;
		}
		UiUtil2.showToast(fragment.getActivity(), "查询失败," + message);
	}

	@Override
	public void onResponse(CommonEntity error) {
		// Same steps as onError, with the server's msgText used in both the log and the toast.
		LogUtil.log(fragment.tag, fragment.tag + error.msgText);
		UiUtil2.dismissProgress();
		AppUtils.finishRefreshDelayed(fragment.refreshView);
		if (fragment.pageNo > 1) {
			fragment.pageNo -= 1;
		}
		UiUtil2.showToast(fragment.getActivity(), "查询失败," + error.msgText);
	}

	final SportsFragmentNew fragment;

}
