package com.evmetix.qsports.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.TeacherAdapter;
import com.evmetix.qsports.entities.Teacher8201006;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程主界面的教练页：教练列表，由 ClassFragment 的开关展开或收起
 */
public class TeacherFragment extends Fragment {

	private ListView listView;
	List<Teacher8201006> teachers = new ArrayList<Teacher8201006>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_teacher, null);
		listView = (ListView) view.findViewById(R.id.teacher_pull_list);
		listView.setAdapter(new TeacherAdapter(getActivity(), teachers));
		return view;
	}

	public void expand() {
		listView.setVisibility(View.VISIBLE);
	}

	public void collapse() {
		listView.setVisibility(View.GONE);
	}
}
