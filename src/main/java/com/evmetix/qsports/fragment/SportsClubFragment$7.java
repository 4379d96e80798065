package com.evmetix.qsports.fragment;

import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.PullToRefreshView;

class SportsClubFragment$7
  implements RefreshListener
{
  SportsClubFragment$7(SportsClubFragment paramSportsClubFragment)
  {
	  this.fragment = paramSportsClubFragment;
  }

  @Override
  public void onRefresh(PullToRefreshView view)
  {
	// The page is advanced before the request; SportsClubFragment$1 steps it back if the request
	// fails.
	fragment.pageNo += 1;
    fragment.loadClubs();
  }
  final SportsClubFragment fragment;
}
