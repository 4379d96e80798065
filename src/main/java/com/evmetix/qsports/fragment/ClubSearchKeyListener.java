/*
 * Runs the club search when onKey reports KEYCODE_ENTER, repeating ClubSearchClickListener's
 * steps.
 */
package com.evmetix.qsports.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evmetix.qsports.util.UiUtil2;

class ClubSearchKeyListener
  implements View.OnKeyListener
{
  ClubSearchKeyListener(SportsClubFragment paramSportsClubFragment)
  {
	  this.fragment = paramSportsClubFragment;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event)
  {
	boolean flag = false;
	  
    // Enter runs the same search as tapping the search button.
    if (keyCode == KeyEvent.KEYCODE_ENTER)
    {
    	  InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(fragment.getActivity().INPUT_METHOD_SERVICE);
      
      imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      
      // These steps copy ClubSearchClickListener.onClick line for line; a change to the search
      // flow must be made in both places.
      fragment.pageNo = 1;
      // The keyword is read from searchEdit when the key arrives, so whatever text it holds, even
      // empty, becomes the new search.
      fragment.searchKeyword = fragment.searchEdit.getText().toString();
      UiUtil2.showProgress(fragment.getActivity(), "正在搜索", true);
      fragment.loadClubs();
      // Returning true consumes Enter so the EditText does not handle it; other keys return false
      // and pass through.
      return true;
    }
    return flag;
  }
  final SportsClubFragment fragment;
}
