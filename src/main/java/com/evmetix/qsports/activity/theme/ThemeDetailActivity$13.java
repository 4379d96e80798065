package com.evmetix.qsports.activity.theme;

import com.evmetix.qsports.widget.OnFooterRefreshListener;
import com.evmetix.qsports.widget.PullToRefreshView;

class ThemeDetailActivity$13
  implements OnFooterRefreshListener
{
  final ThemeDetailActivity activity;

  ThemeDetailActivity$13(ThemeDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFooterRefresh(PullToRefreshView view)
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
