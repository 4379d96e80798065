/*
 * Screen for editing a teacher's profile that lists course names as tapped rows in
 * courseListLayout, plus an add-course button. onCreate first finds the views, then fills a list
 * of names and inflates one row for each. Every row opens CourseModifyActivity and the button
 * opens CourseAddActivity, both with an empty intent, so neither screen learns which course was
 * chosen.
 */
package com.evmetix.qsports.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;

import java.util.ArrayList;
import java.util.List;

public class TeacherDetailEditActivity extends BaseActivity {

	private Button addCourseButton;
	private LinearLayout courseListLayout;

	private List<String> cources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_detail_edit);
		initViews();
		initListeners();
		// This runs after initViews because the loop below needs courseListLayout to have been
		// found.
		cources = new ArrayList<String>();
		cources.add("网球初级班");
		cources.add("网球中级班");

		for (int i = 0; i < cources.size(); i++) {
			// The row is inflated with layout params from courseListLayout but is only attached by
			// the addView below.
			View view = LayoutInflater.from(this).inflate(R.layout.course_item, courseListLayout, false);
			TextView courseTextView = (TextView) view.findViewById(R.id.courseTextView);
			courseTextView.setText(cources.get(i));
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(TeacherDetailEditActivity.this, CourseModifyActivity.class);
					startActivity(intent);
				}
			});
			courseListLayout.addView(view);
		}

	}

	private void initViews() {
		addCourseButton = (Button) findViewById(R.id.addCourseButton);
		courseListLayout = (LinearLayout) findViewById(R.id.courseListLayout);
	}

	private void initListeners() {
		addCourseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TeacherDetailEditActivity.this, CourseAddActivity.class);
				startActivity(intent);
			}
		});
	}

}
