/*
 * Dialog choice handler that writes the chosen entry's ival into the fragment's sportsType and its
 * item name into typeText, closing the dialog in between. All state it touches lives on the shared
 * fragment.
 */
package com.evmetix.qsports.fragment;

import android.content.DialogInterface;

class SportsTypeSelectListener
  implements DialogInterface.OnClickListener
{
  SportsTypeSelectListener(SportsClubFragment paramSportsClubFragment)
  {
	  this.fragment = paramSportsClubFragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // which indexes typeNames, so types must be in the same order; the new type is used by the
    // next load, not right away.
    fragment.sportsType = fragment.types.get(which).getIval();
    dialog.dismiss();
    fragment.typeText.setText(fragment.types.get(which).getItem());
  }
  final SportsClubFragment fragment;
}
