package com.evmetix.qsports.fragment;

import android.content.Intent;
import android.view.View;

import com.evmetix.qsports.activity.sportsclub.SportsPublishyydActivity;
import com.evmetix.qsports.util.AppUtils;

class YydPublishClickListener
  implements View.OnClickListener
{
  YydPublishClickListener(SportsFragmentNew paramSportsFragmentNew)
  {
	  this.fragment = paramSportsFragmentNew;
  }

  @Override
  public void onClick(View v)
  {
    // Does nothing unless AppUtils.checkLogin returns true; unlike the club create button, no
    // result is expected back.
    if (!AppUtils.checkLogin(fragment.getActivity()))  return;
    Intent intent = new Intent(fragment.getActivity(), SportsPublishyydActivity.class);
    fragment.startActivity(intent);
  }
  
  final SportsFragmentNew fragment;
}
