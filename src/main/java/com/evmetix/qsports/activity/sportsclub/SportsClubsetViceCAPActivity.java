/*
 * Club settings screen for a second member role, built on the activity_sportsclub_setmanage
 * layout. It loads the shared "ifPushClubMSG" flag and the "club" extra, and hides the row that
 * manages club activities and a hidden_layout row. Clicks toggle and save the flag, share an
 * invitation, open the management screen, or confirm quitting through a popup. A successful quit
 * request returns result code 40 and finishes; a failed one leaves the screen open with a toast.
 * onCreate's order matters: initData sets pushEnabled and club before initViews draws the icon,
 * and bindListeners needs the views found in initViews.
 */
package com.evmetix.qsports.activity.sportsclub;

import api.ApiUrls;
import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp8101009;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.ShareUtil;
import com.evmetix.qsports.util.UiUtil2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * 描述：战队设置
 */
public class SportsClubsetViceCAPActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Log tag and message prefix used by quitClub's callbacks.
	 */
	protected String tag = this.getClass().getSimpleName();

	private TextView pushToggle;
	/**
	 * Loaded with a default of true, then flipped and committed on each toggle click.
	 */
	private boolean pushEnabled;

	private RelativeLayout quitRow;
	PopupWindow popup;
	/**
	 * Declared as View but cast to Button when they are looked up in the popup layout.
	 */
	private View cancelButton;
	private View confirmButton;
	private TextView popupTitle;

    private RelativeLayout hiddenLayout;

	/**
	 * Deserialized from the "club" extra; its id, its name and the object itself go to quitClub,
	 * the share text and the management screen.
	 */
	private Resp8101009 club;

	private RelativeLayout manageActLayout;

	/**
	 * Holds the launching intent first, and is replaced by the management-screen intent on that
	 * row's click.
	 */
	private Intent intent;
	private RelativeLayout shareLayout;

    private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sportsclub_setmanage);
		initData();
		initViews();
		bindListeners();
	}

	private void initData() {
        // Same preference file and key as SportsClubsetActivity, so both screens share one flag.
        prefs = getSharedPreferences("qsport_shareference", Context.MODE_PRIVATE);
        pushEnabled = prefs.getBoolean("ifPushClubMSG", true);

		intent = getIntent();
		club = (Resp8101009) intent.getSerializableExtra("club");

	}

	private void initViews() {
		setTitleText("战队设置");
		pushToggle = (TextView) findViewById(R.id.push_msg_toggle);
		updatePushIcon();

		manageActLayout = (RelativeLayout) findViewById(R.id.row_manageAct);
		// Starts hidden, but its click listener is still bound in bindListeners.
		manageActLayout.setVisibility(View.GONE);

		quitRow = (RelativeLayout) findViewById(R.id.row_quit);

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.popup_confirm, null);
		// Created once with a focusable popup window; the title is set for each type inside
		// showPopup.
		popup = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popup.setAnimationStyle(R.style.PopupAnimation);

		hiddenLayout=(RelativeLayout)findViewById(R.id.hidden_layout);
		hiddenLayout.setVisibility(View.GONE);

		popupTitle = (TextView) layout.findViewById(R.id.popup_confirm_title);
		confirmButton = (Button) layout.findViewById(R.id.button_confirm);
		cancelButton = (Button) layout.findViewById(R.id.button_cancel);
		
		shareLayout=(RelativeLayout)findViewById(R.id.share_layout);
	}

	/**
	 * Draws ico_64 for enabled and ico_63 for disabled; it must run after initData has loaded the
	 * flag.
	 */
	private void updatePushIcon() {
		if (pushEnabled)
			pushToggle.setBackgroundResource(R.drawable.ico_64);
		else
			pushToggle.setBackgroundResource(R.drawable.ico_63);
	}

	private void bindListeners() {
		pushToggle.setOnClickListener(this);
		manageActLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		quitRow.setOnClickListener(this);
		shareLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.push_msg_toggle://通知开关
			// Commits synchronously so the stored flag matches the field before the icon is
			// redrawn.
			pushEnabled = !pushEnabled;

            SharedPreferences.Editor e=prefs.edit();
            e.putBoolean("ifPushClubMSG", pushEnabled);
            e.commit();

			updatePushIcon();

			// 取消或打开
			break;

		case R.id.row_manageAct:
			// Forwards the same club object under the "club" key; the new screen's result is not
			// read here.
			intent = new Intent(SportsClubsetViceCAPActivity.this,
					SportsManageClubActActivity.class);
			intent.putExtra("club", club);
			startActivity(intent);
			break;

		case R.id.row_quit:// 退出
			showPopup(4);
			break;
		case R.id.button_confirm:
			// Leaves the popup visible while the request runs; the callbacks close it.
			quitClub();
			break;
		case R.id.button_cancel:
			popup.dismiss();
			break;
			
		case R.id.share_layout:
			// The message joins the current user's name and the club name, and comes with the app
			// download link.
			ShareUtil.share(SportsClubsetViceCAPActivity.this, "乐跑星",
					QSportsApplication.getCurrentUser().getName() + "在乐跑星上加入了战队【"
							+ club.getCorp_name() + "】,一起来加入吧！",
					ApiUrls.appDownloadUrl);
			break;
		}
	}

	/**
	 * Sends service 8101105 with cust_id, corp_id and member_type "4". All three callbacks dismiss
	 * the progress indicator and the popup; only onSuccess sets result 40 and finishes.
	 */
	private void quitClub() {
		Map<String, String> params = AppUtils
				.buildRequestParams(ServiceIds.serviceId8101105);
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		params.put("corp_id", club.getId());
		params.put("member_type", "4");
		JSONObject jsonParam = AppUtils.toJsonObject(params);

		HttpReqHelper.request(this, jsonParam, ServiceIds.serviceId8101105,
				new ResultCallback() {

					@Override
					public void onSuccess(String jsonStr) {
						JSONArray ja = JsonParser.parseAnswerArray(jsonStr);
						if (ja != null && ja.length() > 0) {

						} else if (ja != null && ja.length() == 0)
							;
						LogUtil.log(tag, tag + "请求成功");

						UiUtil2.dismissProgress();
						popup.dismiss();

						setResult(40);
						finish();
					}

					@Override
					public void onResponse(CommonEntity info) {
						LogUtil.log(tag, tag + info.msgText);
						UiUtil2.dismissProgress();
						popup.dismiss();
						UiUtil2.showToast(SportsClubsetViceCAPActivity.this, "操作失败，请重试");
					}

					@Override
					public void onError(String error) {
						LogUtil.log(tag, tag + error);
						UiUtil2.dismissProgress();
						popup.dismiss();
						UiUtil2.showToast(SportsClubsetViceCAPActivity.this, "操作失败，请重试");
					}

				});

	}

	private void showPopup(int typeId) {

		// 设置popubwindow区域外可点，控制透明度
		// 显示在中间
		switch (typeId) {
		case 4:
			// Only type 4 sets a title; any other value shows the popup with the title it had
			// last.
			popupTitle.setText("确认退出战队？");
			break;
		default:
			break;
		}

		// Runs for every typeId: it dims the window to 0.5 and registers a listener that restores
		// alpha 1 on any dismissal.
		setWindowAlpha(0.5f);
		popup.setTouchable(true);
		// Setting a background drawable is what lets outside touches dismiss the popup.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		// popupwindow消失 恢复透明度
		popup.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				SportsClubsetViceCAPActivity.this.setWindowAlpha(1f);
			}
		});
		popup.update();

		// Centered over the decor view with zero x and y offsets.
		popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * 设置window透明度
	 */
	public void setWindowAlpha(float alpha) {
		// Reads the window attributes, changes only alpha and writes them back, so the whole
		// activity window dims or restores.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}

}
