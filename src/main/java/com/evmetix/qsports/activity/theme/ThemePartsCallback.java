/*
 * Handles the sub-theme request for ThemeDetailActivity. Each element of the answer array is
 * parsed with Gson into a Theme8901004 and added to the activity's themes list. Then the stadium
 * load starts and the theme items are laid out by count. Failure and cancel both close the
 * progress dialog, and only failure shows the response text.
 */
package com.evmetix.qsports.activity.theme;

import api.JsonParser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.entities.Theme8901004;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;

class ThemePartsCallback
  implements ResultCallback
{
  final ThemeDetailActivity activity;

  ThemePartsCallback(ThemeDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancel(String response)
  {
    UiUtil2.dismissProgress();
  }

  @Override
  public void onFailure(String response)
  {
    UiUtil2.dismissProgress();
    UiUtil2.showToast(this.activity, response);
  }

  @Override
  public void onSuccess(String response)
  {
    // Each array element is parsed on its own. An element that fails to parse is skipped, and the
    // rest still load.
    JSONArray array = JsonParser.parseAnswerArray(response);
    for (int i = 0; i < array.length(); i++)
    {
      Gson gson = new Gson();
      try
      {
        // array.get(i).toString() turns the element back into JSON text, so Gson parses a string
        // rather than the org.json object.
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
