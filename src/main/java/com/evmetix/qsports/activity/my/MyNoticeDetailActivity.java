/*
 * Shows one notice that the caller passes as a Resp6001601 under the intent extra "item". onCreate
 * reads the notice before initViews, which fills the title, content and relative-time views from
 * it.
 */
package com.evmetix.qsports.activity.my;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp6001601;
import com.evmetix.qsports.util.AppUtils;

public class MyNoticeDetailActivity extends BaseActivity {
	private TextView timeView;
	private TextView titleView;
	private TextView contentView;
	private ImageView imageView;
	private Resp6001601 notice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_notice_detail);
		setTitleText("通知详情");
		// initViews reads this object's fields directly, so this assignment has to happen before
		// initViews is called.
		notice = (Resp6001601)getIntent().getSerializableExtra("item");
		initViews();

	}

	private void initViews() {
		timeView = (TextView)findViewById(R.id.noticeTime);
		titleView = (TextView)findViewById(R.id.noticeTitle);
		contentView = (TextView)findViewById(R.id.noticeText);
		imageView = (ImageView)findViewById(R.id.noticeImage);
		titleView.setText(notice.getTitle());
		contentView.setText(notice.getContent());
		timeView.setText(AppUtils.formatRelativeTime(notice.getAddtime()));
	}
}
