/*
 * Parses a region answer into Resp6002004 rows with Gson, appends them to the list the caller
 * passed in and, when that list is non-empty, stores it on QSportsApplication as the sub-regions.
 * Server failures and errors are only logged under "getRegionCodeList"; nothing else hears of
 * them.
 */
package com.evmetix.qsports.util;

import com.google.gson.Gson;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.entities.Resp6002004;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import api.CommonEntity;
import api.JsonParser;
import api.ResultCallback;

/**
 * Callback that appends parsed Resp6002004 rows to the list given by the caller and publishes it
 * as sub-regions.
 */
class SubRegionListCallback implements ResultCallback {
	
	/**
	 * Raw List owned by the caller; this same reference is what gets passed to setSubRegions.
	 */
	private final List regionCodeList;
	
	SubRegionListCallback(final List regionCodeList) {
		this.regionCodeList = regionCodeList;
	}
	
	@Override
	public void onSuccess(final String answer) {
		LogUtil.log("getRegionCodeList", "result" + answer);
		final JSONArray rows = JsonParser.parseAnswerArray(answer);
		// A row that fails getJSONObject is skipped, and later rows still load.
		for (int x = 0; x < rows.length(); ++x) {
			Resp6002004 item = new Resp6002004();
			final Gson gson = new Gson();
			try {
				// Each row gets a fresh Gson and a default item that fromJson then replaces.
				item = gson.fromJson(rows.getJSONObject(x).toString(), Resp6002004.class);
				// Appends without clearing, so reusing a list keeps earlier entries.
				this.regionCodeList.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The null check comes after add has already been called, so it only matters when there
		// are no rows; an empty result leaves the previous sub-regions in place.
		if (this.regionCodeList != null && this.regionCodeList.size() > 0) {
			// A list holding only rows from an earlier call is still non-empty, so it is published
			// again here.
			final QSportsApplication application = QSportsApplication.getInstance();
			application.setSubRegions(this.regionCodeList);
		}
	}
	
	@Override
	public void onResponse(final CommonEntity result) {
		LogUtil.log("getRegionCodeList", result.msgText);
	}
	
	@Override
	public void onError(final String error) {
		LogUtil.log("getRegionCodeList", error);
	}
}
