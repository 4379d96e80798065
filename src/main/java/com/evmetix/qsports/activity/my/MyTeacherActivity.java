/*
 * Shows a coach screen with one tappable layout that opens MyUserCenterActivity with the
 * isCanFocus extra set to true; onCreate sets the layout and title, then finds the view before
 * attaching its listener.
 */
package com.evmetix.qsports.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;

public class MyTeacherActivity extends BaseActivity {
	private LinearLayout teacherLayout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_teacher);

		setTitleText("教练");

		initViews();
		setListeners();
	}

	private void setListeners() {
		teacherLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				Intent intent = new Intent(MyTeacherActivity.this,
						MyUserCenterActivity.class);
				intent.putExtra("isCanFocus", true);
				startActivity(intent);
			}
		});
	}

	private void initViews() {
		teacherLayout = (LinearLayout) findViewById(R.id.my_teacher_layout);

	}

}
