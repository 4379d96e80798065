/*
 * Shows a club activity's detail screen with a right-hand toggle to sign up for the activity or
 * cancel. onCreate reads the "club" extra, then builds the views, then asks service 8101210
 * whether the user has already signed up, then binds the toggle. The toggle's visible text is its
 * only state: "报名" sends a sign-up request, and any other text sends a cancel request. After a
 * successful request, showCancelState or showApplyState swaps the text. All three requests send
 * the same cust_id, corp_id and acti_id trio taken from the current user and club.
 */
package com.evmetix.qsports.activity.sportsclub;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp8101205;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportsClubActDetailActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout itemContainer;
	private TextView applyText;
	private Resp8101205 club;
	protected String tag = getClass().toString();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.for_sports_club_act_detail_activity);
		loadIntentData();
		initViews();
		requestDetail();
		bindListeners();

	}

	/**
	 * Uses club, so loadIntentData has to run first.
	 */
	private void requestDetail() {
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId8101210);
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		params.put("corp_id", club.getCorporation_id());
		params.put("acti_id", club.getId());
		JSONObject jsonObject = AppUtils.toJsonObject(params);
		HttpReqHelper.request(this, jsonObject, ServiceIds.serviceId8101210, new ResultCallback() {

			@Override
			public void onSuccess(String response) {

				JSONArray jsonArray = JsonParser.parseAnswerArray(response);
				// Only the first array element is checked. A non-empty "id" (optString gives ""
				// when the key is missing) switches the toggle to cancel. An empty array or an
				// empty id leaves the label from the layout.
				if (jsonArray != null && jsonArray.length() > 0) {
					try {
						JSONObject json = jsonArray.getJSONObject(0);
						if (!json.optString("id").equals("")) {
							// 已报名
							showCancelState();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				LogUtil.log(tag, tag + "请求成功");
				UiUtil2.dismissProgress();
			}

			@Override
			public void onResponse(CommonEntity entity) {
				LogUtil.log(tag, tag + entity.msgText);
				UiUtil2.dismissProgress();
				UiUtil2.showToast(SportsClubActDetailActivity.this, entity.msgText);

			}

			@Override
			public void onError(String errMsg) {
				LogUtil.log(tag, tag + errMsg);
				UiUtil2.dismissProgress();

			}
		});
	}

	private void loadIntentData() {
		club = (Resp8101205) getIntent().getSerializableExtra("club");
	}

	private void initViews() {
		setTitleText("社团活动详情");
		itemContainer = (LinearLayout) findViewById(R.id.container);
		// Inflates 15 identical rows from the item layout. Each row's click goes to onClick, whose
		// switch acts only on right_text.
		for (int i = 0; i < 15; i++) {
			RelativeLayout item = (RelativeLayout) getLayoutInflater().inflate(R.layout.for_sports_club_act_detail_item, null);
			item.setOnClickListener(this);
			itemContainer.addView(item);
		}
		applyText = (TextView) findViewById(R.id.right_text);
	}

	private void bindListeners() {
		applyText.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// 报名或取消报名
		switch (view.getId()) {
		case R.id.right_text:
			// This compares against the literal "报名", so the text set in showApplyState must stay
			// identical or every tap will cancel.
			if (applyText.getText().toString().equals("报名")) {
				requestApply();
			} else {
				requestCancel();
			}
			break;
		default:
			break;
		}

	}

	private void requestCancel() {
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId8101209);
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		params.put("corp_id", club.getCorporation_id());
		params.put("acti_id", club.getId());
		JSONObject jsonObject = AppUtils.toJsonObject(params);
		HttpReqHelper.request(this, jsonObject, ServiceIds.serviceId8101209, new ResultCallback() {

			@Override
			public void onSuccess(String response) {

				// The parsed result is discarded; any successful reply is treated as a
				// cancellation.
				JsonParser.parseAnswerArray(response);
				UiUtil2.showToast(SportsClubActDetailActivity.this, "取消报名成功");
				LogUtil.log(tag, tag + "请求成功");
				showApplyState();
				UiUtil2.dismissProgress();
			}

			@Override
			public void onResponse(CommonEntity entity) {
				LogUtil.log(tag, tag + entity.msgText);
				UiUtil2.dismissProgress();
				UiUtil2.showToast(SportsClubActDetailActivity.this, entity.msgText);

			}

			// Errors are only logged, and the toggle keeps its current text.
			@Override
			public void onError(String errMsg) {
				LogUtil.log(tag, tag + errMsg);
				UiUtil2.dismissProgress();

			}
		});

	}

	private void requestApply() {
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId8101208);
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		params.put("corp_id", club.getCorporation_id());
		params.put("acti_id", club.getId());

		JSONObject jsonObject = AppUtils.toJsonObject(params);
		HttpReqHelper.request(this, jsonObject, ServiceIds.serviceId8101208, new ResultCallback() {

			@Override
			public void onSuccess(String response) {

				// As with cancel, the parsed result is not used; success alone flips the toggle to
				// its cancel state.
				JsonParser.parseAnswerArray(response);
				LogUtil.log(tag, tag + "请求成功");
				UiUtil2.showToast(SportsClubActDetailActivity.this, "报名成功!");
				showCancelState();
				UiUtil2.dismissProgress();
			}

			@Override
			public void onResponse(CommonEntity entity) {
				LogUtil.log(tag, tag + entity.msgText);
				UiUtil2.dismissProgress();
				UiUtil2.showToast(SportsClubActDetailActivity.this, entity.msgText);

			}

			@Override
			public void onError(String errMsg) {
				LogUtil.log(tag, tag + errMsg);
				UiUtil2.dismissProgress();

			}
		});

	}

	/**
	 * Sets the text that onClick treats as "cancel next time", with the active background.
	 */
	protected void showCancelState() {
		applyText.setText("取消报名");
		applyText.setBackgroundResource(R.drawable.corners_bk_round_active);

	}

	/**
	 * Restores the sign-up label that onClick matches, with the disabled-look background.
	 */
	protected void showApplyState() {
		applyText.setText("报名");
		applyText.setBackgroundResource(R.drawable.corners_bk_round_disable);

	}

}
