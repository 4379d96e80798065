/*
 * Teacher profile screen with an info tab and a dynamic tab. onCreate reads the teacher from the
 * TEACHER_ITEM extra and adds three fragments built with it, once each, into their containers.
 * switchTab toggles which views are visible and keeps infoTabSelected in step with the tab shown,
 * so tapping the tab already shown does nothing. The dynamic list's data and adapter are built
 * only on the first switch to that tab. getRefreshView hands the pull-to-refresh view to any code
 * that holds this activity.
 */
package com.evmetix.qsports.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.TestDynamicAdapter;
import com.evmetix.qsports.entities.Teacher8201006;
import com.evmetix.qsports.entities.TestDynamic;
import com.evmetix.qsports.fragment.ClassClassFragment;
import com.evmetix.qsports.fragment.TeacherHelpFragment;
import com.evmetix.qsports.fragment.TeacherTrendFragment;
import com.evmetix.qsports.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends FragmentActivity directly, which provides the getSupportFragmentManager call used in
 * onCreate.
 */
public class TeacherDetailActivity extends FragmentActivity {

	private ImageView avatarView;
	private ImageView editButton;
	private LinearLayout infoLayout;
	private ListView dynamicListView;
	private RadioButton infoTab;
	private RadioButton dynamicTab;
	/**
	 * Stays null until the dynamic tab is first shown; switchTab uses that null to build the list
	 * only once.
	 */
	private List<TestDynamic> pdata;
	private TestDynamicAdapter sadapter;
	/**
	 * Starts true, so tapping the info tab before ever leaving it changes nothing.
	 */
	private boolean infoTabSelected = true;
	private PullToRefreshView refreshView;

	public PullToRefreshView getRefreshView() {
		return refreshView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored, as they need the teacher given to their constructors;
		// they are added anew below.
		super.onCreate(null);
		setContentView(R.layout.teacher_detail);
		initViews();
		initListeners();
		// The teacher's courses and sparring services sit in the info tab, trends and comments in the dynamic tab.
		Teacher8201006 teacher = (Teacher8201006) getIntent().getSerializableExtra("TEACHER_ITEM");
		getSupportFragmentManager().beginTransaction().add(R.id.teacher_class_layout, new ClassClassFragment(teacher))
				.add(R.id.teacher_help_layout, new TeacherHelpFragment(teacher))
				.add(R.id.teacher_trend_layout, new TeacherTrendFragment(teacher)).commit();
	}

	private void initViews() {
		avatarView = (ImageView) findViewById(R.id.avatarView);
		editButton = (ImageView) findViewById(R.id.editButton);
		infoTab = (RadioButton) findViewById(R.id.infoTab);
		dynamicTab = (RadioButton) findViewById(R.id.dynamicTab);
		infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
		dynamicListView = (ListView) findViewById(R.id.dynamicListView);
		refreshView = (PullToRefreshView) findViewById(R.id.teacher_refresh_view);
	}

	private void initListeners() {
		avatarView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		editButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The intent carries no extras, so the edit screen does not receive the teacher
				// shown here.
				Intent intent = new Intent();
				intent.setClass(TeacherDetailActivity.this, TeacherDetailEditActivity.class);
				startActivity(intent);
			}
		});
		infoTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchTab(1);
			}
		});
		dynamicTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchTab(2);
			}
		});
	}

	/**
	 * 1 shows the info tab and 2 the dynamic tab; any other index is ignored.
	 */
	final void switchTab(int index) {
		switch (index) {
		case 1:
			if (!infoTabSelected) {
				infoTabSelected = true;
				infoLayout.setVisibility(View.VISIBLE);
				dynamicListView.setVisibility(View.GONE);
				// The trend fragment's container belongs to the dynamic tab, so it is hidden along
				// with the list.
				findViewById(R.id.teacher_trend_layout).setVisibility(View.GONE);
			}
			break;
		case 2:
			if (infoTabSelected) {
				// On later switches to this tab, the adapter built here is reused as it is.
				if (pdata == null) {
					pdata = new ArrayList<TestDynamic>();
					TestDynamic dynamic = new TestDynamic();
					// The list is filled with one hard-coded entry.
					dynamic.setName("王明");
					dynamic.setIcon("http://www.52ij.com/uploads/allimg/160317/1110104P8-4.jpg");
					pdata.add(dynamic);
					sadapter = new TestDynamicAdapter(TeacherDetailActivity.this, pdata);
					dynamicListView.setAdapter(sadapter);
				}
				infoTabSelected = false;
				infoLayout.setVisibility(View.GONE);
				dynamicListView.setVisibility(View.VISIBLE);
				// The same container that case 1 hides is shown again here.
				findViewById(R.id.teacher_trend_layout).setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
}
