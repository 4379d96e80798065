/*
 * Shows the coaches of the selected region and opens a coach's detail page on tap. onCreateView
 * inflates the list, binds an adapter to the teachers field and then requests one page from
 * service 8201006. onSuccess appends the parsed coaches to that same list and refreshes the
 * adapter. expand and collapse only change the list's visibility, so they need onCreateView to
 * have set listView first.
 */
package com.evmetix.qsports.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.teacher.TeacherDetailActivity;
import com.evmetix.qsports.adapter.TeacherAdapter;
import com.evmetix.qsports.entities.Teacher8201006;
import com.evmetix.qsports.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;

/**
 * 课程主界面的教练页：教练列表，由 ClassFragment 的开关展开或收起
 */
public class TeacherFragment extends Fragment {

	private ListView listView;
	/**
	 * Shared by the adapter and the click handler, so a tapped position maps straight to an
	 * element here; this class only ever appends to it, so each onCreateView run adds its page to
	 * what is already held.
	 */
	List<Teacher8201006> teachers = new ArrayList<Teacher8201006>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_teacher, null);
		listView = (ListView) view.findViewById(R.id.teacher_pull_list);
		final TeacherAdapter adapter = new TeacherAdapter(getActivity(), teachers);
		listView.setAdapter(adapter);
		// 点一行打开这位教练的主页
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The whole Teacher8201006 goes into the extra, so the type must be usable as an
				// Intent extra, that is Serializable or Parcelable.
				startActivity(new Intent(getActivity(), TeacherDetailActivity.class).putExtra("TEACHER_ITEM", teachers.get(position)));
			}
		});
		// 当前城市的教练
		Map<String, String> params = AppUtils.buildRequestParams("8201006");
		params.put("region_code", QSportsApplication.getInstance().getSelectedRegion().getRegion_code());
		// Fixed at page 1 with 20 rows; this class never requests a later page.
		params.put("pageno", "1");
		params.put("pagecount", "20");
		HttpReqHelper.request(getActivity(), AppUtils.toJsonObject(params), "8201006", new ResultCallback() {
			@Override
			public void onSuccess(String result) {
				// The parsed answer array is turned back into text so Gson can map it to a typed
				// list through the TypeToken.
				List<Teacher8201006> list = new Gson().fromJson(JsonParser.parseAnswerArray(result).toString(),
						new TypeToken<List<Teacher8201006>>() {}.getType());
				teachers.addAll(list);
				adapter.notifyDataSetChanged();
			}
			// Server rejections and transport errors are ignored, so the list just stays empty
			// with no message.
			@Override
			public void onResponse(CommonEntity entity) {
			}
			@Override
			public void onError(String error) {
			}
		});
		return view;
	}

	/**
	 * Visibility only; the loaded data and the pending request are not affected.
	 */
	public void expand() {
		listView.setVisibility(View.VISIBLE);
	}

	public void collapse() {
		listView.setVisibility(View.GONE);
	}
}
