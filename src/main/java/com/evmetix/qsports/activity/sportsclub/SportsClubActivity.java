/*
 * Shows two paged lists in one list view, recruitment posts and clubs, switched by two radio
 * buttons. The isRecruitMode flag decides which adapter is attached and which request runs. Each
 * list has its own page counter: pulling the header resets it to 1, and pulling the footer raises
 * it by one. A success callback clears the list on page 1 and then appends the parsed items, while
 * a failure lowers the counter again. A search, a sports-type choice or a launch extra switches to
 * the club list with that filter.
 */
package com.evmetix.qsports.activity.sportsclub;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.RecruitListAdapter;
import com.evmetix.qsports.adapter.TeamAdapter;
import com.evmetix.qsports.entities.Resp6001204;
import com.evmetix.qsports.entities.Resp8101006;
import com.evmetix.qsports.entities.Resp8101307;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.QListView;
import com.evmetix.qsports.widget.RefreshListener;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SportsClubActivity extends BaseActivity implements
		View.OnClickListener {

	private Button sportsTypeButton;
	private RadioButton recruitRadio;
	RadioButton myRadio;
	private View myClubView;
	private TextView searchText;
	private Button createClubButton;
	PullToRefreshView pullToRefreshView;
	List<Resp6001204> sportsTypes = new ArrayList<Resp6001204>();
	private String[] sportsTypeNames;
	protected int sportsType;
	private RelativeLayout containerLayout;
	List<Resp8101006> clubs = new ArrayList<Resp8101006>();
	RecruitListAdapter recruitAdapter;
	TeamAdapter clubAdapter;
	QListView listView;
	int selectedIndex;
	int recruitPage = 1;
	int clubPage = 1;
	private int pageSize = 10;
	String searchName = "";
	private EditText searchEdit;
	private SportsClubReceiver updateReceiver;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_sports_club);

		// Views must exist before listeners are bound and before handleIntent writes the search
		// box and calls myClick, so these calls keep this order.
		loadSportsTypes();
		initViews();
		bindListeners();
		
		handleIntent();
	}

	private void handleIntent() {
		Intent intent = getIntent();
		// A search_content extra, or an item extra of 1, opens the club tab with that text as the
		// name filter; otherwise page 1 of the recruit list is requested. recruitFirstLoad stays
		// true on that path, so the first tap on the recruit tab requests page 1 again.
		if((intent!=null && intent.getStringExtra("search_content")!=null) || intent.getIntExtra("item", 0) == 1){
			searchName = intent.getStringExtra("search_content") !=null ? intent.getStringExtra("search_content"):"";
			searchEdit.setText(searchName);
			myClick(myRadio);
		}else{
			requestRecruitList();
		}
	}

	/**
	 * sportsTypeNames is filled index for index with sportsTypes, so the dialog's choice index
	 * addresses both arrays.
	 */
	private void loadSportsTypes() {
		sportsTypes = AppUtils.getSortedByCategory("sports_type");
		sportsTypeNames = new String[sportsTypes.size()];
		for (int i = 0; i < sportsTypes.size(); i++) {
			sportsTypeNames[i] = sportsTypes.get(i).getItem();
		}
	}

	private void bindListeners() {
		
		myClubView.setOnClickListener(this);
		createClubButton.setOnClickListener(this);
		sportsTypeButton.setOnClickListener(this);
		myRadio.setOnClickListener(this);
		recruitRadio.setOnClickListener(this);
		searchText.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes recruitList or clubs, whichever matches the adapter
				// attached for the current mode.
				if (isRecruitMode) {
					Intent intent = new Intent(SportsClubActivity.this,
							SportsClubRecruitDetailActivity.class);
					selectedIndex = position;
					intent.putExtra("item", recruitList.get(position));
					startActivityForResult(intent, 201);
				} else {
					Intent intent = new Intent(SportsClubActivity.this,
							SportsMyClubActivity.class);
					intent.putExtra("otherClub", true);
					intent.putExtra("clubid", clubs.get(position).getId());
					startActivity(intent);
				}
			}
		});
		pullToRefreshView
				.setOnHeaderRefreshListener(new LoadMoreListener() {

					@Override
					public void onLoadMore(PullToRefreshView view) {
						// Pulling the header resets the current tab's page to 1, so
						// the success callback empties that list before the fresh results are
						// added.
						if(isRecruitMode){
							recruitPage=1;
						}else{
							clubPage=1;
						}
						reloadData();
					}
				});
		// Raises the page of the current tab by one before requesting. If that request fails, the
		// callback lowers it again; for example, a page that went from 2 to 3 goes back to 2.
		pullToRefreshView
				.setOnFooterRefreshListener(new RefreshListener() {

					@Override
					public void onRefresh(com.evmetix.qsports.widget.PullToRefreshView view) {
						if(isRecruitMode){
							recruitPage++;
						}else{
							clubPage++;
						}
						reloadData();
					}
					
					
				});
	}

	/**
	 * Reattaches the adapter that matches the mode before requesting, so the list view always
	 * shows the list being reloaded.
	 */
	protected void reloadData() {
		if (isRecruitMode) {
			listView.setAdapter(recruitAdapter);
			requestRecruitList();
		} else {
			listView.setAdapter(clubAdapter);
			requestClubList();
		}
	}

	private void initViews() {
		searchEdit = (EditText) findViewById(R.id.activity_sc_search_edit);
		searchText = (TextView) findViewById(R.id.activity_sports_club_search_btn);
		containerLayout = (RelativeLayout) findViewById(R.id.activity_sports_club_container);
		// The club-creation button is looked up inside this inflated empty layout, not in the
		// activity layout.
		containerLayout.addView(LayoutInflater.from(this).inflate(
				R.layout.sports_club_empty, null));

		myClubView = findViewById(R.id.activity_sports_club_my_club);
		createClubButton = (Button) containerLayout
				.findViewById(R.id.sports_club_add);
		sportsTypeButton = (Button) findView(R.id.activity_sports_club_sports_type);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
		listView = (QListView) findViewById(R.id.activity_sports_club_listview);

		recruitRadio = (RadioButton) findViewById(R.id.activity_sports_club_recruit);
		myRadio = (RadioButton) findViewById(R.id.activity_sports_club_my);
		// The recruit tab starts checked, which matches the default isRecruitMode of true and the
		// recruit adapter attached below.
		recruitRadio.setChecked(true);
		// Both adapters hold the same list objects that the callbacks clear and fill in place. If
		// recruitList or clubs were reassigned, the adapters would keep showing the old lists.
		recruitAdapter = new RecruitListAdapter(this, recruitList);
		clubAdapter = new TeamAdapter(this, clubs);
		listView.setAdapter(recruitAdapter);

		// The receiver listens for the update_sportsclub action and is unregistered in onDestroy.
		updateReceiver = new SportsClubReceiver(this);
		registerReceiver(updateReceiver, new IntentFilter(
				"update_sportsclub"));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_sports_club_search_btn:
			search();
			break;

		case R.id.sports_club_add:
			// 创建运动圈子
			if (AppUtils.checkLogin(this)) {
				startActivity(new Intent(this, SportsCreClubActivity.class));
			}
			break;
		case R.id.activity_sports_club_sports_type:

			showSportsTypeDialog();
			break;
		case R.id.activity_sports_club_recruit:
			recruitClick(v);
			break;
		case R.id.activity_sports_club_my:
			myClick(v);
			break;
		case R.id.activity_sports_club_my_club:
			openIfLoggedIn(SportsClubActivity.this, SportsMyClubListActivity.class);
			break;
		}
	}

	/**
	 * A search switches to the club tab at page 1 and resets sportsType to 0, so the name filter
	 * is sent with a sports_type of 0. A sports-type choice in turn clears searchName, so only one
	 * of the two filters is set at a time.
	 */
	private void search() {
		searchName = searchEdit.getText().toString();
			sportsType=0;
			clubPage = 1;
			isRecruitMode = false;
			myRadio.setChecked(true);
			listView.setAdapter(clubAdapter);
			UiUtil2.showProgress(this, "正在搜索", true);
			requestClubList();
	}

	// 显示体育类型的对话框
	private void showSportsTypeDialog() {
		// The dialog always opens with the first entry preselected, whatever sportsType currently
		// holds.
		new AlertDialog.Builder(this).setSingleChoiceItems(sportsTypeNames, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sportsType = sportsTypes.get(which).getIval();
						clubPage = 1;
						myRadio.setChecked(true);
						isRecruitMode = false;
						searchName = "";
						listView.setAdapter(clubAdapter);
						requestClubList();
						dialog.dismiss();
					}
				}).create().show();

	}

	/**
	 * Field initializers run before onCreate, so this list already exists when initViews hands it
	 * to the recruit adapter.
	 */
	protected List<Resp8101307> recruitList = new ArrayList<Resp8101307>();

	final void requestRecruitList() {

		Map<String, String> params = AppUtils
				.buildRequestParams(ServiceIds.serviceId8101307);
		// Pages are numbered from 1, with pageSize items per page.
		params.put("pageno", String.valueOf(recruitPage));
		params.put("pagecount", String.valueOf(pageSize));
		params.put("team_type", "1");
		params.put("delflag", "1");
		params.put("region_code", QSportsApplication.getInstance().getSelectedRegion().getRegion_code());

		HttpReqHelper.request(SportsClubActivity.this,
				AppUtils.toJsonObject(params), ServiceIds.serviceId8101307,
				new ResultCallback() {

					@Override
					public void onSuccess(String result) {
						// Every callback of this request finishes the refresh indicator first, so
						// a pull gesture never stays open.
						AppUtils.finishRefreshDelayed(pullToRefreshView);
						// Only a page-1 response replaces the list. Any later page is appended to
						// what is already loaded.
						if (recruitPage == 1) {
							recruitList.clear();
						}
						JSONArray answer = JsonParser.parseAnswerArray(result);

						if (answer != null && answer.length() > 0) {
							for (int i = 0; i < answer.length(); i++) {
								// Each array element is parsed on its own, so an element that
								// fails to parse is skipped and the others are still added.
								Gson gson = new Gson();
								try {
									try {
										recruitList.add(gson.fromJson(answer.get(i)
												.toString(), Resp8101307.class));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								}
							}
						}
						recruitAdapter.notifyDataSetChanged();
						LogUtil.log("SportsClubActivity",
								"SportsClubActivity请求成功");
						UiUtil2.dismissProgress();
					}

					@Override
					public void onResponse(CommonEntity entity) {
						AppUtils.finishRefreshDelayed(pullToRefreshView);
						LogUtil.log("SportsClubActivity",
								"SportsClubActivity" + entity.msgText);
						UiUtil2.dismissProgress();
						// Undoes the footer's increment after a failure, so the same page is
						// requested again next time. The guard stops the page from going below 1.
						if(recruitPage>1){
						recruitPage--;
						}
					}

					@Override
					public void onError(String err) {
						AppUtils.finishRefreshDelayed(pullToRefreshView);
						LogUtil.log("SportsClubActivity",
								"SportsClubActivity" + err);
						UiUtil2.dismissProgress();
						if(recruitPage>1){
						recruitPage--;
						}
					}
				});

	}

	protected void requestClubList() {
		Map<String, String> params = AppUtils
				.buildRequestParams(ServiceIds.serviceId8101006);
		params.put("pageno", String.valueOf(clubPage));
		params.put("pagecount", String.valueOf(pageSize));

		params.put("region_code",
				QSportsApplication.getInstance().getSelectedRegion()
						.getRegion_code());

		// The sports_type and name fields are always sent, even when they hold 0 and the empty
		// string.
		params.put("sports_type", String.valueOf(sportsType));
		params.put("name", searchName);
		HttpReqHelper.request(SportsClubActivity.this,
				AppUtils.toJsonObject(params), ServiceIds.serviceId8101006,
				new ResultCallback() {

					@Override
					public void onSuccess(String result) {
						 
						// As with the recruit list, page 1 replaces the clubs and later pages
						// append.
						if (clubPage == 1) {
							clubs.clear();
						}
						JSONArray answer = JsonParser.parseAnswerArray(result);

						if (answer != null && answer.length() > 0) {
							for (int i = 0; i < answer.length(); i++) {
								Gson gson = new Gson();
								try {
									Resp8101006 obj = gson.fromJson(answer
											.get(i).toString(),
											Resp8101006.class);
									clubs.add(obj);
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
						clubAdapter.notifyDataSetChanged();
						LogUtil.log("SportsClubActivity",
								"SportsClubActivity请求成功" + clubPage
										+ clubs.toString());

						// The success path ends the header and footer refresh directly, while the
						// other callbacks use the delayed helper.
						pullToRefreshView.onHeaderRefreshComplete();
						UiUtil2.dismissProgress();
						pullToRefreshView.onFooterRefreshComplete();
					}

					@Override
					public void onResponse(CommonEntity entity) {
						UiUtil2.dismissProgress();
						LogUtil.log("SportsClubActivity",
								"SportsClubActivity" + entity.msgText);
						AppUtils.finishRefreshDelayed(pullToRefreshView);
							// Undoes the footer's increment after a failure so the same page is
							// requested next time, and never lets the page go below 1.
							if(clubPage>1){
								clubPage--;
							}
					}

					@Override
					public void onError(String err) {
						UiUtil2.dismissProgress();
						LogUtil.log("SportsClubActivity",
								"SportsClubActivity" + err);
						AppUtils.finishRefreshDelayed(pullToRefreshView);
						if(clubPage>1){
							clubPage--;
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This call pairs with the registerReceiver call in initViews.
		unregisterReceiver(updateReceiver);
	}

	/**
	 * These flags make the first tap on each tab load page 1 behind a progress dialog. Later taps
	 * only reattach the adapter and keep the data already loaded.
	 */
	boolean recruitFirstLoad = true;
	boolean isRecruitMode = true;

	public void recruitClick(View v) {
		isRecruitMode = true;
		if (recruitFirstLoad) {
			recruitPage = 1;
			listView.setAdapter(recruitAdapter);
			UiUtil2.showProgress(this, "正在加载", true);
			requestRecruitList();
		} else {
			listView.setAdapter(recruitAdapter);
		}
		// Cleared only after the first tap, so every later tap takes the else branch.
		recruitFirstLoad = false;
		// Both radio states are set explicitly so exactly one tab shows as checked.
		myRadio.setChecked(false);
		recruitRadio.setChecked(true);
	}

	boolean clubFirstLoad = true;

	/**
	 * Called from onClick, from handleIntent and indirectly by search. Search leaves clubFirstLoad
	 * untouched, so a later tap here can still trigger a fresh page-1 request.
	 */
	public void myClick(View v) {
		isRecruitMode = false;
		if (clubFirstLoad) {
			clubPage = 1;
			listView.setAdapter(clubAdapter);
			UiUtil2.showProgress(this, "正在加载", true);
			requestClubList();
		} else {
			listView.setAdapter(clubAdapter);
		}
		clubFirstLoad = false;
		myRadio.setChecked(true);
		recruitRadio.setChecked(false);
	}
}
