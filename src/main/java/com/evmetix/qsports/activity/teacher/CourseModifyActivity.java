/*
 * Course-editing screen that only sets up its title bar. It shows the course_modify title, hides
 * the right button, and closes when the back image is tapped. initViews must run before
 * initListeners, because the listener is attached to a view that initViews finds.
 */
package com.evmetix.qsports.activity.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;

public class CourseModifyActivity extends BaseActivity {
	private ImageView backImageView;
	private TextView titleView;
	private Button rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_modify);
		initViews();
		initListeners();
	}

	private void initViews() {
		backImageView = (ImageView) findViewById(R.id.backImageView);
		titleView = (TextView) findViewById(R.id.titleView);
		rightButton = (Button) findViewById(R.id.rightButton);
		titleView.setText(R.string.course_modify);
		rightButton.setVisibility(View.GONE);
	}

	private void initListeners() {
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to the screen that started this one, such as a course row in
				// TeacherDetailEditActivity.
				finish();
			}
		});
	}
}
