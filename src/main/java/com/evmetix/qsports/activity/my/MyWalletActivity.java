/*
 * Shows the wallet menu and the signed-in customer's available funds. onCreate starts the asset
 * request through initData, then looks up views and attaches click handlers. The success callback
 * parses every answer element into assetList and writes the fund amount of the type "1" record
 * into fundText. Taps open the bank card or balance screens, or show a toast for the coming-soon
 * entry.
 */
package com.evmetix.qsports.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp7201501;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ServiceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout remainfeeLayout;
	private RelativeLayout bankcardLayout;
	private RelativeLayout comingSoonLayout;
	TextView fundText;

	/**
	 * Recreated on each loadAssets call and filled only by its success callback.
	 */
	List<Resp7201501> assetList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		initData();
		initViews();
		bindListeners();
	}

	private void initData() {
		loadAssets();

	}

	private void initViews() {
		setTitleText("我的钱包");
		bankcardLayout = (RelativeLayout) findViewById(R.id.bankcard_layout);
		remainfeeLayout = (RelativeLayout) findViewById(R.id.remainfee_layout);
		comingSoonLayout = (RelativeLayout) findViewById(R.id.coming_soon_layout);
		fundText = (TextView)findViewById(R.id.funds_text) ;
	}

	private void bindListeners() {
		bankcardLayout.setOnClickListener(this);
		remainfeeLayout.setOnClickListener(this);
		comingSoonLayout.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bankcard_layout:
			startActivity(new Intent(this, MyBankcardActivity.class) );
			break;
		case R.id.remainfee_layout:
			startActivity(new Intent(this, MyRemainfeeActivity.class) );
			break;
		case R.id.coming_soon_layout:
			UiUtil2.showToast(this, "敬请期待");
			break;
		default:
			break;
		}
	}
	
	//查询帐目信息
	public void loadAssets() {
		// A new list on every call keeps repeated loads from accumulating old records.
		assetList = new ArrayList<Resp7201501>();
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId7201501);
		//参数一
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		//请求
		JSONObject json = AppUtils.toJsonObject(params);
		HttpReqHelper.request(this, json, ServiceIds.serviceId7201501,
				

				new api.ResultCallback() {
					@Override
					public void onSuccess(String resultJson) {
						
						JSONArray jsonArray = JsonParser.parseAnswerArray(resultJson);

						// The null check runs on every pass, so a null answer skips parsing. An
						// element that fails to convert is skipped and the others are still added.
						for (int i=0; jsonArray != null && i < jsonArray.length(); i++) {

							Gson gson = new Gson();

							try {

								Resp7201501 resp = gson.fromJson(jsonArray.get(i).toString(),
										Resp7201501.class);
								
								assetList.add(resp);

							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						
						// Only records with assets_type "1" update fundText; if several match, the
						// last one wins, and if none match, the text is left unchanged.
						for (Resp7201501 resp : assetList) {
							if (resp.getAssets_type().equals("1")) {
								fundText.setText(resp.getFundavl());
							}
						}

					}

					@Override
					public void onResponse(CommonEntity entity) {
						// A server response is shown as a toast, while onError only logs.
						Toast.makeText(MyWalletActivity.this, entity.msgText, Toast.LENGTH_SHORT).show();
						
					}

					@Override
					public void onError(String message) {
						LogUtil.log("Exception", message);		
					}

				});
	}
}
