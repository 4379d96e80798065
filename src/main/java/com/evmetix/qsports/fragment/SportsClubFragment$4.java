package com.evmetix.qsports.fragment;

import android.view.View;

class SportsClubFragment$4
  implements View.OnClickListener
{
  SportsClubFragment$4(SportsClubFragment paramSportsClubFragment)
  {
	  this.fragment = paramSportsClubFragment;
  }

  @Override
  public void onClick(View v)
  {
	 // Opens the single-choice type picker; the choice is applied in SportsClubFragment$9.
	 fragment.showTypeDialog();
  }
  final SportsClubFragment fragment;
}
