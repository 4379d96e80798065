/*
 * Shows a club's member list, fetched page by page from a server with an optional name filter, and
 * lets the current user change members' roles or leave the club through popups. Starting data
 * comes from intent extras; if no list is passed in, the activity loads page 1 and the club's
 * member count itself. Long-pressing a row picks selectedMember and opens a menu whose entries
 * depend on memberType and the chosen row; a menu entry opens a confirmation popup, and confirming
 * sends either a member-type change or a captain transfer. The shared fields pageNo, keyword and
 * members tie search, pull-to-refresh and post-change reloads together: callers reset or advance
 * the first two before each load, and a response arriving while pageNo is 1 or less replaces the
 * list while later pages append. After a successful change, the user's own member type is fetched
 * again, which can hide the quit button.
 */
package com.evmetix.qsports.activity.sportsclub;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.my.MyUserCenterActivity;
import com.evmetix.qsports.adapter.MemberAdapter;
import com.evmetix.qsports.entities.Resp8101009;
import com.evmetix.qsports.entities.Resp8101108;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.widget.ConfirmDialog;
import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;

import api.CommonEntity;
import api.ServiceIds;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The single onClick below dispatches by view id for the search area, the quit button and the five
 * entries of the member menu, which all register this activity as their listener.
 */
public class MyClubMembersActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Page number sent by loadMembers, starting at 1; search, the header pull and dismissal of the
	 * role popup reset it to 1, and the footer pull increments it. The loadMembers callback reads
	 * it again when the response arrives to decide whether to clear the list.
	 */
	int pageNo = 1;
	/**
	 * Sent as pagecount, so each footer pull asks for one more block of up to 20 rows, e.g.
	 * pageno=3 with pagecount=20.
	 */
	private int pageSize = 20;
	private Button confirmButton;
	private Button cancelButton;
	private TextView confirmMessage;
	private ListView memberList;
	EditText searchInput;
	private RelativeLayout searchLayout;
	TextView countText;
	PopupWindow guidePopup;
	/**
	 * The list behind memberAdapter; it is replaced from the intent extra only before the adapter
	 * is built, and afterwards loadMembers and clearMembersIfFirstPage change it in place and then
	 * notify the adapter.
	 */
	List<Resp8101108> members = new ArrayList<Resp8101108>();
	/**
	 * The current user's member type, first read from the intent and later overwritten by
	 * refreshMemberCount; the values "2", "3" and "4" decide which menus, dialogs and buttons are
	 * offered.
	 */
	String memberType;
	Button quitTeamButton;
	Resp8101009 clubInfo;
	/**
	 * Filter kept between calls so the footer pull continues the same search; an empty string
	 * means no filter.
	 */
	protected String keyword = "";
	private Button closeButton;
	/**
	 * These five values serve as case selectors for the menu layout in showMemberMenu and, through
	 * showRoleChangeDialog, as the member_type number sent by requestChangeMemberType.
	 */
	private final int levelMember = 1;
	private final int levelDeputy = 2;
	private final int levelCaptain = 3;
	private final int levelQuit = 4;
	private final int levelKick = 5;
	MemberAdapter memberAdapter;
	/**
	 * Target of the next role change; set on long-press, or set to a new object holding only the
	 * current user's cust_id when the quit button is used.
	 */
	protected Resp8101108 selectedMember;
	private PopupWindow menuPopup;
	private TextView deputyView;
	private TextView captainView;
	private TextView quitView;
	private TextView demoteView;
	private TextView kickView;
	/**
	 * Taken from the "clubid" extra and sent as id, corp_id or corporation_id, depending on the
	 * service.
	 */
	private String clubId;
	private SharedPreferences preferences;
	/**
	 * Read from the "isFirstInMembers" preference, which defaults to true so that the guide can
	 * show on a first visit.
	 */
	private boolean isFirstVisit;
	PopupWindow confirmPopup;
	PullToRefreshView refreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_club_members);
		// readIntentExtras must run first because initViews branches on members and memberType,
		// and bindListeners runs last because it attaches to the views that initViews finds.
		readIntentExtras();
		initViews();
		bindListeners();
	}

	private void readIntentExtras() {
		setTitleText("成员管理");
		clubId = getIntent().getStringExtra("clubid");
		// getSerializableExtra returns null when the extra is missing; initViews handles that case
		// by loading from the server.
		members = (List<Resp8101108>) getIntent().getSerializableExtra("memberlist");
		memberType = getIntent().getStringExtra("membertype");
		preferences = getSharedPreferences("qsport_shareference",
				Context.MODE_PRIVATE);
		isFirstVisit = preferences.getBoolean("isFirstInMembers", true);
	}

	private void initViews() {
		memberList = (ListView) findViewById(R.id.list_members);
		searchInput = (EditText) findViewById(R.id.ed_search_member);
		countText = (TextView) findViewById(R.id.txt_member_count);
		searchLayout = (RelativeLayout) findViewById(R.id.v_search_button);
		// With no list passed in, an empty list is bound and both the first page and the club info
		// (which sets the count text) are fetched; with a list, the count is just its size, e.g.
		// 12 rows give "(12)".
		if (null == members) {
			members = new ArrayList<Resp8101108>();
			memberAdapter = new MemberAdapter(this, members);
			memberList.setAdapter(memberAdapter);
			loadMembers("");
			loadClubInfo();
		} else {
			memberAdapter = new MemberAdapter(this, members);
			memberList.setAdapter(memberAdapter);
			countText.setText("(" + members.size() + ")");
		}
		// The guide popup is built here but shown only by showFirstRunGuide.
		View v = getLayoutInflater().inflate(R.layout.popup_sport_teams_guide,
				null);
		guidePopup = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		closeButton = (Button) v.findViewById(R.id.b_close_guide_pop);
		quitTeamButton = (Button) findViewById(R.id.b_quit_team);
		// Quit is hidden when QSportsApplication.refreshRequired is false or the user's type is
		// "4"; refreshMemberCount can also hide it later.
		if (!QSportsApplication.refreshRequired || "4".equals(memberType)) {
			quitTeamButton.setVisibility(View.GONE);
		}
		refreshView = (PullToRefreshView) findViewById(R.id.v_pull_to_refresh);
	}

	private void bindListeners() {
		quitTeamButton.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		// Enter in the search box runs the same search as the search button: empty text shows a
		// toast and sends nothing, otherwise keyword is stored and page 1 is requested behind a
		// progress dialog.
		searchInput.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					if (searchInput.getText().toString() == null
							|| ("").equals(searchInput.getText().toString())) {
						UiUtil2.showToast(MyClubMembersActivity.this,
								"请输入成员名称");
					} else {
						AppUtils.hideKeyboard(MyClubMembersActivity.this,
								searchInput);
						keyword = searchInput.getText().toString();
						UiUtil2.showProgress(MyClubMembersActivity.this, "正在搜索",
								true);
						pageNo = 1;
						loadMembers(keyword);
					}
					// Enter is reported as handled whichever branch ran, so the EditText does not
					// process it as well.
					flag = true;
				}
				return flag;
			}

		});
		memberList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent rintent = new Intent(MyClubMembersActivity.this,
						MyUserCenterActivity.class);
				// position is used directly as an index into members, and the member's cust_id is
				// passed to the user center screen.
				rintent.putExtra("cust_id", members.get(position).getCust_id());
				startActivity(rintent);
			}
		});
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clearing the box returns to the unfiltered list from page 1 without pressing
				// search; only a change that leaves the text empty triggers a load.
				if (null != searchInput
						&& searchInput.getText().length() == 0) {
					keyword = "";
					pageNo = 1;
					loadMembers(keyword);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nulling the guide after dismissal makes later showFirstRunGuide calls skip it.
				if (null != guidePopup && guidePopup.isShowing()) {
					guidePopup.dismiss();
					guidePopup = null;
				}
			}
		});
		memberList.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Long-press does nothing unless QSportsApplication.refreshRequired is true, and
				// returning true in every case keeps the press from also firing the item click.
				if (QSportsApplication.refreshRequired) {
					selectedMember = members.get(position);
					// For type "3", the user's own row gets menu 1, a row of type "2" gets menu 2
					// and a row of type "1" gets menu 3; for type "2", the own row gets menu 4 and
					// a type "1" row gets menu 5. Any other pair opens nothing, though
					// selectedMember is still updated.
					if ("3".equals(memberType)) {
						if (QSportsApplication.getCurrentUser().getCust_id()
								.equals(selectedMember.getCust_id())) {
							showMemberMenu(levelMember);
						} else if ("2".equals(selectedMember.getMember_type())) {
							showMemberMenu(levelDeputy);
						} else if ("1".equals(selectedMember.getMember_type())) {
							showMemberMenu(levelCaptain);
						}
					} else if ("2".equals(memberType)) {
						if (QSportsApplication.getCurrentUser().getCust_id()
								.equals(selectedMember.getCust_id())) {
							showMemberMenu(levelQuit);
						} else if ("1".equals(selectedMember.getMember_type())) {
							showMemberMenu(levelKick);
						}
					}
				}
				return true;
			}
		});
		// The header pull reloads from page 1 and drops any search filter, while the footer pull
		// below keeps the filter and asks for the next page, which loadMembers appends.
		refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {
			@Override
			public void onLoadMore(PullToRefreshView view) {
				pageNo = 1;
				keyword = "";
				loadMembers(keyword);
			}
		});
		refreshView.setOnFooterRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh(PullToRefreshView view) {
				pageNo++;
				loadMembers(keyword);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_search_button:
			if (searchInput.getText().toString() == null
					|| ("").equals(searchInput.getText().toString())) {
				UiUtil2.showToast(MyClubMembersActivity.this, "请输入成员名称");
			} else {
				AppUtils.hideKeyboard(MyClubMembersActivity.this, searchInput);
				keyword = searchInput.getText().toString();
				UiUtil2.showProgress(MyClubMembersActivity.this, "正在搜索", true);
				pageNo = 1;
				loadMembers(keyword);
			}
			break;
		case R.id.b_quit_team:
			// The quit button builds a member holding only the current user's cust_id, so
			// requestChangeMemberType sends the user's own id with member_type 4; type "3" gets a
			// toast instead of a dialog and sends nothing.
			selectedMember = new Resp8101108();
			selectedMember.setCust_id(QSportsApplication.getCurrentUser().getCust_id());
			if ("3".equals(memberType)) {
				UiUtil2.showToast(MyClubMembersActivity.this,
						"队长退出战队需先任命其他人为队长！");
			} else {
				final ConfirmDialog confirmDialog = new ConfirmDialog(
						MyClubMembersActivity.this, "", "确认退出战队？", "取消", "确定");
				confirmDialog.setRightClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						requestChangeMemberType(levelQuit);
						confirmDialog.dismiss();
					}
				});
				confirmDialog.setLeftClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.show();
			}

			// Closes any open member menu, whose dismiss listener restores the window alpha.
			if (null != menuPopup) {
				menuPopup.dismiss();
				menuPopup = null;
			}
			break;
		// Each menu entry opens the confirmation popup for a role: b_captain_pop passes
		// levelDeputy (2), b_deputy_pop passes levelCaptain (3), b_member_pop passes levelMember
		// (1) and b_kick_pop passes levelQuit (4); the menu is then dismissed.
		case R.id.b_captain_pop:
			showRoleChangeDialog(levelDeputy);
			if (null != menuPopup) {
				menuPopup.dismiss();
				menuPopup = null;
			}
			break;
		case R.id.b_deputy_pop:
			showRoleChangeDialog(levelCaptain);
			if (null != menuPopup) {
				menuPopup.dismiss();
				menuPopup = null;
			}
			break;
		case R.id.b_member_pop:
			showRoleChangeDialog(levelMember);
			if (null != menuPopup) {
				menuPopup.dismiss();
				menuPopup = null;
			}
			break;
		case R.id.b_kick_pop:
			showRoleChangeDialog(levelQuit);
			if (null != menuPopup) {
				menuPopup.dismiss();
				menuPopup = null;
			}
			break;
		// Same confirmation as the quit button, but selectedMember is already the user's own row,
		// since menus 1 and 4 are opened only on that row.
		case R.id.b_quit_pop:
			if ("3".equals(memberType)) {
				UiUtil2.showToast(MyClubMembersActivity.this,
						"队长退出战队需先任命其他人为队长！");
			} else {
				final ConfirmDialog confirmDialog = new ConfirmDialog(
						MyClubMembersActivity.this, "", "确认退出战队？", "取消", "确定");
				confirmDialog.setRightClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						requestChangeMemberType(levelQuit);
						confirmDialog.dismiss();
					}
				});
				confirmDialog.setLeftClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.show();
			}

			if (null != menuPopup) {
				menuPopup.dismiss();
				menuPopup = null;
			}
			break;
		default:
			break;
		}
	}

	private void showFirstRunGuide() {
		// Shows the guide at most once: for types "2" and "3" on a first visit, the preference is
		// written as false before showing, so later focus changes and later launches skip it.
		if (("3".equals(memberType) || "2".equals(memberType)) && isFirstVisit) {
			isFirstVisit = false;
			preferences.edit()
					.putBoolean("isFirstInMembers", isFirstVisit).commit();
			if (null != guidePopup) {
				guidePopup.setTouchable(true);
				guidePopup.setBackgroundDrawable(new BitmapDrawable());
				guidePopup.setOutsideTouchable(false);
				guidePopup.update();
				guidePopup.showAtLocation(getWindow().getDecorView(),
						Gravity.CENTER, 0, 0);
			}
		}
	}

	/**
	 * Inflates a new menu on each call and binds the five entries to onClick; the level only
	 * chooses which entries are visible.
	 */
	final void showMemberMenu(int level) {
		View view = getLayoutInflater()
				.inflate(R.layout.popup_member_menu, null);
		deputyView = (TextView) view.findViewById(R.id.b_captain_pop);
		captainView = (TextView) view.findViewById(R.id.b_deputy_pop);
		quitView = (TextView) view.findViewById(R.id.b_quit_pop);
		demoteView = (TextView) view.findViewById(R.id.b_member_pop);
		kickView = (TextView) view.findViewById(R.id.b_kick_pop);

		menuPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		quitView.setOnClickListener(this);
		kickView.setOnClickListener(this);
		captainView.setOnClickListener(this);
		deputyView.setOnClickListener(this);
		demoteView.setOnClickListener(this);

		// Visible entries per level: 1 and 4 show only quit; 2 shows the b_deputy_pop,
		// b_member_pop and kick entries; 3 shows both appointment entries and kick; 5 shows only
		// kick.
		switch (level) {
		case levelMember:// 队长本人
			quitView.setVisibility(View.VISIBLE);
			captainView.setVisibility(View.GONE);
			deputyView.setVisibility(View.GONE);
			demoteView.setVisibility(View.GONE);
			kickView.setVisibility(View.GONE);
			break;
		case levelDeputy:// 副队长
			quitView.setVisibility(View.GONE);
			captainView.setVisibility(View.VISIBLE);
			deputyView.setVisibility(View.GONE);
			demoteView.setVisibility(View.VISIBLE);
			kickView.setVisibility(View.VISIBLE);
			break;
		case levelCaptain:// 队长对普通成员
			quitView.setVisibility(View.GONE);
			captainView.setVisibility(View.VISIBLE);
			deputyView.setVisibility(View.VISIBLE);
			demoteView.setVisibility(View.GONE);
			kickView.setVisibility(View.VISIBLE);
			break;
		case levelQuit:// 副队长本人
			quitView.setVisibility(View.VISIBLE);
			captainView.setVisibility(View.GONE);
			deputyView.setVisibility(View.GONE);
			demoteView.setVisibility(View.GONE);
			kickView.setVisibility(View.GONE);
			break;
		case levelKick:// 副队长踢普通用户
			quitView.setVisibility(View.GONE);
			captainView.setVisibility(View.GONE);
			deputyView.setVisibility(View.GONE);
			demoteView.setVisibility(View.GONE);
			kickView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// Dims the whole window while the menu is up; the dismiss listener restores full opacity
		// however the menu closes.
		setWindowAlpha(0.5f);
		menuPopup.setTouchable(true);
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		menuPopup.setOutsideTouchable(true);
		menuPopup.update();
		menuPopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1.0f);
			}
		});
		menuPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,
				0);
	}

	private void showRoleChangeDialog(final int role) {
		View view = getLayoutInflater().inflate(
				R.layout.popup_confirm_member_promotion, null);
		confirmPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		confirmMessage = (TextView) view.findViewById(R.id.txt_comfirm_message);
		confirmButton = (Button) view.findViewById(R.id.b_confirm_teamda_req);
		cancelButton = (Button) view.findViewById(R.id.b_view_teamda_req);
		// The confirmation text is built from selectedMember's name, so a long-press must have set
		// it before this runs.
		String name = selectedMember.getName();
		switch (role) {
		case levelMember:
			confirmMessage.setText("降级" + name + "为成员");
			break;
		case levelDeputy:
			confirmMessage.setText("任命" + name + "为副队长");
			break;
		case levelCaptain:
			confirmMessage.setText("将" + name + "任命为队长");
			break;
		case levelQuit:
			confirmMessage.setText("将" + name + "踢出战队");
			break;
		default:
			break;
		}

		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Role 3 goes to transferCaptain instead of the member-type service; every other
				// role is sent as that member_type.
				if (role != levelCaptain) {
					requestChangeMemberType(role);
				} else {
					transferCaptain();
				}
				// Nulling after dismissal lets the callbacks of requestChangeMemberType skip a
				// popup that is already closed.
				if (null != confirmPopup) {
					confirmPopup.dismiss();
					confirmPopup = null;
				}

			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != confirmPopup) {
					confirmPopup.dismiss();
					confirmPopup = null;
				}

			}
		});
		setWindowAlpha(0.5f);
		confirmPopup.setTouchable(true);
		confirmPopup.setBackgroundDrawable(new BitmapDrawable());
		confirmPopup.setOutsideTouchable(true);
		// Every dismissal, whether by confirm, cancel or an outside touch, reloads the unfiltered
		// list from page 1.
		confirmPopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1.0f);
				keyword = "";
				pageNo = 1;
				loadMembers(keyword);
			}
		});
		confirmPopup.update();
		confirmPopup.showAtLocation(getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
	}

	/**
	 * Changes the alpha of the entire activity window: 0.5 while a popup is open and 1.0
	 * afterwards.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Sends selectedMember's cust_id, the club id and the given type as a decimal string; e.g.
	 * levelQuit gives member_type "4".
	 */
	final void requestChangeMemberType(int members_type) {
		String method = ServiceIds.serviceId8101105;
		Map<String, String> params = AppUtils.buildRequestParams(method);
		params.put("cust_id", selectedMember.getCust_id());
		params.put("corp_id", clubId);
		params.put("member_type", members_type + "");
		HttpReqHelper.request(QSportsApplication.getInstance(),
				AppUtils.toJsonObject(params), method, new ResultCallback() {
					@Override
					public void onSuccess(String response) {
						// On success, the list is cleared if on page 1 and reloaded unfiltered at
						// the current pageNo, the user's own type is refreshed, an
						// "UPDATE_SPORTS_CLUB" broadcast is sent, and the club info is fetched
						// last to refresh the count text.
						clearMembersIfFirstPage();
						JsonParser.parseAnswerArray(response);
						loadMembers("");
						refreshMemberCount();
						sendBroadcast(new Intent("UPDATE_SPORTS_CLUB"));
						LogUtil.log("SportsMyClubMemberFragment",
								"SportsMyClubMemberFragment请求成功");
						UiUtil2.dismissProgress();
						// confirmPopup is usually already null here, because its confirm button
						// nulls it right after sending; the check covers a popup that is still
						// open.
						if (null != confirmPopup) {
							confirmPopup.dismiss();
						}
						loadClubInfo();
					}

					@Override
					public void onResponse(CommonEntity error) {
						LogUtil.log("SportsMyClubMemberFragment",
								"SportsMyClubMemberFragment" + error.msgText);
						UiUtil2.dismissProgress();
						if (null != confirmPopup) {
							confirmPopup.dismiss();
						}
						UiUtil2.showToast(MyClubMembersActivity.this,
								error.msgText);
					}

					@Override
					public void onError(String response) {
						LogUtil.log("SportsMyClubMemberFragment",
								"SportsMyClubMemberFragment" + response);
						UiUtil2.dismissProgress();
						if (null != confirmPopup) {
							confirmPopup.dismiss();
						}
						UiUtil2.showToast(MyClubMembersActivity.this,
								"操作失败，请重试");
					}
				});
	}

	/**
	 * Requests one page of members for clubId, sending filterKeyword as name (empty for all)
	 * together with pageNo and pageSize.
	 */
	private void loadMembers(String filterKeyword) {
		String method = ServiceIds.serviceId8101108;
		Map<String, String> params = AppUtils.buildRequestParams(method);
		params.put("id", clubId);
		params.put("name", filterKeyword);
		params.put("pageno", pageNo + "");
		params.put("pagecount", pageSize + "");

		HttpReqHelper.request(MyClubMembersActivity.this, AppUtils.toJsonObject(params),
				method, new ResultCallback() {
					@Override
					public void onSuccess(String response) {
						UiUtil2.dismissProgress();
						// pageNo is read when the response arrives, not when the request was sent,
						// so a reset to 1 in between makes this response replace the list.
						if (pageNo <= 1) {
							members.clear();
						}
						JSONArray array = JsonParser.parseAnswerArray(response);
						if (null != array && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								// Each row is parsed on its own, so a malformed row is logged and
								// skipped without losing the other rows.
								try {
									Gson gson = new Gson();
									try {
										Resp8101108 m = gson.fromJson(array
												.get(i).toString(),
												Resp8101108.class);
										members.add(m);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} catch (JsonSyntaxException ex) {
									ex.printStackTrace();
								}
							}
						}
						memberAdapter.notifyDataSetChanged();
						// Both refresh indicators are completed because this callback does not
						// know which pull started the load; the error paths do the same, so no
						// indicator keeps spinning.
						refreshView.onHeaderRefreshComplete();
						refreshView.onFooterRefreshComplete();
					}

					@Override
					public void onResponse(CommonEntity error) {
						UiUtil2.dismissProgress();
						LogUtil.log("SportsMyClubMemberFragment",
								"SportsMyClubMemberFragment" + error.msgText);
						UiUtil2.showToast(MyClubMembersActivity.this,
								"查询失败," + error.msgText);
						refreshView.onHeaderRefreshComplete();
						refreshView.onFooterRefreshComplete();
					}

					@Override
					public void onError(String response) {
						UiUtil2.dismissProgress();
						LogUtil.log("SportsMyClubMemberFragment",
								"SportsMyClubMemberFragment" + response);
						UiUtil2.showToast(MyClubMembersActivity.this,
								"查询失败," + response);
						refreshView.onHeaderRefreshComplete();
						refreshView.onFooterRefreshComplete();
					}
				});
	}

	/**
	 * Empties the list right away on page 1, so no stale rows show until the reload answers; on
	 * any other page nothing changes.
	 */
	final void clearMembersIfFirstPage() {
		if (pageNo == 1) {
			members.clear();
			memberAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Hands the captaincy from the current user to selectedMember, sending both cust_ids with
	 * member_type "1" to the transfer service.
	 */
	final void transferCaptain() {
		String method = ServiceIds.serviceId8101107;
		Map<String, String> params = AppUtils.buildRequestParams(method);
		params.put("corporation_id", clubId);
		params.put("cust_id_old", QSportsApplication.getCurrentUser().getCust_id());
		params.put("cust_id_new", selectedMember.getCust_id());
		params.put("member_type", "1");
		HttpReqHelper.request(MyClubMembersActivity.this, AppUtils.toJsonObject(params),
				method, new ResultCallback() {
					@Override
					public void onSuccess(String response) {
						JSONArray array = JsonParser.parseAnswerArray(response);
						if (null != array && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
							}
						}
						LogUtil.log("SportsMyClubMemberFragment",
								"SportsMyClubMemberFragment请求成功");
						// The reload goes out with the keyword and pageNo held at this moment; the
						// reset after it affects later loads and the page check inside the
						// loadMembers callback.
						loadMembers(keyword);
						refreshMemberCount();
						UiUtil2.dismissProgress();
						keyword = "";
						pageNo = 1;
					}

					@Override
					public void onResponse(CommonEntity error) {
						LogUtil.log("SportsMyClubMemberFragment",
								"SportsMyClubMemberFragment" + error.msgText);
						UiUtil2.dismissProgress();
					}

					@Override
					public void onError(String response) {
						LogUtil.log("SportsMyClubMemberFragment",
								"SportsMyClubMemberFragment" + response);
						UiUtil2.dismissProgress();
					}
				});
	}

	/**
	 * Fetches the current user's membership in this club and stores its member_type in memberType,
	 * which drives later menus and the guide check.
	 */
	final void refreshMemberCount() {
		String method = ServiceIds.serviceId7101101;
		Map<String, String> params = AppUtils.buildRequestParams(method);
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		params.put("corp_id", clubId);
		HttpReqHelper.request(MyClubMembersActivity.this, AppUtils.toJsonObject(params),
				method, new ResultCallback() {
					@Override
					public void onSuccess(String response) {

						JSONArray array = JsonParser.parseAnswerArray(response);
						if (null != array && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								try {
									JSONObject obj = array.getJSONObject(0);
									// member_type is taken from the first element; optString
									// returns an empty string for a missing key, which becomes "4"
									// and hides the quit button.
									memberType = obj.optString("member_type");
									if (memberType == null
											|| memberType.equals("")) {
										memberType = "4";
									}
									if (memberType.equals("4")) {
										quitTeamButton.setVisibility(View.GONE);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							LogUtil.log("SportsMyClubMemberFragment",
									"SportsMyClubMemberFragment请求成功");
						}
					}

					@Override
					public void onResponse(CommonEntity error) {
						LogUtil.log("SportsMyClubMemberFragment",
								"SportsMyClubMemberFragment" + error.msgText);
					}

					@Override
					public void onError(String response) {
						LogUtil.log("SportsMyClubMemberFragment",
								"SportsMyClubMemberFragment" + response);
					}
				});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change; showFirstRunGuide itself limits the guide to a single
		// showing.
		showFirstRunGuide();
	}

	/**
	 * Fetches club details to fill the member count text, showing a progress dialog that each
	 * callback dismisses; unlike the other requests, the JSON body goes through
	 * AppUtils.buildRequestBody.
	 */
	final void loadClubInfo() {
		UiUtil2.showProgress(MyClubMembersActivity.this, "正在加载...", true);
		String method = ServiceIds.serviceId8101009;
		Map<String, String> params = AppUtils.buildRequestParams(method);
		params.put("id", clubId);
		HttpReqHelper.request(MyClubMembersActivity.this, AppUtils.buildRequestBody(AppUtils.toJsonObject(params)),
				method, new ResultCallback() {
					@Override
					public void onSuccess(String response) {
						UiUtil2.dismissProgress();
						JSONArray array = JsonParser.parseAnswerArray(response);
						if (null != array && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								Gson gson = new Gson();
								try {
									// Each element overwrites clubInfo and the count text, so with
									// several elements the last one wins; e.g. a member_count of
									// 15 shows "(15)".
									clubInfo = gson.fromJson(array.get(i)
											.toString(), Resp8101009.class);
									countText.setText("("
											+ clubInfo.getMember_count() + ")");
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
						LogUtil.log("SportsMyClubMemberFragment",
								"SportsMyClubMemberFragment请求成功");
					}

					@Override
					public void onResponse(CommonEntity error) {
						UiUtil2.dismissProgress();
						LogUtil.log("SportsMyClubMemberFragment",
								"SportsMyClubMemberFragment" + error.msgText);
					}

					@Override
					public void onError(String response) {
						UiUtil2.dismissProgress();
						LogUtil.log("SportsMyClubMemberFragment",
								"SportsMyClubMemberFragment" + response);
					}
				});
	}
}
