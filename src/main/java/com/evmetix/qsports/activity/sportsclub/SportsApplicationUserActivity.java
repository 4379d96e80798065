/*
 * Shows the list of users passed in by the caller and, when the current user is the first entry,
 * lets them pick users and confirm them for an appointment. onCreate runs initViews, which reads
 * the "item" and "appoint_id" extras and picks the adapter mode, then bindListeners. The confirm
 * button reads the adapter's selection, checks it is non-empty and builds selectedIds. The
 * dialog's confirm step then calls submitApply, which sends those ids, so selectedIds must be
 * filled before submitApply runs. Pull-to-refresh in either direction only ends the refresh
 * animation and does not reload data.
 */
package com.evmetix.qsports.activity.sportsclub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import api.CommonEntity;
import api.HttpReqHelper;
import api.ResultCallback;
import api.ServiceIds;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.my.MyUserCenterActivity;
import com.evmetix.qsports.adapter.UserSelectAdapter;
import com.evmetix.qsports.entities.Resp8301103;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.AlertMessageDialog;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.RefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SportsApplicationUserActivity extends BaseActivity {
	protected final String tag = getClass().getSimpleName();
	private ListView userList;

	List<Resp8301103> users = new ArrayList<Resp8301103>();
	List<Resp8301103> selectedUsers = new ArrayList<Resp8301103>();
	UserSelectAdapter adapter;
	PullToRefreshView refreshView;
	private String appointId;
	private TextView countText;
	private Button confirmButton;
	private LinearLayout confirmLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sports_apply_activity_layout);
		setTitleText("报名用户");
		initViews();
		bindListeners();

	}

	private void initViews() {
		userList = (ListView) findViewById(R.id.invited_user_list);
		// The "item" extra replaces the initial empty list, so users is whatever the caller put
		// in; a missing extra falls back to an empty list.
		users = (List<Resp8301103>) getIntent().getSerializableExtra("item");
		if (users == null) {
			users = new ArrayList<Resp8301103>();
		}
		appointId = getIntent().getStringExtra("appoint_id");
		confirmButton = (Button) findViewById(R.id.bottom_button);
		confirmLayout = (LinearLayout) findViewById(R.id.bottom);
		countText = (TextView) findViewById(R.id.num_text);
		// Selection mode needs all four checks: a current user, a non-null cust_id, a non-empty
		// list, and a match with the first entry's cust_id. Only then is the adapter built with
		// the extra true flag and the confirm bar shown; otherwise the list is read-only and the
		// bar is hidden.
		if (QSportsApplication.getCurrentUser() != null && QSportsApplication.getCurrentUser().getCust_id() != null && users.size() > 0
				&& QSportsApplication.getCurrentUser().getCust_id().equals(users.get(0).getCust_id())) {
			adapter = new UserSelectAdapter(this, users, true);
			confirmButton.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.VISIBLE);
		} else {
			adapter = new UserSelectAdapter(this, users);
			confirmButton.setVisibility(View.GONE);
			confirmLayout.setVisibility(View.GONE);
		}
		userList.setAdapter(adapter);
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
	}

	/**
	 * Writes num as decimal text, so 3 shows as "3".
	 */
	public void setCountText(int num) {
		countText.setText(num + "");
	}

	private void bindListeners() {

		userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is used directly as an index into users, the same list that
				// was handed to the adapter.
				Resp8301103 item = users.get(position);
				Intent intent = new Intent(SportsApplicationUserActivity.this, MyUserCenterActivity.class);
				intent.putExtra("cust_id", item.getCust_id());

				// Viewing your own profile passes isCanFocus false; any other user gets true.
				if (QSportsApplication.getCurrentUser().getCust_id().equals(item.getCust_id())) {
					intent.putExtra("isCanFocus", false);
				} else {
					intent.putExtra("isCanFocus", true);
				}

				startActivity(intent);
			}
		});

		// Neither refresh listener fetches anything; both only schedule the end of the refresh
		// through AppUtils.
		refreshView.setOnFooterRefreshListener(new RefreshListener() {

			@Override
			public void onRefresh(PullToRefreshView view) {
				AppUtils.finishRefreshDelayed(refreshView);
			}
		});

		refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {

			@Override
			public void onLoadMore(PullToRefreshView view) {
				AppUtils.finishRefreshDelayed(refreshView);
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selection is read again from the adapter on every click and replaces the
				// field, so checkSelection and the loop below see the current choices.
				selectedUsers = adapter.getSelectedUsers();
				// Nothing happens when AppUtils.isFastClick reports true or the selection is
				// empty; checkSelection shows its own toast in the empty case.
				if (!AppUtils.isFastClick() && checkSelection()) {
					String content = "确认参加者：";
					// selectedIds is reset first so that ids from an earlier click do not pile up.
					// For picks A (id 5) and B (id 9), content becomes "确认参加者：A,B" and selectedIds
					// becomes "5,9". A comma is added after every entry except the last.
					selectedIds = "";
					for (int i = 0; i < selectedUsers.size(); i++) {
						content += selectedUsers.get(i).getName();
						if (i != selectedUsers.size() - 1) {
							content += ",";
						}
						selectedIds += selectedUsers.get(i).getId();
						if (i != selectedUsers.size() - 1) {
							selectedIds += ",";
						}
					}
					final AlertMessageDialog dialog = new AlertMessageDialog(SportsApplicationUserActivity.this, R.style.MMTheme_DataSheet);
					// Confirm starts the request and then dismisses the dialog straight away,
					// because the request finishes later in its callbacks.
					dialog.display(SportsApplicationUserActivity.this).setTitleText(content).setPositive("确认", new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							submitApply();
							dialog.dismiss();
						}
					}).setNegative("取消", new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});

				} else {
					return;
				}

			}
		});

	}

	/**
	 * Shared between the confirm handler, which fills it, and submitApply, which sends it; it
	 * stays null until the first confirm.
	 */
	protected String selectedIds;

	/**
	 * Reads the selectedUsers field, so it must run after that field has been refreshed from the
	 * adapter.
	 */
	protected boolean checkSelection() {
		if (selectedUsers.size() == 0) {
			UiUtil2.showToast(this, "选择人数不能为0");
			return false;
		}
		return true;
	}

	/**
	 * Sends the current user's cust_id, the comma-joined ids and appointId to service 8301104.
	 * Success shows a toast, a server reply shows its msgText, and an error shows a generic
	 * failure. The list is not changed in any of these cases.
	 */
	final void submitApply() {

		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId8301104);

		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		params.put("id", this.selectedIds);
		params.put("appoint_id", appointId);

		JSONObject jsonObject = AppUtils.toJsonObject(params);
		HttpReqHelper.request(this, jsonObject, ServiceIds.serviceId8301104, new ResultCallback() {

			@Override
			public void onSuccess(String response) {
				UiUtil2.showToast(SportsApplicationUserActivity.this, "成功确认参加者");
				UiUtil2.dismissProgress();
			}

			@Override
			public void onResponse(CommonEntity entity) {
				LogUtil.log(tag, tag + entity.msgText);
				UiUtil2.showToast(SportsApplicationUserActivity.this, "确认失败" + entity.msgText);
				UiUtil2.dismissProgress();
			}

			@Override
			public void onError(String errMsg) {
				LogUtil.log(tag, tag + errMsg);
				UiUtil2.showToast(SportsApplicationUserActivity.this, "确认失败");
				UiUtil2.dismissProgress();

			}
		});

	}

}
