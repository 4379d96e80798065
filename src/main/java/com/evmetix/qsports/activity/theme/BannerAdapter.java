/*
 * Feeds the vote screen's banner pager straight from the activity's covers list. It creates a
 * fresh ImageView for each page and removes that view when the pager drops the page.
 */
package com.evmetix.qsports.activity.theme;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmetix.qsports.util.AppUtils;

/**
 * One image page per cover of the vote screen's banner.
 */
class BannerAdapter extends PagerAdapter {

	final VoteActivity activity;

	BannerAdapter(VoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count is read live from the activity, so after covers changes the pager sees the
		// change only once this adapter is notified.
		return activity.covers.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		AppUtils.loadImageDefault(activity.covers.get(position).getFile_url(), imageView, 1);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object obj) {
		container.removeView((View) obj);
	}
}
