/*
 * Opens SportsMyClubNewActivity for the tapped row of the fragment's club list, passing that
 * club's id.
 */
package com.evmetix.qsports.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evmetix.qsports.activity.sportsclub.SportsMyClubNewActivity;

class ClubItemClickListener
  implements AdapterView.OnItemClickListener
{
  ClubItemClickListener(SportsClubFragment paramSportsClubFragment)
  {
	  this.fragment = paramSportsClubFragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // fragment.clubs.get(position) throws IndexOutOfBoundsException if position is not below the
    // list's size.
    Intent intent = new Intent(fragment.getActivity(), SportsMyClubNewActivity.class);
    // position indexes clubs directly, so the adapter must show clubs in the same order; only the
    // club id is passed, as "clubid".
    intent.putExtra("clubid", fragment.clubs.get(position).getId());
    // Uses the fragment's startActivity with no request code, so no result comes back from the
    // opened screen.
    fragment.startActivity(intent);
  }
  final SportsClubFragment fragment;
}
