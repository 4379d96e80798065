/*
 * Drives a full app start in a Robolectric test and prints each screen's visible texts to standard
 * output. main runs the test through JUnitCore, prints any failure traces and exits with 0 on
 * success or 1 otherwise, so the class also runs as a program. The test goes from the welcome
 * screen through the guide to the main screen using AppTestBase's helpers. It waits for the three
 * tab lists to fill before printing the main screen.
 */
package com.evmetix.qsports;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The host's part of a start: runs the app in Robolectric against the backend stand-in, from the
 * launcher screen through the guide to the main screen, and prints what each screen shows.
 */
public class AppHost extends AppTestBase {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppHost.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		show(welcome);
		// The guide is looked for only after the splash image's animation has been played to its
		// end, since next requires that it was already started.
		finishAnimation(welcome.findViewById(R.id.splash_image));
		GuideActivity guide = next(welcome, GuideActivity.class);
		for (View page : guide.pageViews) {
			print("GuideActivity page", page);
		}
		// Tapping the enter view on the guide is what starts the main screen.
		guide.enterView.performClick();
		MainActivity main = next(guide, MainActivity.class);
		await("the tabs' rows", rows(main, R.id.stadium_listview, R.id.competitionsListView, R.id.list_sport));
		print("MainActivity", main.findViewById(R.id.bar_top));
		for (Fragment tab : main.fragments) {
			print("tab " + tab.getClass().getSimpleName(), tab.getView());
		}
	}

	private static void show(Activity activity) {
		print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
	}

	private static void print(String screen, View root) {
		System.out.println("== " + screen);
		StringBuilder out = new StringBuilder();
		collect(root, out);
		System.out.println(out);
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A list's rows are built from its adapter rather than taken from its children, so rows
		// off screen or not yet laid out are printed too. Each row goes on its own line.
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				out.append("  row: ");
				collect(list.getAdapter().getView(i, null, list), out);
				out.append('\n');
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Empty texts are skipped. Invisible views, with everything below them, were already
			// dropped by the first check.
			out.append(((TextView) view).getText()).append(" | ");
		}
	}
}
