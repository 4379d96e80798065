/*
 * Applies the result of a stadium page request to ThemeDetailActivity, which owns the page number,
 * the stadiums list, the refresh view and the adapter. Each entry of the answer is parsed on its
 * own through Gson. Failure and cancel step the page number back and stop both refresh indicators.
 * So a pull-up that fails ends where it began: StadiumFooterRefreshListener turns 3 into 4, and
 * the failure here returns it to 3.
 */
package com.evmetix.qsports.activity.theme;

import api.JsonParser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.entities.ThemeStadium8901008;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;

class ThemeStadiumsCallback
  implements ResultCallback
{
  final ThemeDetailActivity activity;

  ThemeStadiumsCallback(ThemeDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancel(String response)
  {
    UiUtil2.dismissProgress();
    // Steps the page back by one and closes both refresh indicators, whichever refresh started the
    // load.
    this.activity.pageIndex = (-1 + this.activity.pageIndex);
    this.activity.refreshView.onHeaderRefreshComplete();
    this.activity.refreshView.onFooterRefreshComplete();
  }

  @Override
  public void onFailure(String response)
  {
    UiUtil2.dismissProgress();
    UiUtil2.showToast(this.activity, response);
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
    // The indicators close before the body is parsed, so they stop even when the page holds no
    // elements.
    this.activity.refreshView.onHeaderRefreshComplete();
    this.activity.refreshView.onFooterRefreshComplete();
    UiUtil2.dismissProgress();
    JSONArray array = JsonParser.parseAnswerArray(response);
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
