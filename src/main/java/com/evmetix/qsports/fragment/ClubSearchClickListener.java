/*
 * Starts a new club search from the button: hides the keyboard, stores the edit text as the
 * keyword, shows a progress dialog and loads page 1.
 */
package com.evmetix.qsports.fragment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evmetix.qsports.util.UiUtil2;

class ClubSearchClickListener 
  implements View.OnClickListener
{
  ClubSearchClickListener(SportsClubFragment paramSportsClubFragment)
  {
	  this.fragment = paramSportsClubFragment;
  }

  @Override
  public void onClick(View v)
  {
	InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(fragment.getActivity().INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    // A new search starts at page 1 so its response replaces the list; the keyword is then kept
    // for later pages.
    fragment.pageNo = 1;
    fragment.searchKeyword = fragment.searchEdit.getText().toString();
    // The dialog shown here is dismissed by ClubListCallback on success and on both error paths.
    UiUtil2.showProgress(fragment.getActivity(), "正在搜索", true);
    fragment.loadClubs();
  }
  /**
   * Shared fragment; the same search steps also appear in ClubSearchKeyListener.
   */
  final SportsClubFragment fragment;
}
