/*
 * Lists the activities of the club passed in the intent and offers a button that opens the publish
 * screen for that club. The list is refetched in onResume, so it reloads on first show and after
 * returning from publishing. requestActivities asks for one fixed page and refills the shared
 * activities list in place. It then notifies the adapter and toggles between the list and the
 * empty layout.
 */
package com.evmetix.qsports.activity.sportsclub;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.ActivitySimpleListAdapter;
import com.evmetix.qsports.entities.Resp8101009;
import com.evmetix.qsports.entities.Resp8101205;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 管理社团活动
 */
public class SportsManageClubActActivity extends BaseActivity implements OnClickListener {

	RelativeLayout emptyLayout;
	ListView listView;
	ActivitySimpleListAdapter clubActAdapter;
	private Button publishButton;
	private Intent intent;
	/**
	 * Read from the "club" extra; requestActivities calls club.getId(), so the starting intent
	 * must carry it.
	 */
	private Resp8101009 club;
	protected String logTag = "SportsPublishClubActivity";
	/**
	 * Shared with the adapter and refilled in place, so notifyDataSetChanged is enough to show new
	 * data.
	 */
	ArrayList<Resp8101205> activities = new ArrayList<Resp8101205>();
	/**
	 * Always page 1 with up to 100 items; no later pages are requested.
	 */
	private int pageNo = 1;
	private int pageCount = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sports_manage_club_act);
		
		loadClubFromIntent();
		
		initViews();
		
		bindListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		requestActivities();
	}

	private void loadClubFromIntent() {
		club = (Resp8101009) getIntent().getSerializableExtra("club");
		
	}
	private void initViews() {
		setTitleText("管理社团活动");
    	emptyLayout = (RelativeLayout)findViewById(R.id.locationRefreshEmptyLayout);
    	listView = (ListView)findViewById(R.id.listView);
		publishButton = (Button) findViewById(R.id.publish_btn);
		clubActAdapter = new ActivitySimpleListAdapter(this, activities);
		listView.setAdapter(clubActAdapter);
	}
	
	private void bindListeners() {
		publishButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_btn:
			intent = new Intent(this, SportsPublishActActivity.class);
			intent.putExtra("club", club);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}

	private void requestActivities() {
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId8101205);
		
		params.put("pageno", pageNo+"");
		params.put("pagecount", pageCount+"");
		params.put("id", club.getId());
		HttpReqHelper.request(this, AppUtils.toJsonObject(params), ServiceIds.serviceId8101205, new ResultCallback(){

			@Override
			public void onSuccess(String responseData) {
				// Cleared before parsing, so a failed request path below leaves the old list,
				// while a successful one replaces it entirely.
				activities.clear();
				JSONArray jsArray = JsonParser.parseAnswerArray(responseData);
				if(jsArray != null && jsArray.length() > 0){
					emptyLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					for (int i = 0; i < jsArray.length(); i++) {
						// Each element is turned back into text and parsed by Gson; a bad element
						// is logged and skipped while the rest are still added.
						Gson gson = new Gson();
						try {
							try {
								Resp8101205 act = gson.fromJson(jsArray.get(i).toString(), Resp8101205.class);
								activities.add(act);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
					}
				}else if(jsArray == null || jsArray.length() == 0){
					// A missing or empty answer array shows the empty layout and hides the list.
					emptyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
				clubActAdapter.notifyDataSetChanged();
				LogUtil.log(logTag, logTag+"请求成功");
				UiUtil2.dismissProgress();
			}

			@Override
			public void onResponse(CommonEntity commonEntity) {
				// Server messages and errors are only logged; the list and visibility keep their
				// previous state.
				LogUtil.log(logTag, logTag+commonEntity.msgText);
				UiUtil2.dismissProgress();
				
			}

			@Override
			public void onError(String errorResult) {
				LogUtil.log(logTag, logTag+errorResult);
				UiUtil2.dismissProgress();
			}
			
		});
	}

}
