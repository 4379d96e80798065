/*
 * Handles the reply to one page request for FreeChangguanListActivity and remembers which page it
 * asked for. On success, page 1 replaces the list and later pages append to it. An empty result
 * shows the empty view on page 1 or a toast on later pages. A failure steps the activity's page
 * counter back, so the same page is requested next time.
 */
package com.evmetix.qsports.activity.changguan;

import android.view.View;

import api.CommonEntity;
import api.JsonParser;
import api.ResultCallback;

import com.google.gson.Gson;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.entities.StadiumEntity;
import com.evmetix.qsports.util.UiUtil2;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

class FreeStadiumPageCallback implements ResultCallback {

	final FreeChangguanListActivity activity;
	private final int pageNo;

	FreeStadiumPageCallback(FreeChangguanListActivity activity, int pno) {
		this.activity = activity;
		this.pageNo = pno;
	}

	@Override
	public void onSuccess(String result) {
		if (pageNo == 1)
			activity.stadiums.clear();
		UiUtil2.dismissProgress();
		JSONArray array = JsonParser.parseAnswerArray(result);
		Gson gson = new Gson();
		Type type = new StadiumListTypeToken(this).getType();
		if (array != null && array.length() > 0) {
			activity.emptyView.setVisibility(View.GONE);
			List<StadiumEntity> list = gson.fromJson(array.toString(), type);
			activity.stadiums.addAll(list);
		} else {
			if (pageNo == 1)
				activity.emptyView.setVisibility(View.VISIBLE);
			else
				UiUtil2.showToast(QSportsApplication.getInstance(), "没有更多数据!");
		}
		activity.adapter.notifyDataSetChanged();
		activity.finishRefresh();
	}

	@Override
	public void onResponse(CommonEntity ce) {
		// pageNo is set from this request's own number rather than decremented, so a failed page 3
		// leaves the activity at 2 whatever it holds now. Page 1 failures leave it unchanged.
		if (pageNo > 1)
			activity.pageNo = pageNo - 1;
		activity.finishRefresh();
		UiUtil2.dismissProgress();
		UiUtil2.showToast(QSportsApplication.getInstance(), "请求失败-" + ce.msgText);
	}

	@Override
	public void onError(String msg) {
		if (pageNo > 1)
			activity.pageNo = pageNo - 1;
		activity.finishRefresh();
		UiUtil2.dismissProgress();
		UiUtil2.showToast(QSportsApplication.getInstance(), "请求错误!");
	}
}
