/*
 * Keeps the activity's dot indicators in step with the banner pager. When a page is selected, its
 * dot gets the dot2 background and every other dot gets dot1.
 */
package com.evmetix.qsports.activity.changguan;

import android.support.v4.view.ViewPager;

import com.evmetix.qsports.R;

class ChangGuanPageChangeListener implements ViewPager.OnPageChangeListener {

	final ChangGuanDetailActivity activity;

	ChangGuanPageChangeListener(ChangGuanDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// This assumes dots has at least position+1 entries, one per page.
		for (int i = 0; i < activity.dots.length; i++) {
			activity.dots[position].setBackgroundResource(R.drawable.dot2); // 选中状态

			if (position != i) {
				activity.dots[i].setBackgroundResource(R.drawable.dot1);
			}
		}
	}
}
