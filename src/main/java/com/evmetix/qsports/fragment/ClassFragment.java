/*
 * Hosts two tabs, the class list and the teacher list, in the same R.id.content container. Both
 * child fragments are added once and then switched with show and hide, so neither is rebuilt and
 * each keeps its list and scroll state. Tab clicks call showClassTab or showTeacherTab, which set
 * the indicator and text colours and commit the show/hide transaction. A toggle button, visible
 * only on the teacher tab, expands or collapses the teacher list.
 */
package com.evmetix.qsports.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetix.qsports.R;

/**
 * 课程主界面
 */
public class ClassFragment extends Fragment implements View.OnClickListener{
	
	private TextView classTabText;
	
	private View classIndicator;
	private View teacherIndicator;
	/**
	 * Starts as null, so the first click on either tab always runs its show method; after that,
	 * clicking the same tab again does nothing.
	 */
	private RelativeLayout selectedTab;
	private ClassClassFragment classFragment;
	private TeacherFragment teacherFragment;
	private FragmentManager fragmentManager;
	private ImageView toggleButton;
	private RelativeLayout classTab;
	private RelativeLayout teacherTab;
	private TextView teacherTabText;
	/**
	 * Flips on every toggle and is not reset when the tabs change.
	 */
	private boolean teacherListExpanded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_class, null);
		initViews(view);
		bindClickListeners();
		return view;
	}
	
	
	 private void initViews(View parent) {
		classTabText = (TextView) parent.findViewById(R.id.class_class_tab_text);
        teacherTabText = (TextView) parent.findViewById(R.id.teacher_tab_text);
        classIndicator = parent.findViewById(R.id.class_class_tab_line);
		teacherIndicator = (View) parent.findViewById(R.id.teacher_tab_line);
		classTab = (RelativeLayout) parent.findViewById(R.id.class_class_tab);
		teacherTab = (RelativeLayout) parent.findViewById(R.id.teacher_tab);
		toggleButton = (ImageView) parent.findViewById(R.id.toggle_teacher_list);
		toggleButton.setVisibility(View.GONE);
		fragmentManager = getActivity().getSupportFragmentManager();
		// Fragments are looked up by tag so that ones the manager already holds are reused instead
		// of added a second time.
		classFragment = (ClassClassFragment) fragmentManager.findFragmentByTag("class_class");
		teacherFragment = (TeacherFragment) fragmentManager.findFragmentByTag("teacher");
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (classFragment == null) {
			classFragment = new ClassClassFragment();
			transaction.add(R.id.content, classFragment, "class_class");
		} else {
			// Detaching and then attaching an existing fragment rebuilds its view inside the same
			// transaction.
			transaction.detach(classFragment).attach(classFragment);
		}
		if (teacherFragment == null) {
			teacherFragment = new TeacherFragment();
			transaction.add(R.id.content, teacherFragment, "teacher");
		} else {
			transaction.detach(teacherFragment).attach(teacherFragment);
		}
		// Unlike commit(), this does not throw after state has been saved; changes made then may
		// be lost on restore.
		transaction.commitAllowingStateLoss();
        
		// The class tab is shown first, in a second transaction committed after the one that adds
		// the fragments.
		showClassTab();
    }
	 
	 private void bindClickListeners() {
		classTab.setOnClickListener(this);
		teacherTab.setOnClickListener(this);
		toggleButton.setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.class_class_tab:
			if(selectedTab != v) {
				selectedTab = (RelativeLayout) v;
				showClassTab();
			} 
			break;
		case R.id.teacher_tab:
			if(selectedTab != v) {
				selectedTab = (RelativeLayout) v;
				showTeacherTab();
			}
			break;
		case R.id.toggle_teacher_list:
			// The case falls through to default, which only breaks.
			toggleTeacherList();
		default:
			break;
		}
	}
	
	private void showClassTab() {
		classIndicator.setBackgroundResource(R.color.home_btn_red);
		teacherIndicator.setBackgroundResource(R.color.tab_nor);
		toggleButton.setVisibility(View.GONE);
		// The selected tab's text uses tab_nor_color and the other tab's uses tab_press_color;
		// showTeacherTab swaps the two.
		classTabText.setTextColor(getActivity().getResources().getColor(R.color.tab_nor_color));
        teacherTabText.setTextColor(getActivity().getResources().getColor(R.color.tab_press_color));
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(classFragment);
        transaction.hide(teacherFragment);
        transaction.commitAllowingStateLoss();
	}
	
	private void toggleTeacherList() {
		teacherListExpanded = !teacherListExpanded;
        if(teacherListExpanded) {
        	toggleButton.setImageResource(R.drawable.btn_list_close);
        	// The button image is switched before expand or collapse is called, so it always
        	// matches the flag.
        	teacherFragment.expand();
        } else {
        	toggleButton.setImageResource(R.drawable.btn_list_expand);
        	teacherFragment.collapse();
        }
	}
	
	private void showTeacherTab() {
		classIndicator.setBackgroundResource(R.color.tab_nor);
		teacherIndicator.setBackgroundResource(R.color.home_btn_red);
		classTabText.setTextColor(getActivity().getResources().getColor(R.color.tab_press_color));
        teacherTabText.setTextColor(getActivity().getResources().getColor(R.color.tab_nor_color));
        // The toggle is visible only while the teacher tab is showing, so toggleTeacherList can
        // only be reached from there.
        toggleButton.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(teacherFragment);
        transaction.hide(classFragment);
        transaction.commitAllowingStateLoss();
        
	}
	
}
