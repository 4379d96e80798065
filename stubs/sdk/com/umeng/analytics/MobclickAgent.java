// Stand-in for the Umeng analytics SDK, which no registry serves: it accepts the calls and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public enum EScenarioType {
		E_UM_NORMAL
	}

	public static void a(boolean flag) {
	}

	public static void a(String pageName) {
	}

	public static void b(String pageName) {
	}

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void setScenarioType(Context context, EScenarioType type) {
	}
}
