package com.evmetix.qsports.fragment;

import com.evmetix.qsports.widget.OnFooterRefreshListener;
import com.evmetix.qsports.widget.PullToRefreshView;

class SportsClubFragment$7
  implements OnFooterRefreshListener
{
  SportsClubFragment$7(SportsClubFragment paramSportsClubFragment)
  {
	  this.fragment = paramSportsClubFragment;
  }

  @Override
  public void onFooterRefresh(PullToRefreshView view)
  {
	// The page is advanced before the request; SportsClubFragment$1 steps it back if the request
	// fails.
	fragment.pageNo += 1;
    fragment.loadClubs();
  }
  final SportsClubFragment fragment;
}
