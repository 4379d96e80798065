/*
 * Course detail screen whose single button opens CourseBuyDetailActivity, passing on a copy of the
 * intent this screen received along with all of its extras.
 */
package com.evmetix.qsports.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;

public class CourseDetailActivity extends BaseActivity {

	private Button buyButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_detail);
		buyButton = (Button) findViewById(R.id.courseBuyButton);
		buyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The course and its class group (CLASS_ITEM, CLASSGROUP_ITEM) go on to the purchase screen.
				Intent intent = new Intent(getIntent());
				// setClass replaces only the target screen of the copied intent; its extras stay
				// as they were.
				intent.setClass(CourseDetailActivity.this, CourseBuyDetailActivity.class);
				startActivity(intent);
			}
		});
	}
}
