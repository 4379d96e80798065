/*
 * On onRefresh from the PullToRefreshView, advances the fragment's page number by one and asks it
 * for that page of clubs.
 */
package com.evmetix.qsports.fragment;

import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.PullToRefreshView;

class ClubFooterRefreshListener
  implements RefreshListener
{
  ClubFooterRefreshListener(SportsClubFragment paramSportsClubFragment)
  {
	  this.fragment = paramSportsClubFragment;
  }

  @Override
  public void onRefresh(PullToRefreshView view)
  {
	// The page is advanced before the request; ClubListCallback steps it back if the request
	// fails.
	fragment.pageNo += 1;
    fragment.loadClubs();
  }
  /**
   * Shared fragment state; pageNo is also changed by the other club listeners and
   * ClubListCallback.
   */
  final SportsClubFragment fragment;
}
