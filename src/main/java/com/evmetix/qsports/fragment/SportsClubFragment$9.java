package com.evmetix.qsports.fragment;

import android.content.DialogInterface;

import com.evmetix.qsports.entities.Resp6001204;

class SportsClubFragment$9
  implements DialogInterface.OnClickListener
{
  SportsClubFragment$9(SportsClubFragment paramSportsClubFragment)
  {
	  this.fragment = paramSportsClubFragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // which indexes typeNames, so types must be in the same order; the new type is used by the
    // next load, not right away.
    fragment.sportsType = ((Resp6001204)fragment.types.get(which)).getIval();
    dialog.dismiss();
    fragment.typeText.setText(((Resp6001204)fragment.types.get(which)).getItem());
  }
  final SportsClubFragment fragment;
}
