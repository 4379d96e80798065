/*
 * Shares pageIndex with ThemeDetailActivity and ThemeStadiumsCallback. This listener only advances
 * it; the callback appends the page on success or undoes the step on failure or cancel. The
 * increment happens even when no theme is set.
 */
package com.evmetix.qsports.activity.theme;

import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.PullToRefreshView;

class StadiumFooterRefreshListener
  implements RefreshListener
{
  final ThemeDetailActivity activity;

  StadiumFooterRefreshListener(ThemeDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onRefresh(PullToRefreshView view)
  {
    // Pull-up asks for the next page. With no theme, nothing loads, so both indicators are closed
    // here to stop the spinners.
    this.activity.pageIndex = (1 + this.activity.pageIndex);
    if (this.activity.theme != null)
    {
      this.activity.loadStadiums();
      return;
    }
    this.activity.refreshView.onFooterRefreshComplete();
    this.activity.refreshView.onHeaderRefreshComplete();
  }
}
