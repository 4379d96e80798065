/*
 * Checks that the gift pack screen lists the packs of the selected region and shows an empty page
 * for a region without any. The region is changed through the application singleton before a
 * second start, because each start loads packs for the region selected at that time.
 */
package com.evmetix.qsports.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.evmetix.qsports.AppTestBase;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp6002003;

import org.junit.Test;

public class GiftPacksJobsTest extends AppTestBase {

	@Test
	public void giftPacksOfTheCityAreListedAndACityWithoutPacksShowsTheEmptyPage() throws Exception {
		GiftPacksActivity gifts = start(GiftPacksActivity.class, null);
		ListView list = (ListView) gifts.findViewById(R.id.listView);
		await("gift packs", () -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals("新人礼包", text(row, R.id.tv_gift_title));
		assertEquals("10元优惠券x2", text(row, R.id.tv_gift_info));
		assertEquals("2025-01-01 至 2030-12-31", text(row, R.id.tv_gift_time));

		// Only code and name are set; the test expects the backend to have no packs for this code.
		Resp6002003 zhuzhou = new Resp6002003();
		zhuzhou.setRegion_code("430200");
		zhuzhou.setRegionname("株洲市");
		QSportsApplication.getInstance().setSelectedRegion(zhuzhou);
		GiftPacksActivity none = start(GiftPacksActivity.class, null);
		await("empty page", () -> none.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		// With no packs the list itself is hidden, not just left empty.
		assertEquals(View.GONE, none.findViewById(R.id.listView).getVisibility());
	}
}
