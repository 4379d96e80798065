/*
 * Shows a paged, searchable list of sports clubs for one sports type, fetched from
 * ServiceIds.serviceId8101006 and shown by TeamAdapter over the shared clubs list. onCreateView
 * builds the type names, wires the views and listeners, and registers a receiver for
 * "UPDATE_SPORTS_CLUB" that onDestroy unregisters. The helper listener classes each receive the
 * fragment itself. The package-visible fields they can reach, such as pageNo, sportsType and
 * searchKeyword, are the values loadClubs sends.
 */
package com.evmetix.qsports.fragment;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.TeamAdapter;
import com.evmetix.qsports.entities.Resp6001204;
import com.evmetix.qsports.entities.Resp8101006;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.AppConstants;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.QListView;
import com.evmetix.qsports.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ServiceIds;
import api.HttpReqHelper;

/**
 * 
 * 类描述：体育社团界面
 * 
 */
public class SportsClubFragment extends Fragment {
	/**
	 * Log tag for this screen; ClubListCallback puts it before every line it logs about a
	 * response.
	 */
	protected String tag = "SportsClubListFragment";
	/**
	 * Page to request next; 1 is the value clearIfFirstPage treats as a fresh list rather than an
	 * added page.
	 */
	int pageNo = 1;
	/**
	 * Sent as "pagecount", so each request asks for 10 rows.
	 */
	private int pageCount = 10;
	/**
	 * The list TeamAdapter shows, so it is cleared and filled in place and never reassigned;
	 * changes appear after notifyDataSetChanged.
	 */
	List<Resp8101006> clubs = new ArrayList<Resp8101006>();
	PullToRefreshView refreshView;
	QListView listView;
	TeamAdapter adapter;
	EditText searchEdit;
	private RelativeLayout searchLayout;
	RelativeLayout emptyView;
	/**
	 * Sent as "sports_type"; it stays 0 until something assigns it.
	 */
	protected int sportsType;
	TextView typeText;
	private String[] typeNames;
	private FrameLayout container;
	private RoundImageView createButton;
	/**
	 * Sent as the "name" parameter; it starts empty.
	 */
	String searchKeyword = "";
	private ClubUpdateReceiver updateReceiver;

	/**
	 * loadSportsTypes replaces this with the result of AppUtils.getSortedByCategory, which may be
	 * null.
	 */
	List<Resp6001204> types = new ArrayList<Resp6001204>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sportsclub_fragment, null);
		// Runs before initViews so typeNames exists before the type text can open showTypeDialog.
		// setRefreshListeners must come after initViews because it uses refreshView and listView,
		// which are null until then.
		loadSportsTypes();
		initViews(view);
		setRefreshListeners();
		return view;
	}

	/**
	 * 远程请求更新数据
	 */
	protected void loadClubs() {
		// Sends page, page size, type, keyword and the user's region; ClubListCallback
		// replaces or extends the list depending on pageNo.
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageno", pageNo + "");
		params.put("pagecount", pageCount + "");
		params.put("sports_type", sportsType + "");
		params.put("name", searchKeyword);
		params.put("region_code", QSportsApplication.getCurrentUser()
				.getRegion_code());
		HttpReqHelper.request(QSportsApplication.getInstance(),
				AppUtils.toJsonObject(params), ServiceIds.serviceId8101006,
				new ClubListCallback(this));
	}

	private void initViews(View view) {
		refreshView = (PullToRefreshView) view
				.findViewById(R.id.club_pulltorefresh_view);
		listView = (QListView) view.findViewById(R.id.listview);
		searchEdit = (EditText) view
				.findViewById(R.id.sportsclub_search_context);
		searchLayout = (RelativeLayout) view
				.findViewById(R.id.sportsclub_search_layout);
		adapter = new TeamAdapter(getActivity(), clubs);
		listView.setAdapter(adapter);

		typeText = (TextView) view.findViewById(R.id.club_sportstype);
		emptyView = (RelativeLayout) view.findViewById(R.id.no_data_layout);
		// 点击搜索按钮
		searchLayout.setOnClickListener(new ClubSearchClickListener(this));
		searchEdit.setOnKeyListener(new ClubSearchKeyListener(this));
		typeText.setOnClickListener(new SportsTypeClickListener(this));

		createButton = new RoundImageView(getActivity());
		createButton.setImageResource(R.drawable.ic_create);
		createButton.setOnClickListener(new CreateClubClickListener(this));
		container = (FrameLayout) view.findViewById(R.id.create_container);
		// -1 for width and height is ViewGroup.LayoutParams.MATCH_PARENT, so the button fills the
		// create_container frame.
		container.addView(createButton, -1, -1);

		// If the view is built again for the same fragment, the earlier receiver is dropped first.
		// That keeps a single instance registered, which the one unregister in onDestroy covers.
		if (updateReceiver != null)
			getActivity().unregisterReceiver(updateReceiver);
		updateReceiver = new ClubUpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("UPDATE_SPORTS_CLUB");
		getActivity().registerReceiver(updateReceiver, filter);
	}

	private void loadSportsTypes() {
		// Only a null result falls back to AppConstants.sportTypes; an empty list gives a
		// zero-length name array. With three entries, typeNames holds their three getItem values
		// in the same order, so a dialog index points at the same position in types.
		types = AppUtils.getSortedByCategory("sports_type");
		if (types != null) {
			typeNames = new String[types.size()];
			for (int i = 0; i < types.size(); i++) {
				typeNames[i] = types.get(i).getItem();
			}
		} else {
			typeNames = AppConstants.sportTypes;
		}
	}

	private void setRefreshListeners() {
		refreshView.setOnHeaderRefreshListener(new ClubHeaderRefreshListener(this));
		refreshView.setOnFooterRefreshListener(new ClubFooterRefreshListener(this));
		listView.setOnItemClickListener(new ClubItemClickListener(this));
	}

	/**
	 * Only page 1 empties the list, so rows added afterwards replace the old ones. On page 2 or
	 * later the existing rows stay.
	 */
	protected void clearIfFirstPage() {
		if (pageNo == 1) {
			clubs.clear();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initViews; updateReceiver is only set there, so this
		// expects onCreateView to have run.
		getActivity().unregisterReceiver(updateReceiver);
	}

	final void showTypeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Preselects index 0 every time, whatever sportsType holds; SportsTypeSelectListener
		// receives the choice.
		builder.setSingleChoiceItems(typeNames, 0,
				new SportsTypeSelectListener(this)).create().show();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// The fixed page name keeps analytics start and end paired across visibility changes.
			MobclickAgent.onPageStart("SportsClubFragment");
		} else {
			MobclickAgent.onPageEnd("SportsClubFragment");
		}
	}
}
