/*
 * Item click handler for the fragment's list. It takes the tapped Resp8301004, works out whether
 * the current user created it, stores that state on the fragment and starts the detail activity
 * with both the item and the state as extras.
 */
package com.evmetix.qsports.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.activity.sportsclub.SportsYYDDetailActivity;
import com.evmetix.qsports.entities.Resp8301004;
import com.evmetix.qsports.util.LogUtil;

class YydItemClickListener
  implements AdapterView.OnItemClickListener
{
  YydItemClickListener(SportsFragmentNew paramSportsFragmentNew)
  {
	  this.fragment = paramSportsFragmentNew;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Intent intent = new Intent(fragment.getActivity(), SportsYYDDetailActivity.class);
    // position indexes items directly, so the adapter must keep the same order.
    Resp8301004 resp8301004 = fragment.items.get(position);
    // Logs the tapped item together with the whole list on every tap.
    LogUtil.log("testuser+mlist", resp8301004.toString() + fragment.items.toString());
    // The item is passed whole, so Resp8301004 must be Serializable or Parcelable.
    intent.putExtra("item", resp8301004);
    // The item's cust_id is dereferenced, so it must not be null; a match with the logged-in user
    // gives "myyyd_create", otherwise "myyyd_normal", under key "myyyyd_state".
    if (resp8301004.getCust_id().equals(QSportsApplication.getCurrentUser().getCust_id()))
      fragment.sportsState = "myyyd_create";
    else
      fragment.sportsState = "myyyd_normal";
    intent.putExtra("myyyyd_state", fragment.sportsState);
    fragment.startActivity(intent);
  }
  final SportsFragmentNew fragment;
}
