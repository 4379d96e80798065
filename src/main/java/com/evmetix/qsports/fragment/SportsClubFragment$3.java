package com.evmetix.qsports.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evmetix.qsports.util.UiUtil2;

class SportsClubFragment$3
  implements View.OnKeyListener
{
  SportsClubFragment$3(SportsClubFragment paramSportsClubFragment)
  {
	  this.fragment = paramSportsClubFragment;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event)
  {
	boolean flag = false;
	  
    // 66 is KeyEvent.KEYCODE_ENTER; Enter runs the same search as tapping the search button.
    if (keyCode == 66)
    {
    	  InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(fragment.getActivity().INPUT_METHOD_SERVICE);
      
      imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 2);
      
      fragment.pageNo = 1;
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
