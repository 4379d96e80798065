/*
 * Shows a club's member list in one of three modes set by the host activity: viewing a profile,
 * managing roles, or handing over the captaincy when the club is dissolved. The list is reloaded
 * from service 8101108 whenever the screen resumes, a search runs, the search box is emptied or
 * the confirm popup closes, and each reload replaces the whole list. Tapping a member stores the
 * target's id and name and opens an action popup, a confirm popup, or both in turn. Confirming
 * sends either a role change (8101105) or a captain transfer (8101107), and `pendingAction`,
 * `mode` and `newMemberType` carry the choice between these steps.
 */
package com.evmetix.qsports.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.my.MyUserCenterActivity;
import com.evmetix.qsports.activity.sportsclub.SportsMyClubActivity;
import com.evmetix.qsports.adapter.MemberAdapter;
import com.evmetix.qsports.entities.Resp8101108;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The host activity must be a SportsMyClubActivity, since the club id is read from it and
 * captain-transfer results are reported back to it.
 */
public class MyClubMembersFragment extends Fragment implements View.OnClickListener {

	protected Intent intent;
	private ListView memberList;
	/** 修改会员类型的弹出框的LinearLayout 任命为副团长 */
	private LinearLayout appointLayout;
	/** 修改会员类型的弹出框的LinearLayout 任命为团长 */
	private LinearLayout captainLayout;
	/** 修改会员类型的弹出框的LinearLayout 降为会员*/
	private LinearLayout demoteLayout;
	/** 修改会员类型的弹出框的TextView 踢出社团 */
	private TextView kickLayout;
	/** 待操作项目：1降级为成员 2任命为副团长 3任命为团长 4踢出社团 */
	int pendingAction;
	/**
	 * 0---查看信息模式 1---管理模式 2---解散模式
	 * 
	 */
	int mode;
	/** 社团id */
	private String corpId;
	/** 要操作的成员的cust_id */
	String targetCustId;
	/** 要操作的成员的name */
	String targetName;
	/** 查询框 */
	EditText searchInput;
	private Button searchButton;
	// ------分页请求------//

	int pageNo = 1;
	/** 每页条数 */
	private int pageSize = 10;
	/** 成员信息 */
	List<Resp8101108> members = new ArrayList<Resp8101108>();
	MemberAdapter adapter;
	/** 我的成员弹出框 */
	private PopupWindow actionPopup;
	/** 确认任命/降级/踢出成员弹出框 */
	PopupWindow confirmPopup;
	/** 确认任命/降级/踢出成员弹出框text */
	private TextView confirmText;
	/** 确认任命/降级/踢出成员弹出框确认按钮 */
	private Button confirmButton;
	/** 确认任命/降级/踢出成员弹出框取消按钮 */
	private Button cancelButton;
	/** 转让模式下选择职称 */
	String newMemberType;
	AlertDialog roleDialog;
	/** 成员，我的成员TextView */
	TextView memberCountView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The club id is loaded first, views are found next, and listeners are attached last,
		// because `bindListeners` uses the views that `bindViews` finds.
		View view = inflater.inflate(R.layout.sports_club_member_pager, container, false);
		loadCorpId();
		bindViews(view);
		bindListeners();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the screen starts again from the first page and keeps any search keyword
		// still set.
		pageNo = 1;
		loadMembers(keyword);
	}

	/** 从activity获取corp_id */
	private void loadCorpId() {
		corpId = ((SportsMyClubActivity) getActivity()).getClubId();
	}

	private void bindViews(View view) {
		memberList = (ListView) view.findViewById(R.id.memberlist);
		searchInput = (EditText) view.findViewById(R.id.search_content);
		adapter = new MemberAdapter(getActivity(), members);
		memberList.setAdapter(adapter);
		memberCountView = (TextView) view.findViewById(R.id.membercount);

		View itemOperateView = getActivity().getLayoutInflater().inflate(R.layout.sports_club_my_member_operate, null);
		// Both popups are built once here with focusable true and reused for every member; only
		// their text and visible rows change per tap.
		actionPopup = new PopupWindow(itemOperateView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		appointLayout = (LinearLayout) itemOperateView.findViewById(R.id.say_layout);
		captainLayout = (LinearLayout) itemOperateView.findViewById(R.id.captain_layout);
		demoteLayout = (LinearLayout) itemOperateView.findViewById(R.id.demote_layout);
		kickLayout = (TextView) itemOperateView.findViewById(R.id.kick_loyout);

		View confirmOperateView = getActivity().getLayoutInflater().inflate(R.layout.sports_club_my_member_confirm, null);
		confirmPopup = new PopupWindow(confirmOperateView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		confirmText = (TextView) confirmOperateView.findViewById(R.id.confirm_text);
		confirmButton = (Button) confirmOperateView.findViewById(R.id.confirm_button);
		cancelButton = (Button) confirmOperateView.findViewById(R.id.cancel_button);

		searchButton = (Button) view.findViewById(R.id.search_button);
	}

	/**
	 * @return 成员个数
	 */
	public int getMemberCount() {
		return members.size();
	}

	private void bindListeners() {
		searchButton.setOnClickListener(this);
		memberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Target name and id are stored before the mode switch so that the popup text and
				// later requests refer to the tapped row.
				targetName = members.get(position).getName();
				targetCustId = members.get(position).getCust_id();
				switch (mode) {
				case 0://查看信息模式：进入用户
					intent = new Intent(getActivity(), MyUserCenterActivity.class);
					intent.putExtra("cust_id", members.get(position).getCust_id());
					startActivity(intent);
					break;
				case 1:// 管理成员摸式,但不允许点击自己
					// Row 0 is treated as the current user and ignored in both management modes.
					if (position == 0)
						return;
					showRoleOptions(members.get(position));
					break;
				case 2://解散社团摸式，除第一个成员（自己）外都可任命为团长
					if(position == 0)
						return;
					// In dissolve mode a tap skips the action popup and goes straight to the
					// captain confirm step.
					pendingAction = 3;
					showConfirmPopup(3);
					break;
				}
			}
		});
		appointLayout.setOnClickListener(this);
		captainLayout.setOnClickListener(this);
		demoteLayout.setOnClickListener(this);
		kickLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		//文本输入框清空时，显示的是全部成员列表。。。
		searchInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only an empty box triggers a reload here; typing text does not search until the
				// search button is pressed.
				if (searchInput != null && searchInput.getText().length() == 0) {
					keyword = "";
					pageNo = 1;
					loadMembers(keyword);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kick_loyout:// 踢出社团
			pendingAction = 4;
			actionPopup.dismiss();
			showConfirmPopup(4);
			break;
		case R.id.say_layout:// 任命副团长
			pendingAction = 2;
			actionPopup.dismiss();
			showConfirmPopup(2);
			break;
		case R.id.captain_layout:// 任命团长
			// This row is in the action popup, so both popups are closed before the confirm popup
			// opens.
			pendingAction = 3;
			if (confirmPopup != null)
				confirmPopup.dismiss();
			if (actionPopup != null)
				actionPopup.dismiss();
			showConfirmPopup(3);
			break;
		case R.id.demote_layout:// 降级
			pendingAction = 1;
			actionPopup.dismiss();
			showConfirmPopup(1);
			break;
		case R.id.cancel_button:// 关闭确认弹出框
			if (confirmPopup != null)
				confirmPopup.dismiss();
			if (confirmPopup != null)
				confirmPopup.dismiss();
			if (actionPopup != null)
				actionPopup.dismiss();
			break;
		case R.id.confirm_button:// 确认操作
			// Actions 1, 2 and 4 go straight to the role-change request. Action 3 first settles
			// the caller's own new role: in mode 1 a dialog offers vice-captain (which 0 → "2") or
			// member (which 1 → "1"), and in other modes "4" is sent as is.
			if (pendingAction != 3)
				requestMemberTypeChange(pendingAction);
			else {
				// 转让团长身份
				newMemberType = "4";
				if (mode == 1) {
					// `roleDialog` is assigned before `show()`, so the click listener can dismiss
					// it through the field.
					roleDialog = new AlertDialog.Builder(getActivity()).setTitle("请选择自己的职位").setSingleChoiceItems(new String[] { "副团长", "成员" }, 0, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0)
										newMemberType = "2";
									else
										newMemberType = "1";
									roleDialog.dismiss();
									requestTransferCaptain();
								}
							}).create();
					roleDialog.show();
				} else
					requestTransferCaptain();
			}
			// Closing the confirm popup runs its dismiss listener, which clears the keyword and
			// reloads the list.
			if (confirmPopup != null)
				confirmPopup.dismiss();
			break;
		case R.id.search_button:
			// An empty box shows a toast and sends no request; a progress dialog is shown only for
			// a real search and is closed by the load callbacks.
			if (searchInput.getText().toString() == null || "".equals(searchInput.getText().toString())) {
				UiUtil2.showToast(getActivity(), "请输入成员名称");
			} else {
				AppUtils.hideKeyboard(getActivity(), searchInput);
				keyword = searchInput.getText().toString();
				UiUtil2.showProgress(getActivity(), "正在搜索", true);
				loadMembers(keyword);
			}
			break;
		}
	}

	protected String keyword = "";

	/**
	 * @param mode
	 *            0：查看信息摸式 //不限制
	 *            1：管理成员摸式，除第一个成员（自己）外都有职位修改选项
	 *            2：解散社团摸式，除第一个成员（自己）外都可任命为团长
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/** 根据待操作项目显示确认弹出框 */
	final void showConfirmPopup(int action) {
		switch (action) {
		case 2:// 设置为副团长
			confirmText.setText("任命" + targetName + "为副团长");
			break;
		case 1:// 设置为普通成员
			confirmText.setText("降级" + targetName + "为成员");
			break;
		case 4:// 踢出社团
			confirmText.setText("将" + targetName + "踢出社团");
			break;
		case 3:// 任命为团长
			confirmText.setText("将" + targetName + "任命为团长");
			break;
		}
		// The activity window is dimmed to half alpha while the popup is shown and set back to 1.0
		// when it is dismissed.
		setWindowAlpha(0.5f);
		confirmPopup.setTouchable(true);
		// A background drawable together with outside-touch lets a tap outside the popup close it.
		confirmPopup.setBackgroundDrawable(new BitmapDrawable());
		confirmPopup.setOutsideTouchable(true);
		// Any close of the confirm popup, whether confirmed, cancelled or tapped outside, clears
		// the search keyword and reloads the list.
		confirmPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1.0f);
				keyword = "";
				loadMembers(keyword);
			}
		});
		confirmPopup.update();
		confirmPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/** 根据任命应该显示，隐藏某些操作 */
	protected void showRoleOptions(Resp8101108 member) {
		// Type 3 (captain) gets no popup. Type 2 offers demotion and hides promotion; any other
		// type offers promotion and hides demotion. The captain and kick rows always stay visible.
		int type = Integer.parseInt(member.getMember_type());
		
		//管理摸式不可修改团长自己的权限
		if (type == 3) 
			return;

		if (type == 2) {
			demoteLayout.setVisibility(View.VISIBLE);
			appointLayout.setVisibility(View.GONE);
		} else {
			demoteLayout.setVisibility(View.GONE);
			appointLayout.setVisibility(View.VISIBLE);
		}
		
		setWindowAlpha(0.5f);
		actionPopup.setTouchable(true);
		actionPopup.setBackgroundDrawable(new BitmapDrawable());
		actionPopup.setOutsideTouchable(true);
		actionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1.0f);
			}
		});
		actionPopup.update();
		actionPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	public void setWindowAlpha(float alpha) {
		// Reads the window attributes, changes only alpha and writes them back, so the whole
		// activity window is faded.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = alpha;
		getActivity().getWindow().setAttributes(lp);
	}

	/** 任命 作副团长，普通成员，踢出团队 */
	private void requestMemberTypeChange(int memberType) {
		// Sends the target member, the club id and the chosen action code to service 8101105.
		Map<String, String> op = AppUtils.buildRequestParams(ServiceIds.serviceId8101105);
		op.put("cust_id", targetCustId);
		op.put("corp_id", corpId);
		op.put("member_type", memberType + "");
		HttpReqHelper.request(getActivity(), AppUtils.toJsonObject(op), ServiceIds.serviceId8101105, new ResultCallback() {

			@Override
			public void onSuccess(String response) {
				// Clears the list only when pageNo is 1 and reloads it with the change (the popup was
				// already dismissed when the request went out).
				clearMembersIfFirstPage();
				JSONArray answers = JsonParser.parseAnswerArray(response);
				if (null != answers && answers.length() > 0) {
					for (int i = 0; i < answers.length(); i++) {

					}
				}
				LogUtil.log("SportsMyClubMemberFragment", "SportsMyClubMemberFragment请求成功");
				UiUtil2.dismissProgress();
				// On success the list is reloaded with the current keyword, which the confirm
				// popup's dismiss listener has usually already cleared.
				confirmPopup.dismiss();
				loadMembers(keyword);
			}

			@Override
			public void onResponse(CommonEntity response) {
				LogUtil.log("SportsMyClubMemberFragment", "SportsMyClubMemberFragment" + response.msgText);
				UiUtil2.dismissProgress();
				confirmPopup.dismiss();
				// A business-level reply closes the popup and shows the server's message text in
				// place of reloading.
				UiUtil2.showToast(getActivity(), response.msgText);
			}

			@Override
			public void onError(String error) {
				LogUtil.log("SportsMyClubMemberFragment", "SportsMyClubMemberFragment" + error);
				UiUtil2.dismissProgress();
				confirmPopup.dismiss();
				UiUtil2.showToast(getActivity(), "操作失败，请重试");
			}
		});
	}

	private void loadMembers(String keyword) {
		// The keyword goes into `name`; an empty keyword requests the full list for the current
		// page.
		Map<String, String> op = AppUtils.buildRequestParams(ServiceIds.serviceId8101108);
		op.put("id", corpId);
		op.put("name", keyword);
		op.put("pageno", pageNo + "");
		op.put("pagecount", pageSize + "");
		HttpReqHelper.request(getActivity(), AppUtils.toJsonObject(op), ServiceIds.serviceId8101108, new ResultCallback() {
			@Override
			public void onSuccess(String response) {
				UiUtil2.dismissProgress();
				// Each successful response replaces the list. The count label therefore shows the
				// size of the one page loaded, for example "成员(10)" for a full page of 10, not a
				// club-wide total.
				members.clear();
				JSONArray answers = JsonParser.parseAnswerArray(response);
				if (null != answers && answers.length() > 0) {
					for (int i = 0; i < answers.length(); i++) {
						// Entries are parsed one by one, so an element that fails to read or parse
						// is skipped and the rest are still added.
						try {
							Gson gson = new Gson();
							try {
								Resp8101108 m = gson.fromJson(answers.get(i).toString(), Resp8101108.class);
								members.add(m);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
					}

				}
				adapter.notifyDataSetChanged();
				memberCountView.setText("成员(" + members.size() + ")");
			}

			@Override
			public void onResponse(CommonEntity commonEntity) {
				// Non-success replies and errors only close the progress dialog and log, leaving
				// the previous list on screen.
				UiUtil2.dismissProgress();
				LogUtil.log("SportsMyClubMemberFragment", "SportsMyClubMemberFragment" + commonEntity.msgText);
			}

			@Override
			public void onError(String error) {
				UiUtil2.dismissProgress();
				LogUtil.log("SportsMyClubMemberFragment", "SportsMyClubMemberFragment" + error);
			}
		});
	}

	final void clearMembersIfFirstPage() {
		// Clears the list only when on the first page; on later pages the current rows are kept.
		if (pageNo == 1) {
			members.clear();
			adapter.notifyDataSetChanged();
		}
	}

	final void requestTransferCaptain() {
		// Sends the current user as the old captain, the tapped member as the new one, and
		// `newMemberType` as the old captain's new role.
		Map<String, String> op = AppUtils.buildRequestParams(ServiceIds.serviceId8101107);
		op.put("corporation_id", corpId);
		op.put("cust_id_old", QSportsApplication.getCurrentUser().getCust_id());
		op.put("cust_id_new", targetCustId);
		op.put("member_type", newMemberType);
		HttpReqHelper.request(getActivity(), AppUtils.toJsonObject(op), ServiceIds.serviceId8101107, new ResultCallback() {

			@Override
			public void onSuccess(String response) {
				JSONArray answers = JsonParser.parseAnswerArray(response);
				if (null != answers && answers.length() > 0) {
					for (int i = 0; i < answers.length(); i++) {

					}
				}
				LogUtil.log("SportsMyClubMemberFragment", "SportsMyClubMemberFragment请求成功");
				// `"4"` (the value kept outside mode 1) is reported to the activity as a dissolve.
				boolean isDismiss = newMemberType.equals("4") ? true : false;
				// The reload and activity callback are skipped if the fragment is detached by the
				// time the reply arrives.
				if (getActivity() != null) {
					loadMembers(keyword);
					((SportsMyClubActivity) getActivity()).refreshMembership(isDismiss);
				}
				UiUtil2.dismissProgress();
				keyword = "";
				pageNo = 1;
				// Once the transfer is done the keyword and page are reset and the fragment
				// returns to view-only mode. The reload above has already used the previous
				// keyword.
				mode = 0;
			}

			@Override
			public void onResponse(CommonEntity response) {
				LogUtil.log("SportsMyClubMemberFragment", "SportsMyClubMemberFragment" + response.msgText);
				UiUtil2.dismissProgress();
			}

			@Override
			public void onError(String error) {
				LogUtil.log("SportsMyClubMemberFragment", "SportsMyClubMemberFragment" + error);
				UiUtil2.dismissProgress();
			}
		});
	}
}
