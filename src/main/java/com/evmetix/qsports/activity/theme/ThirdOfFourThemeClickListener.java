/*
 * Launches the screen for one theme tile of ThemeDetailActivity from the theme stored at
 * construction, rebuilding the intent each time the tile is clicked.
 */
package com.evmetix.qsports.activity.theme;

import android.content.Intent;
import android.view.View;

import com.evmetix.qsports.activity.games.CompetitionNewsWebviewActivity;
import com.evmetix.qsports.entities.Theme8901004;

class ThirdOfFourThemeClickListener
  implements View.OnClickListener
{
  final ThemeDetailActivity activity;
  /**
   * Private and final: set once, never replaced, and read only in onClick.
   */
  private final Theme8901004 theme;

  ThirdOfFourThemeClickListener(ThemeDetailActivity activity, Theme8901004 theme)
  {
    this.activity = activity;
    this.theme = theme;
  }

  @Override
  public void onClick(View view)
  {
    // A theme with a null link type takes this default path, because "2".equals(null) is false.
    Intent intent = new Intent(this.activity, ThemeHotAct.class);
    intent.putExtra("themepart", this.theme);
    // Link type "2" replaces the ThemeHotAct intent with a web view that gets the url and title,
    // so the "themepart" extra is not sent.
    if ("2".equals(this.theme.getLink_type()))
    {
      intent = new Intent(this.activity, CompetitionNewsWebviewActivity.class);
      intent.putExtra("url", this.theme.getLink_url());
      intent.putExtra("title", this.theme.getActivity_title());
    }
    this.activity.startActivity(intent);
  }
}
