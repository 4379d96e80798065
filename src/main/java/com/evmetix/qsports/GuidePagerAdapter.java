/*
 * Serves the guide activity's pageViews list as ViewPager pages, using each View as its own page
 * key: instantiateItem adds the view for a position and returns it, isViewFromObject matches by
 * identity, destroyItem removes that view, and getCount follows the list size.
 */
package com.evmetix.qsports;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends PagerAdapter {
    final GuideActivity guideActivity;

    GuidePagerAdapter(GuideActivity activity) {
        super();
        this.guideActivity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) guideActivity.pageViews.get(position));
    }

    @Override
    public int getCount() {
        return guideActivity.pageViews.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited default reports every page as unchanged, so notifyDataSetChanged keeps the
        // pages already built.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) guideActivity.pageViews.get(position), 0);
        return guideActivity.pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
