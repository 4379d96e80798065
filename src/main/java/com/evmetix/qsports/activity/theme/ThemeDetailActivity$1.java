package com.evmetix.qsports.activity.theme;

import json.JsonParser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.entities.Theme8901004;
import com.evmetix.qsports.util.DialogUtil;
import com.evmetix.qsports.util.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;

class ThemeDetailActivity$1
  implements ResponseCallback
{
  final ThemeDetailActivity activity;

  ThemeDetailActivity$1(ThemeDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onComplete(String response)
  {
    DialogUtil.dismissProgress();
  }

  @Override
  public void onError(String response)
  {
    DialogUtil.dismissProgress();
    DialogUtil.showMessage(this.activity, response);
  }

  @Override
  public void onSuccess(String response)
  {
    // Each array element is parsed on its own. An element that fails to parse is skipped, and the
    // rest still load.
    JSONArray array = JsonParser.parseArray(response);
    for (int i = 0; i < array.length(); i++)
    {
      Gson gson = new Gson();
      try
      {
        Theme8901004 theme = gson.fromJson(array.get(i).toString(), Theme8901004.class);
        this.activity.themes.add(theme);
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
    // Stadiums are loaded only after the sub-themes arrive. The layout uses the full list size, so
    // entries from earlier calls are counted too.
    this.activity.loadStadiums();
    this.activity.bindThemeItems(this.activity.themes.size());
  }
}
