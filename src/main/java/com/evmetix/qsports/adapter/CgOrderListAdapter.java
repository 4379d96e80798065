/*
 * ViewPager adapter that shows pages from a list of views, adding and removing the same view
 * objects by position.
 */
package com.evmetix.qsports.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class CgOrderListAdapter extends PagerAdapter {
	
	
	/**
	 * Starts empty, so getCount reports no pages unless something fills it.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	
	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{  
		container.removeView(views.get(position));  
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{  
		container.addView(views.get(position));  
		// The view itself serves as the page key, which matches the identity check in
		// isViewFromObject.
		return views.get(position);
	}

}
