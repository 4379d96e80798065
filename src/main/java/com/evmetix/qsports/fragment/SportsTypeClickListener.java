/*
 * Click handler that does nothing itself: it forwards the tap to the fragment it was built with,
 * which opens the type dialog.
 */
package com.evmetix.qsports.fragment;

import android.view.View;

class SportsTypeClickListener
  implements View.OnClickListener
{
  SportsTypeClickListener(SportsClubFragment paramSportsClubFragment)
  {
	  this.fragment = paramSportsClubFragment;
  }

  @Override
  public void onClick(View v)
  {
	 // Opens the single-choice type picker; the choice is applied in SportsTypeSelectListener.
	 fragment.showTypeDialog();
  }
  final SportsClubFragment fragment;
}
