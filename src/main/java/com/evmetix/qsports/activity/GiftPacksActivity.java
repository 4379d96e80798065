/*
 * Fetches one page of gift packs from the server and shows them in a list, or an empty-state
 * layout when none come back. onCreate inflates the layout and calls initData, which looks up the
 * views, attaches the adapter to the shared packs list and then starts loadPacks. The request
 * callback parses the reply, appends packs that pass the asset filter, switches which view is
 * visible and notifies the adapter. The progress dialog shown before the request is dismissed by
 * each of the three callbacks.
 */
package com.evmetix.qsports.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import api.JsonParser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.GiftPacksAdapter;
import com.evmetix.qsports.entities.GiftPacks7201515;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GiftPacksActivity  extends BaseActivity {

	
	ListView listView;
	LinearLayout emptyLayout;
	
	GiftPacksAdapter adapter;
	
	/**
	 * This list is handed to the adapter in initData; onSuccess only appends to it and then calls
	 * notifyDataSetChanged so the list redraws.
	 */
	List<GiftPacks7201515> packs = new ArrayList<GiftPacks7201515>();

	/**
	 * Sent with the query together with pageSize; neither changes in this class, so only the first
	 * page of 20 is ever requested.
	 */
	private int pageNo = 1;
	
	private int pageSize  = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_packs);
		initData();
	}

	private void initData() {
		
		setTitleText("大礼包");
		findViews();

		bindListeners();

		// Must run after findViews so listView exists, and before loadPacks so the success
		// callback has an adapter to notify.
		adapter = new GiftPacksAdapter(this, packs);
		listView.setAdapter(adapter);
		loadPacks();
		
	}

	private void findViews() {
		listView = (ListView) findView(R.id.listView);
		emptyLayout = (LinearLayout) findView(R.id.empty);
	
	}

	private void bindListeners() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
			}
		});
		
	}
	
	
	private void loadPacks()
	{
		UiUtil2.showProgress(this,  getResources().getString(R.string.loading), true);
		QSportsApi.queryGiftPacks(this, pageNo, pageSize, new ResultCallback() {
			@Override
			public void onCancel(String responseCode) {
				UiUtil2.showToast(QSportsApplication.getInstance(),"请求失败-"+responseCode);
				UiUtil2.dismissProgress();
			}

			@Override
			public void onFailure(String errorMsg) {
				UiUtil2.showToast(QSportsApplication.getInstance(), errorMsg);
				UiUtil2.dismissProgress();
			}

			@Override
			public void onSuccess(String responseData) {
				Gson gson = new Gson();
				JSONArray itemsJsonArray = JsonParser.parseAnswerArray(responseData);
				// A length of zero hides the list and shows emptyLayout, then returns before the
				// parsing loop.
				int length = itemsJsonArray.length();
				UiUtil2.dismissProgress();
				if(length==0)
				{
					emptyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					return;
				}
				
				try {
					// Example: 3 items where one has an empty assetsinfo leave 2 packs added to
					// the list.
					for (int i = 0; i < length; ++i) {
						JSONObject orderJson = itemsJsonArray.getJSONObject(i);
						GiftPacks7201515 pack = gson.fromJson(orderJson.toString(), GiftPacks7201515.class);
						// only packs that carry asset info are listed
						if (!TextUtils.isEmpty(pack.getAssetsinfo())){
							packs.add(pack);
						}
					}
					// These visibility changes depend on the raw item count, so they also run when
					// the asset filter keeps none of the items.
					listView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
}
