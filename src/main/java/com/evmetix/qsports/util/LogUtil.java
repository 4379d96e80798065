/*
 * Writes debug-level log lines and silently skips null messages.
 */
package com.evmetix.qsports.util;

import android.util.Log;

public class LogUtil {

	public static void log(String tag, Object txt) {
		if (txt != null) {
			Log.d(tag, txt.toString());
		}

	}

}
