/*
 * Serves a ViewPager straight from the activity's fragments list. Both the page count and each
 * page are read from that list on every call, so the list must be filled before the pager asks for
 * pages.
 */
package com.evmetix.qsports.activity.sportsclub;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class SportsMyClubPagerAdapter extends FragmentStatePagerAdapter {

	final SportsMyClubActivity activity;
	
	public SportsMyClubPagerAdapter(SportsMyClubActivity sportsMyClubActivity, FragmentManager fm) {
		super(fm);
		this.activity = sportsMyClubActivity;
	}

	
	@Override
	public Fragment getItem(int position) {
		return activity.fragments.get(position);
	}

	@Override 
	public int getCount() {
		return activity.fragments.size();
	}

}
