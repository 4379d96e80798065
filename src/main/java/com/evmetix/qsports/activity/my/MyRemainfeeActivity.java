/*
 * Shows the user's balance screen and fetches account balances with service request 7201501.
 * loadAccounts runs once in onCreate and again when the recharge screen returns RESULT_OK for
 * request code 1. A successful reply replaces the shared accounts map and stores it on the current
 * user. The amount under assets type "1" is then written to the user's RMB assets and the balance
 * label. The other buttons open the detail screen or the red pocket screen, or show a toast.
 */
package com.evmetix.qsports.activity.my;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.alipay.RechargeActivity;
import com.evmetix.qsports.entities.Resp7201501;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

public class MyRemainfeeActivity extends BaseActivity implements
		OnClickListener {

	private Button detailButton, rechargeButton;
	/**余额*/
	TextView balanceView;
	
	/**
	 * Keyed by assets_type, so a later record with the same type overwrites an earlier one. The
	 * same map is cleared and refilled on each successful load rather than replaced.
	 */
	Map<String, Resp7201501> accounts = new HashMap<String, Resp7201501>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_remainfee);
		initViews();
		setListeners();
		loadAccounts();
	}

	private void initViews() {
		detailButton = (Button) findViewById(R.id.btn_detail_my_remainfee);
		balanceView = (TextView) findViewById(R.id.balance_my_remainfee);
		rechargeButton= (Button) findViewById(R.id.btn_recharge_my_remainfee);
		rechargeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!AppUtils.isFastClick()) {
					Intent intent = new Intent();
					intent.setClass(MyRemainfeeActivity.this, RechargeActivity.class);
					// Request code 1 is the value onActivityResult checks before it reloads the
					// balance.
					startActivityForResult(intent, 1);
				}
			}
		});
		findViewById(R.id.btn_deposit_my_remainfee).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UiUtil2.showToast(MyRemainfeeActivity.this, "敬请期待");
			}
		});
		findViewById(R.id.btn_redpocket_my_remain_fee).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击红包
				Intent intent = new Intent(MyRemainfeeActivity.this, MyRedPocketActivity.class);
				startActivity(intent);
			}
		});
	}

	private void setListeners() {
		detailButton.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A recharge that is cancelled or returns another code leaves the shown balance as it was.
		if (resultCode == RESULT_OK && requestCode == 1) {
			loadAccounts();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_detail_my_remainfee:
			// The detail screen opens only when AppUtils.isFastClick returns false.
			if (!AppUtils.isFastClick()) {
				startActivity(new Intent(this, MyRemainfeeDetailActivity.class));
			}
			break;
		}

	}

	public void loadAccounts(){
		//显示余额
		Map<String,String> map = AppUtils.buildRequestParams(ServiceIds.serviceId7201501);
		map.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		HttpReqHelper.request(MyRemainfeeActivity.this, AppUtils.toJsonObject(map), ServiceIds.serviceId7201501, new ResultCallback() {
			@Override
			public void onSuccess(String responseString) {
				// A null array skips the loop, which leaves the map empty, so the label falls back
				// to ¥0.00.
				JSONArray objArr = JsonParser.parseAnswerArray(responseString);
				accounts.clear();
				for (int i = 0; objArr != null && i < objArr.length(); i++){
					Gson gson = new Gson(); 
					// Each element is parsed on its own, so a malformed record is logged and
					// skipped while the rest are still stored.
					try{
						Resp7201501 r = gson.fromJson(objArr.get(i).toString(), Resp7201501.class);
						accounts.put(r.getAssets_type(), r);
					}catch(JsonSyntaxException e){
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				//用户的资产明细保存起来
				QSportsApplication.getCurrentUser().setAccounts(accounts);
				if(accounts.get("1") != null){
					// fundavl is copied as received, and the label shows that same text after "¥".
					QSportsApplication.getCurrentUser().getRMBAssets().setFundavl(accounts.get("1").getFundavl());
					Resp7201501 r = accounts.get("1");
					if(r != null) {
						balanceView.setText("¥"+ r.getFundavl());
					} else {
						balanceView.setText("¥0.00");
					}
				} else {
					balanceView.setText("¥0.00");
				}
			}
			@Override
			public void onResponse(CommonEntity entity) {
				// Messages that the server returns through onResponse are shown as a toast, and
				// the balance label stays unchanged.
				Toast.makeText(MyRemainfeeActivity.this, entity.msgText, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onError(String err) {
				// Transport errors are only logged, so the previous balance stays on screen.
				LogUtil.log("Exception", err);
			}
		});
	}

}
