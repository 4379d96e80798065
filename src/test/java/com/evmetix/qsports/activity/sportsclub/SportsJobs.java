package com.evmetix.qsports.activity.sportsclub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.evmetix.qsports.AppTestBase;
import com.evmetix.qsports.MainActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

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

	/** a picture of that size in a file, as the gallery would hand it over */
	static String image(int width, int height) throws Exception {
		File file = File.createTempFile("pic", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getAbsolutePath();
	}

	/** taps the view that opens the image selector and returns this picture from it */
	static void pickImage(Activity activity, View button, String path) throws Exception {
		tap(button);
		Intent selector = shadowOf(activity).getNextStartedActivity();
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(path);
		shadowOf(activity).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
	}

	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static String text(View root, int id) {
		return ((android.widget.TextView) root.findViewById(id)).getText().toString();
	}
}
