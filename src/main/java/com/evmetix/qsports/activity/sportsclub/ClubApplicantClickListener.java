/*
 * Item click handler for the applicant list. The position indexes the activity's applicants list,
 * and that applicant's cust_id goes to MyUserCenterActivity along with an isCanFocus flag.
 */
package com.evmetix.qsports.activity.sportsclub;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.activity.my.MyUserCenterActivity;

/**
 * Opens the tapped applicant's user center, passing that applicant's cust_id.
 */
class ClubApplicantClickListener implements AdapterView.OnItemClickListener {

	final SportsApplicationClubUuserActivity activity;

	ClubApplicantClickListener(SportsApplicationClubUuserActivity sportsapplicationclubuuseractivity) {
		activity = sportsapplicationclubuuseractivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A new Intent is built on each tap, so extras from one tap never carry over to the next.
		Intent intent = new Intent(
				activity,
				MyUserCenterActivity.class);
		// The position is used directly as an index, so this relies on the adapter showing
		// applicants in the same order as the list.
		intent.putExtra("cust_id", activity.applicants.get(position)
				.getCust_id());
		// Following is turned off only when the tapped applicant is the logged-in user, so users
		// cannot follow themselves.
		if (QSportsApplication.getCurrentUser().getCust_id()
				.equals(activity.applicants.get(position).getCust_id())) {
			intent.putExtra("isCanFocus", false);
		}else{
			intent.putExtra("isCanFocus", true);
		}
		activity.startActivity(intent);
	}
}
