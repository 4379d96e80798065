/*
 * Lists join applications for a club, taken from the "ClubApplication" extra, together with the
 * club name from the "club" extra, using ClubApplicationListAdapter. initData must run before
 * initViews because the adapter is built from the applications it loads. initData also registers a
 * SportsApplyReceiver for "ApplicationDeal" broadcasts, and onDestroy unregisters it, so the
 * receiver lives as long as the activity.
 */
package com.evmetix.qsports.activity.sportsclub;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.ClubApplicationListAdapter;
import com.evmetix.qsports.entities.Resp8101110;

import java.util.ArrayList;

public class SportsApplyActivity extends BaseActivity {

	private ListView listView;
	private String clubName;

	ArrayList<Resp8101110> applications = new ArrayList<Resp8101110>();
	ClubApplicationListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.for_sports_apply_activity_layout);
		initData();
		initViews();
		initEmpty();

	}

	@SuppressWarnings("unchecked")
	private void initData() {
		Intent intent = getIntent();
		// A missing extra leaves applications null, replacing the initial empty list.
		applications = (ArrayList<Resp8101110>) intent.getSerializableExtra("ClubApplication");
		clubName = intent.getStringExtra("club");
		receiver = new SportsApplyReceiver(this);
		this.registerReceiver(receiver, new IntentFilter("ApplicationDeal"));
	}

	private void initEmpty() {

	}

	private void initViews() {
		setTitleText("战队加入申请");
		listView = (ListView) findViewById(R.id.invited_user_list);
		adapter = new ClubApplicationListAdapter(this, applications, clubName);
		listView.setAdapter(adapter);
	}

	private SportsApplyReceiver receiver;

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// This pairs with the registerReceiver call in initData.
		this.unregisterReceiver(receiver);
	}
}
