/*
 * On onLoadMore, resets the fragment to its first page and reloads clubs, which ClubListCallback
 * then treats as a replacement list.
 */
package com.evmetix.qsports.fragment;

import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;

class ClubHeaderRefreshListener
  implements LoadMoreListener
{
  ClubHeaderRefreshListener(SportsClubFragment paramSportsClubFragment)
  {
	  this.fragment = paramSportsClubFragment;
  }

  @Override
  public void onLoadMore(PullToRefreshView view)
  {
	// Pull-down goes back to page 1 so the response replaces the list, keeping the current type
	// and keyword.
	fragment.pageNo = 1;
    fragment.loadClubs();
  }
  /**
   * Fragment whose pageNo, searchKeyword and club list all the club listeners share.
   */
  final SportsClubFragment fragment;
}
