/*
 * Walks a first launch. The end of the splash animation opens the guide. The guide's last page
 * reveals the enter button, and entering shows the main screen with its default city and its list
 * rows loaded from the backend while nobody is logged in.
 */
package com.evmetix.qsports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void firstStartGoesThroughTheGuideToTheFourTabsWithTheirRows() throws Exception {
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		// Ending the splash animation is what moves on; the welcome screen finishes itself.
		finishAnimation(welcome.findViewById(R.id.splash_image));
		GuideActivity guide = next(welcome, GuideActivity.class);
		assertTrue(welcome.isFinishing());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view_pager);
		assertEquals(3, pager.getAdapter().getCount());
		// The enter button stays hidden until the last of the three pages, index 2, is current.
		assertEquals(View.GONE, guide.enterView.getVisibility());
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, guide.enterView.getVisibility());
		guide.enterView.performClick();
		MainActivity main = next(guide, MainActivity.class);
		assertEquals("长沙", main.cityText.getText().toString());
		await("venue, game and activity rows", rows(main, R.id.stadium_listview, R.id.competitionsListView, R.id.list_sport));
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_login).getVisibility());
	}
}
