/*
 * When AppUtils.checkLogin allows, opens SportsCreClubActivity from the fragment for a result.
 */
package com.evmetix.qsports.fragment;

import android.content.Intent;
import android.view.View;

import com.evmetix.qsports.activity.sportsclub.SportsCreClubActivity;
import com.evmetix.qsports.util.AppUtils;

class CreateClubClickListener
  implements View.OnClickListener
{
  CreateClubClickListener(SportsClubFragment paramSportsClubFragment)
  {
	  this.fragment = paramSportsClubFragment;
  }

  @Override
  public void onClick(View v)
  {
    // Does nothing unless AppUtils.checkLogin returns true.
    if (!AppUtils.checkLogin(fragment.getActivity())) {
      return;
    }
    // Launching through the fragment, not its activity, sends the result back to the fragment's
    // own onActivityResult, where it arrives tagged with request code 200.
    Intent intent = new Intent(fragment.getActivity(), SportsCreClubActivity.class);
    // Request code 200 marks the result that comes back from this launch.
    fragment.startActivityForResult(intent, 200);
  }
  final SportsClubFragment fragment;
}
