/*
 * Restarts the theme detail stadium list from page 1 for the current theme. Because pageIndex is
 * 1, ThemeStadiumsCallback then clears the old stadiums before adding the new page. The reset
 * happens even when no theme is set.
 */
package com.evmetix.qsports.activity.theme;

import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;

class StadiumHeaderRefreshListener
  implements LoadMoreListener
{
  final ThemeDetailActivity activity;

  StadiumHeaderRefreshListener(ThemeDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onLoadMore(PullToRefreshView view)
  {
    // Pull-down restarts at the first page. With no theme, nothing loads, so both indicators are
    // closed here to stop the spinners.
    this.activity.pageIndex = 1;
    if (this.activity.theme != null)
    {
      this.activity.loadStadiums();
      return;
    }
    this.activity.refreshView.onFooterRefreshComplete();
    this.activity.refreshView.onHeaderRefreshComplete();
  }
}
