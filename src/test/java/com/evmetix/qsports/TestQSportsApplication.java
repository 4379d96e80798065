/*
 * Subclasses the real application so that each test's app sends its API requests to its own
 * Backend.
 */
package com.evmetix.qsports;

import backend.Backend;

/**
 * The application Robolectric creates for each test (its "Test" + application-name rule): it starts a
 * fresh backend stand-in and points the app's ApiUrls at it before the app's own onCreate runs.
 */
public class TestQSportsApplication extends QSportsApplication {
	Backend backend;

	@Override
	public void onCreate() {
		try {
			backend = Backend.start();
			backend.pointApiUrlsHere();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// Runs last, so any requests the app makes while starting already reach this backend.
		super.onCreate();
	}
}
