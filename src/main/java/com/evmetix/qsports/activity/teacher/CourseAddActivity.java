/*
 * Course-adding screen: the add button opens an image selector, and a result with request code 2
 * rebuilds the photo strip with one thumbnail per returned path and the add button last. The
 * chosen paths are kept in selecteds, which is handed back to the selector on the next tap and to
 * the preview opened from a thumbnail.
 */
package com.evmetix.qsports.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.util.AppUtils;

import java.util.ArrayList;

public class CourseAddActivity extends BaseActivity {
	private ImageView backImageView;
	private TextView titleView;
	private Button rightButton;
	private Button addButton;
	private LinearLayout photoLayout;

	/**
	 * Stays null until the first result arrives, and is passed to the selector as is until then.
	 */
	ArrayList<String> selecteds = null;
	int mode = 1;
	boolean showCamera = true;
	int maxcount = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_add);
		initViews();
		initListeners();
	}

	private void initViews() {
		backImageView = (ImageView) findViewById(R.id.backImageView);
		titleView = (TextView) findViewById(R.id.titleView);
		rightButton = (Button) findViewById(R.id.rightButton);
		addButton = (Button) findViewById(R.id.addButton);
		photoLayout = (LinearLayout) findViewById(R.id.photoLayout);
		titleView.setText(R.string.course_add);
		rightButton.setVisibility(View.GONE);
	}

	private void initListeners() {
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 2 is the request code checked in onActivityResult
				AppUtils.startImageSelector(CourseAddActivity.this, showCamera, maxcount, mode, selecteds, 2);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 2 && resultCode == RESULT_OK) {
			// This replaces the whole selection with the list the selector or preview returns,
			// rather than adding to it.
			selecteds = data.getStringArrayListExtra("select_result");
			StringBuilder sb = new StringBuilder();
			// This clears the previous thumbnails and also detaches addButton if it sits in
			// photoLayout, which lets the addView at the end reattach it without it already having
			// a parent.
			photoLayout.removeAllViews();
			for (int i = 0; i < selecteds.size(); i++) {
				// The view is inflated against photoLayout so it gets that parent's layout params,
				// but it is not attached until the addView below.
				View v = LayoutInflater.from(this).inflate(R.layout.image_item, photoLayout, false);
				// A final copy of i is needed because the anonymous listener can only capture
				// final locals.
				final int position = i;
				ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The preview uses the same request code 2, so its result comes back
						// through this same branch and redraws the strip.
						AppUtils.startImagePreview(CourseAddActivity.this, position, true, 2, selecteds, 2);
					}
				});
				AppUtils.loadImageDefault(selecteds.get(i), imageView, 2);
				photoLayout.addView(v);
			}
			// Adding the button after the loop keeps it at the end, after the last thumbnail.
			photoLayout.addView(addButton);
		}
	}
}
