/*
 * Club settings screen. It reads the club push-notification flag from shared preferences and the
 * club object from the "club" intent extra. Clicks toggle and save that flag, share an invitation
 * text, or open a centered confirm popup. Confirming the popup sends a quit request, and on
 * success the activity returns result code 40 and closes. onCreate must run initData, initViews
 * and bindListeners in that order, because each step uses fields set by the one before it.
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
public class SportsClubsetActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Used as the log tag and as the prefix of every log message in quitClub's callbacks.
	 */
	protected String tag = this.getClass().getSimpleName();

	private TextView pushToggle;
	/**
	 * Mirrors the "ifPushClubMSG" preference, which is true when the key has never been saved.
	 */
	private boolean pushEnabled;
	private RelativeLayout shareLayout;

    private RelativeLayout hiddenLayout;

	private RelativeLayout quitRow;
	/**
	 * Inflated once in initViews and reused for every confirm; both of its buttons are routed to
	 * this activity's onClick.
	 */
	PopupWindow popup;
	private Button cancelButton;
	private Button confirmButton;
	private TextView popupTitle;

	/**
	 * Read from the "club" extra; quitClub uses its id and the share text uses its name.
	 */
	private Resp8101009 club;
	private Intent intent;

    private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initData, which already looks up hidden_layout in this content view.
		setContentView(R.layout.activity_sportsclub_set);
		initData();
		initViews();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initData() {
        // Uses the same file and key as SportsClubsetViceCAPActivity, so a toggle in either screen
        // shows up in the other.
        prefs = getSharedPreferences("qsport_shareference", Context.MODE_PRIVATE);
        pushEnabled = prefs.getBoolean("ifPushClubMSG", true);

        hiddenLayout=(RelativeLayout)findViewById(R.id.hidden_layout);
        hiddenLayout.setVisibility(View.GONE);

		intent = getIntent();
		club = (Resp8101009) intent.getSerializableExtra("club");

	}

	private void initViews() {
		setTitleText("战队设置");
		pushToggle = (TextView) findViewById(R.id.push_msg_toggle);
		updatePushIcon();

		quitRow = (RelativeLayout) findViewById(R.id.row_quit);

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.popup_confirm, null);
		// The fourth argument makes the popup focusable.
		popup = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popup.setAnimationStyle(R.style.PopupAnimation);

		popupTitle = (TextView) layout.findViewById(R.id.popup_confirm_title);
		confirmButton = (Button) layout.findViewById(R.id.button_confirm);
		cancelButton = (Button) layout.findViewById(R.id.button_cancel);
		shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
	}

	/**
	 * Shows ico_64 when pushEnabled is true and ico_63 when it is false; call it after every
	 * change to the flag.
	 */
	private void updatePushIcon() {
		if (pushEnabled)
			pushToggle.setBackgroundResource(R.drawable.ico_64);
		else
			pushToggle.setBackgroundResource(R.drawable.ico_63);
	}

	private void bindListeners() {
		pushToggle.setOnClickListener(this);
		quitRow.setOnClickListener(this);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		shareLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.push_msg_toggle://通知开关
			// Flips the flag and commits it synchronously before redrawing, so the stored value,
			// the field and the icon stay in step.
			pushEnabled = !pushEnabled;
            SharedPreferences.Editor e=prefs.edit();
            e.putBoolean("ifPushClubMSG", pushEnabled);
            e.commit();
			updatePushIcon();
			break;

		case R.id.row_quit:// 退出
			// Type 4 is the only value showPopup acts on.
			showPopup(4);
			break;

		case R.id.button_confirm:
			// The popup stays open until one of the request callbacks dismisses it.
			quitClub();
			break;
		case R.id.button_cancel:
			popup.dismiss();
			break;

		case R.id.share_layout:
			ShareUtil.share(SportsClubsetActivity.this, "乐跑星",
					QSportsApplication.getCurrentUser().getName() + "在乐跑星上加入了战队【"
							+ club.getCorp_name() + "】,一起来加入吧！",
					ApiUrls.appDownloadUrl);
			break;
		}
	}

	/**
	 * Builds the service-8101105 parameters from the current user's id, the club id and
	 * member_type "4", converts them to JSON and sends them. Every callback hides the progress
	 * indicator and the popup, but only onSuccess closes the activity.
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

						// Passes result code 40 to the caller, then finishes.
						setResult(40);
						finish();
					}

					// A server reply routed here is handled like a network error: log, close the
					// popup and show a retry toast, while the screen stays open.
					@Override
					public void onResponse(CommonEntity info) {
						LogUtil.log(tag, tag + info.msgText);
						UiUtil2.dismissProgress();
						popup.dismiss();
						UiUtil2.showToast(SportsClubsetActivity.this, "操作失败，请重试");
					}

					@Override
					public void onError(String error) {
						LogUtil.log(tag, tag + error);
						UiUtil2.dismissProgress();
						popup.dismiss();
						UiUtil2.showToast(SportsClubsetActivity.this, "操作失败，请重试");
					}

				});

	}

	private void showPopup(int typeId) {

		// 设置popubwindow区域外可点，控制透明度
		// 显示在中间
		switch (typeId) {
		case 4:
			popupTitle.setText("确认退出战队？");
			// Dims the window to half alpha; the dismiss listener sets it back to 1, so cancel, an
			// outside touch and the callbacks all restore it.
			setWindowAlpha(0.5f);
			popup.setTouchable(true);
			// PopupWindow lets outside touches dismiss it only once a background drawable is set.
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setOutsideTouchable(true);
			// popupwindow消失 恢复透明度
			popup.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					SportsClubsetActivity.this.setWindowAlpha(1f);

				}
			});
			popup.update();

			// Anchored to the decor view and centered with no offset.
			popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,
					0);
			break;
		default:
			break;
		}

	}

	/**
	 * 设置window透明度
	 */
	public void setWindowAlpha(float alpha) {
		// The alpha applies to the whole activity window behind the popup: 0.5 dims it and 1
		// restores it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}

}
