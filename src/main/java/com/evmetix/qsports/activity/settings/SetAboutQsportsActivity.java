/*
 * About screen that sets the title and shows the installed version, read from the package manager
 * for this app's own package.
 */
package com.evmetix.qsports.activity.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;

/**
 * 关于运动猿：应用名与版本号
 */
public class SetAboutQsportsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_about_qsports);
		setTitleText("关于运动猿");
		try {
			// If the lookup throws, the exception is only printed and the version view keeps its
			// layout text.
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.set_about_qsports_version_tv)).setText("版本 " + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
