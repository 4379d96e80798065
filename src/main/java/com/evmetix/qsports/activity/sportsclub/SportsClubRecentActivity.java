/*
 * Activity that only sets the activity_sports_club_recent layout, with empty bodies for its data
 * setup, its listener setup and its click handler, so it shows static content.
 */
package com.evmetix.qsports.activity.sportsclub;

import android.os.Bundle;
import android.view.View;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;

public class SportsClubRecentActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_sports_club_recent);

		setupData();

		setupListeners();
	}

	private void setupListeners() {
		
	}

	private void setupData() {

	}

	@Override
	public void onClick(View v) {
		
	}
}
