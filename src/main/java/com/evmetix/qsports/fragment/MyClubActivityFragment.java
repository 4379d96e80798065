/*
 * Lists the activities of one club inside the SportsMyClubActivity host. onCreateView inflates the
 * layout, builds the adapter over clubActivities, reads clubId from the host activity and wires
 * item clicks; onResume then requests one page of up to 100 activities for that club (service
 * 8101205), so the list reloads every time the fragment resumes. The success callback refills
 * clubActivities in place and switches between the list and the empty view.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.sportsclub.SportsClubActDetailActivity;
import com.evmetix.qsports.activity.sportsclub.SportsMyClubActivity;
import com.evmetix.qsports.adapter.ActivityListAdapter2;
import com.evmetix.qsports.entities.Resp8101205;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MyClubActivityFragment extends Fragment implements View.OnClickListener {
	/**
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	protected String tag = this.getClass().getName();
	ListView listView;
	TextView emptyView;
	private int pageNo = 1;
	/**
	 * A single page of up to 100; pageNo is never changed here.
	 */
	private int pageCount = 100;
	private String clubId;
	protected List<Resp8101205> clubActivities = new ArrayList<Resp8101205>();
	private Map<String, Object> p = new HashMap<String, Object>();
	ActivityListAdapter2 clubAdapter;
	boolean loaded = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(
				R.layout.sports_my_club_activity_fragment, container, false);
		initViews(convertView);
		// The cast requires the host to be SportsMyClubActivity; clubId must be set before
		// onResume sends the request.
		loadClubId();
		bindListeners();
		// The view returned to the host is the inflated layout, which holds the list and
		// adapter.
		TextView tv = new TextView(getActivity());
		tv.setText("click me");
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SportsClubActDetailActivity.class);
				startActivity(intent);
			}
		});
		return convertView;
	}


	private void loadClubId() {
		clubId = ((SportsMyClubActivity) getActivity()).getClubId();
	}

	@Override
	public void onResume() {
		super.onResume();
		loadActivities();
	}

	private void loadActivities() {
		// The request uses this local string map, separate from the field of the same name.
		Map<String, String> p = AppUtils
				.buildRequestParams(ServiceIds.serviceId8101205);
		p.put("pageno", pageNo + "");
		p.put("pagecount", pageCount + "");
		p.put("id", clubId);
		HttpReqHelper.request(getActivity(), AppUtils.toJsonObject(p),
				ServiceIds.serviceId8101205, new ResultCallback() {

					@Override
					public void onSuccess(String answer) {
						JSONArray array = JsonParser.parseAnswerArray(answer);
						loaded = true;
						// Clearing first makes each resume replace the list instead of adding
						// duplicates.
						clubActivities.clear();

						// A non-empty array shows the list, an empty one shows the empty view, and
						// a null array leaves visibility unchanged with the list cleared.
						if (array != null && array.length() > 0) {
							emptyView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							for (int i = 0; i < array.length(); i++) {
								Resp8101205 star = null;
								Gson gson = new Gson();
								try {

									// A parse error in one element drops only that element.
									try {
										star = gson.fromJson(array.get(i)
												.toString(),
												Resp8101205.class);
										clubActivities.add(star);

									} catch (JSONException e) {
										e.printStackTrace();
									}
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								}

							}
						}
						else if(array != null && array.length()==0)
						{
							emptyView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
						clubAdapter.notifyDataSetChanged();
						LogUtil.log(tag,tag+ "请求成功"+clubActivities.toString());
						// Each callback dismisses the progress dialog.
						UiUtil2.dismissProgress();
					}

					@Override
					public void onResponse(CommonEntity ce) {
						LogUtil.log(tag,tag+ ce.msgText);
						UiUtil2.dismissProgress();
					}

					@Override
					public void onError(String reason) {
						LogUtil.log(tag,tag+ reason);
						UiUtil2.dismissProgress();
					}
				});
	}

	private void initViews(View container) {
		// The adapter wraps the clubActivities object itself, so refilling that list in place is
		// what it displays.
		clubAdapter = new ActivityListAdapter2(getActivity(), clubActivities);
		listView = (ListView) container
				.findViewById(R.id.activities_listview);
		listView.setAdapter(clubAdapter);
		emptyView = (TextView) container.findViewById(R.id.empty_view);

	}

	private void bindListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						SportsClubActDetailActivity.class);
				// position indexes straight into clubActivities; the chosen activity goes out as
				// the "club" extra.
				intent.putExtra("club", clubActivities.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
