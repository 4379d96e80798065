/*
 * Push toggle. The stored ifPush flag is loaded into pushStopped, and each tap flips it, saves it,
 * stops or resumes push through JPushManager and redraws the icon.
 */
package com.evmetix.qsports.activity.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.push.JPushManager;

/**
 * 推送设置：写入 qsport_shareference 的 ifPush(true 为停止推送)，启动页据此停止推送
 */
public class SetPushSetActivity extends BaseActivity {

	private ImageView pushToggle;
	private SharedPreferences preferences;
	/**
	 * Mirrors the saved ifPush value: true means push is stopped, and the default of false leaves
	 * push on when nothing is saved.
	 */
	private boolean pushStopped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_notifyset);
		setTitleText("推送设置");
		preferences = getSharedPreferences("qsport_shareference", 0);
		pushStopped = preferences.getBoolean("ifPush", false);
		pushToggle = (ImageView) findViewById(R.id.set_notifyset_img_tv);
		refreshToggle();
		findViewById(R.id.set_notifyset_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pushStopped = !pushStopped;
				// Committed before the push call, so the stored choice matches the tap whatever
				// the push call does.
				preferences.edit().putBoolean("ifPush", pushStopped).commit();
				if (pushStopped) {
					JPushManager.getInstance().stopPush();
				} else {
					JPushManager.getInstance().resumePush();
				}
				refreshToggle();
			}
		});
	}

	private void refreshToggle() {
		if (pushStopped) {
			pushToggle.setBackgroundResource(R.drawable.sportsclub_detail_push_close);
		} else {
			pushToggle.setBackgroundResource(R.drawable.sportsclub_detail_push_open);
		}
	}
}
