/*
 * On each click, asks the activity to toggle its columns and then inverts its singleColumn flag,
 * so the two stay in step across repeated clicks.
 */
package com.evmetix.qsports.activity.theme;

import android.view.View;

class ColumnToggleClickListener
  implements View.OnClickListener
{
  final ThemeDetailActivity activity;

  ColumnToggleClickListener(ThemeDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // toggleColumns reads the current flag, so the flip must come after the call.
    this.activity.toggleColumns();
    this.activity.singleColumn = (!this.activity.singleColumn);
  }
}
