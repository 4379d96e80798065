/*
 * Acts as a hub for the message screens. Three rows open, in turn, private messages, comments
 * about the user and notices. The activity itself is the click listener for all three and
 * dispatches on the view id, so setListeners must follow bindViews.
 */
package com.evmetix.qsports.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout privateMsgLayout, commentLayout, noticeLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		bindViews();
		setListeners();
	}

	/**
	 * The title is set here along with the view lookups, before any listener is attached.
	 */
	private void bindViews() {
		setTitleText("我的消息");
		privateMsgLayout=(RelativeLayout) findViewById(R.id.privateMsgLayout);
		commentLayout=(RelativeLayout) findViewById(R.id.commentLayout);
		noticeLayout=(RelativeLayout) findViewById(R.id.noticeLayout);
		
	}
	
	private void setListeners() {
		privateMsgLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		noticeLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tap starts a new instance of the target screen; ids other than the three rows do
		// nothing.
		Intent intent=null;
		switch (v.getId()) {
		case R.id.privateMsgLayout:
			intent=new Intent(this, MyPrivateMSGActivity.class);
			startActivity(intent);
			break;
			
		case R.id.commentLayout:
			intent=new Intent(this, MyCommentAboutMeActivity.class);
			startActivity(intent);
			break;
			
		case R.id.noticeLayout:
			intent=new Intent(this, MyNoticeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
