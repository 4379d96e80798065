/*
 * Serves fragments straight from the main activity's shared list, so page order and count follow
 * that list; index 3 is the fragment LoginRefreshReceiver casts to MyFragment.
 */
package com.evmetix.qsports;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 主界面四个标签页的适配器
 */
class MainPagerAdapter extends FragmentPagerAdapter {
	private final MainActivity mainActivity;

	MainPagerAdapter(MainActivity activity, FragmentManager fm) {
		super(fm);
		this.mainActivity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return mainActivity.fragments.get(position);
	}

	@Override
	public int getCount() {
		return mainActivity.fragments.size();
	}
}
