/*
 * Inflates all three pages up front into pageViews and hands the activity to GuidePagerAdapter and
 * GuidePageChangeListener; only the third page is given a click handler.
 */
package com.evmetix.qsports;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：三页，最后一页的进入按钮打开主界面
 */
public class GuideActivity extends BaseActivity {

	List<View> pageViews = new ArrayList<View>();
	View enterView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		LayoutInflater inflater = getLayoutInflater();
		pageViews.add(inflater.inflate(R.layout.item_guide1, null));
		pageViews.add(inflater.inflate(R.layout.item_guide2, null));
		pageViews.add(inflater.inflate(R.layout.item_guide3, null));
		// Index 2 is the third page, and the enter button is looked up only in item_guide3, so
		// reordering the inflate calls changes which layout this lookup searches.
		enterView = pageViews.get(2).findViewById(R.id.guide_enter);
		enterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this, MainActivity.class));
				// finish removes the guide from the back stack, so Back from the main screen does
				// not return here.
				finish();
			}
		});
		ViewPager viewPager = (ViewPager) findViewById(R.id.guide_view_pager);
		viewPager.setAdapter(new GuidePagerAdapter(this));
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}
}
