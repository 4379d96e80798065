/*
 * Shared setup for the sports-tab job tests. Before each test, it waits until the app's
 * sports_type dictionary is loaded. openClubs goes from the main screen to the clubs list, and
 * pickImage answers an image selector the way a finished pick returns.
 */
package com.evmetix.qsports.activity.sportsclub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evmetix.qsports.AppTestBase;
import com.evmetix.qsports.MainActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.util.AppUtils;

import java.util.ArrayList;

import org.junit.Before;

/** What the job tests of the sports tab, appointments and clubs share. */
abstract class SportsJobs extends AppTestBase {

	@Before
	public void ready() throws Exception {
		// the dictionaries the app loads as it starts are in
		await("dictionaries", () -> !AppUtils.getSortedByCategory("sports_type").isEmpty());
	}

	static SportsClubActivity openClubs() {
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.sports_club_layout);
		return next(main, SportsClubActivity.class);
	}

	/** taps the view that opens the image selector and returns this picture from it */
	static void pickImage(Activity activity, View button, String path) throws Exception {
		tap(button);
		// getNextStartedActivity takes the intent the tap just started off the queue, so it must
		// directly follow the tap; the answer carries the one path under select_result.
		Intent selector = shadowOf(activity).getNextStartedActivity();
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(path);
		shadowOf(activity).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
	}
}
