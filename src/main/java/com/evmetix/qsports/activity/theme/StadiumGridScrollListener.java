/*
 * Stops image loading in the stadium grid while the user drags or flings it, and resumes loading
 * when scrolling stops. Every state change rebinds the visible cells, so the adapter's new setting
 * takes effect at once. onScroll does nothing; only state changes matter.
 */
package com.evmetix.qsports.activity.theme;

import android.widget.AbsListView;

class StadiumGridScrollListener
  implements AbsListView.OnScrollListener
{
  final ThemeDetailActivity activity;

  StadiumGridScrollListener(ThemeDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    switch (scrollState)
    {
    // Unknown states return without touching the adapter.
    default:
      return;
    // The adapter is marked idle only at rest. A fling falls through to the code after the switch.
    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
      this.activity.adapter.setLoadImages(true);
      this.activity.adapter.notifyDataSetChanged();
      return;
    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
      this.activity.adapter.setLoadImages(false);
      this.activity.adapter.notifyDataSetChanged();
      return;
    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
    }
    this.activity.adapter.setLoadImages(false);
    this.activity.adapter.notifyDataSetChanged();
  }
}
