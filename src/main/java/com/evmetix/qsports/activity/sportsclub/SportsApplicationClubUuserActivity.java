/*
 * Shows the people who applied to join a club, read from the "item" intent extra as a serializable
 * list. Taps on a row go to ClubApplicantClickListener, which receives this activity.
 */
package com.evmetix.qsports.activity.sportsclub;

import android.os.Bundle;
import android.widget.ListView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.MemberAdapter;
import com.evmetix.qsports.entities.Resp8101108;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请加入的成员列表
 * 
 */
public class SportsApplicationClubUuserActivity extends BaseActivity {

	private ListView listView;

	private MemberAdapter adapter;

	List<Resp8101108> applicants = new ArrayList<Resp8101108>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sports_club_activity_application_member_list);
		setTitleText("申请加入列表");
		initList();
		setListeners();
	}

	private void initList() {
		listView = (ListView) findViewById(R.id.qpp_user_list);
		// This replaces the empty starting list with whatever list the extra carries, through an
		// unchecked cast; the adapter gets that list object.
		applicants = (List) getIntent().getSerializableExtra("item");
		adapter = new MemberAdapter(this, applicants);

		listView.setAdapter(adapter);
	}

	private void setListeners() {
		listView.setOnItemClickListener(new ClubApplicantClickListener(this));
	}

}
