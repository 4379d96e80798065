package com.evmetix.qsports.activity.theme;

import json.JsonParser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.entities.ThemeStadium8901008;
import com.evmetix.qsports.util.DialogUtil;
import com.evmetix.qsports.util.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;

class ThemeDetailActivity$9
  implements ResponseCallback
{
  final ThemeDetailActivity activity;

  ThemeDetailActivity$9(ThemeDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onComplete(String response)
  {
    DialogUtil.dismissProgress();
    // Steps the page back by one and closes both refresh indicators, whichever refresh started the
    // load.
    this.activity.pageIndex = (-1 + this.activity.pageIndex);
    this.activity.refreshView.onHeaderRefreshComplete();
    this.activity.refreshView.onFooterRefreshComplete();
  }

  @Override
  public void onError(String response)
  {
    DialogUtil.dismissProgress();
    DialogUtil.showMessage(this.activity, response);
    // On failure the page steps back, so the next pull-up asks for the same page again.
    this.activity.pageIndex = (-1 + this.activity.pageIndex);
    this.activity.refreshView.onHeaderRefreshComplete();
    this.activity.refreshView.onFooterRefreshComplete();
  }

  @Override
  public void onSuccess(String response)
  {
    // Page 1 replaces the stadium list. Later pages append to it.
    if (this.activity.pageIndex == 1)
      this.activity.stadiums.clear();
    this.activity.refreshView.onHeaderRefreshComplete();
    this.activity.refreshView.onFooterRefreshComplete();
    DialogUtil.dismissProgress();
    JSONArray array = JsonParser.parseArray(response);
    // Stadiums that fail to parse are skipped. The grid is refreshed once, after the whole page is
    // added.
    for (int i = 0; i < array.length(); i++)
    {
      Gson gson = new Gson();
      try
      {
        ThemeStadium8901008 stadium = gson.fromJson(array.get(i).toString(), ThemeStadium8901008.class);
        this.activity.stadiums.add(stadium);
      }
      catch (JsonSyntaxException e)
      {
        e.printStackTrace();
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    this.activity.adapter.notifyDataSetChanged();
  }
}
