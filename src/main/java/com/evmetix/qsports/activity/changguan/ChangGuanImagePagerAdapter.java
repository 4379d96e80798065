/*
 * Backs the venue banner pager with image views that are all built up front from the activity's
 * banner list. The constructor loads each image, tags the view with its index for
 * BannerImageClickListener, and appends it to the activity's bannerViews. That list then serves as
 * the pager's data: getCount, instantiateItem and destroyItem all index into it, so views are
 * reused rather than rebuilt.
 */
package com.evmetix.qsports.activity.changguan;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmetix.qsports.entities.Resp7002103;
import com.evmetix.qsports.util.AppUtils;

class ChangGuanImagePagerAdapter extends PagerAdapter {
	final ChangGuanDetailActivity activity;

	public ChangGuanImagePagerAdapter(ChangGuanDetailActivity activity2) {
		super();
		this.activity = activity2;
		for (int i = 0; i < activity.banners.size(); i++) {
			ImageView imageView = new ImageView(this.activity);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			AppUtils.loadImageAlternate(((Resp7002103) activity.banners.get(i)).getFile_url().trim(), imageView, 1);
			activity.bannerViews.add(imageView);

			imageView.setTag(i);
			imageView.setOnClickListener(new BannerImageClickListener(this));
		}
	}

	@Override
	public int getCount() {
		return activity.bannerViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Each page's key object is the view itself, since instantiateItem returns it.
		return view == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(activity.bannerViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(activity.bannerViews.get(position));
		return activity.bannerViews.get(position);
	}
}
