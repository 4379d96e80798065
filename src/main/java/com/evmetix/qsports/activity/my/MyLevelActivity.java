/*
 * Shows the user's points balance, first from the account cached on the current user under key
 * "14", then from a fresh server query for that same asset type. The query's first answer element
 * overwrites the text with its "fundavl" value, so the cached figure is only shown until the
 * response arrives. A failed or cancelled query leaves the cached value on screen. Tapping the
 * points row opens a web view on the points-rule page. All of this is set up from onCreate through
 * loadAccount.
 */
package com.evmetix.qsports.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiUrls;
import api.JsonParser;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.games.CompetitionNewsWebviewActivity;
import com.evmetix.qsports.entities.Resp7201501;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLevelActivity extends BaseActivity {

	/**
	 * Replaced in loadAccount by the cached entry, which may be null.
	 */
	Resp7201501 account = new Resp7201501();
	TextView fundView;
	private RelativeLayout pointsLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_level);
		setTitleText("我的积分");
		loadAccount();
	}

	/**
	 * 显示缓存的积分并重新查询，点击打开积分规则
	 */
	private void loadAccount() {
		fundView = (TextView) findViewById(R.id.mylevel_jifen_tv);
		pointsLayout = (RelativeLayout) findViewById(R.id.mypoints_layout);
		account = (Resp7201501) QSportsApplication.getCurrentUser()
				.getAccounts().get("14");
		// When no account is cached under "14", the text starts empty until the query answers.
		if (account != null) {
			fundView.setText(account.getFundavl());
		} else {
			fundView.setText("");
		}

		QSportsApi.loadAssetsWithType(this, new ResultCallback() {

			@Override
			public void onSuccess(String t) {
				JSONArray array = JsonParser.parseAnswerArray(t);
				try {
					// Only the first element of the answer array is read; an empty array makes
					// getJSONObject throw, and that exception is printed while the old text stays.
					JSONObject object = array.getJSONObject(0);
					fundView.setText(object.optString("fundavl"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Failure and cancel leave whatever balance is already shown.
			@Override
			public void onFailure(String msg) {

			}

			@Override
			public void onCancel(String msgText) {

			}
		}, "14");

		// The rules page is passed as a title and URL to the generic web view screen.
		pointsLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("title", "积分规则");
				intent.putExtra("url", ApiUrls.scoreRuleUrl);
				intent.setClass(MyLevelActivity.this, CompetitionNewsWebviewActivity.class);
				startActivity(intent);
			}
		});
	}

}
