/*
 * Hides or shows the guide activity's enterView as pages are selected in the pager; the scroll and
 * scroll-state callbacks do nothing.
 */
package com.evmetix.qsports;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

class GuidePageChangeListener implements OnPageChangeListener {
    final GuideActivity guideActivity;

    GuidePageChangeListener(GuideActivity activity) {
        this.guideActivity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // The enter control is only shown on the third guide page
    @Override
    public void onPageSelected(int position) {
        // Positions are zero-based, and GONE rather than INVISIBLE also frees the view's layout
        // space on the other pages.
        if (position == 2) {
            this.guideActivity.enterView.setVisibility(View.VISIBLE);
        } else {
            this.guideActivity.enterView.setVisibility(View.GONE);
        }

    }
}
