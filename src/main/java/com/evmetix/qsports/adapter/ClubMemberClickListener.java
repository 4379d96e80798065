/*
 * Opens the user centre screen for one applicant when a row of the application list is tapped. It
 * passes that applicant's cust_id with isCanFocus set to true and starts the screen from the
 * adapter's context.
 */
package com.evmetix.qsports.adapter;

import android.content.Intent;
import android.view.View;

import com.evmetix.qsports.activity.my.MyUserCenterActivity;
import com.evmetix.qsports.entities.Resp8101110;

class ClubMemberClickListener implements View.OnClickListener {
	final ClubApplicationListAdapter adapter;
	private final Resp8101110 member;

	ClubMemberClickListener(ClubApplicationListAdapter adapter, Resp8101110 member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, MyUserCenterActivity.class);
		intent.putExtra("isCanFocus", true);//可否关注
		intent.putExtra("cust_id", member.getCust_id());
		adapter.context.startActivity(intent);
	}
}
