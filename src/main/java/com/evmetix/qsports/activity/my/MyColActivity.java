/*
 * Lists the current user's collected venues, fetched once in onCreate with service 7101303 for
 * cust_id and collecttype "1". Each answer replaces the contents of shops: records are parsed one
 * by one with Gson into Resp7101303, and the adapter is then notified. Tapping a row opens the
 * venue detail screen with that row's collect_id as the "id" extra. Non-success responses and
 * errors are only logged, and the list is left as it was.
 */
package com.evmetix.qsports.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.changguan.ChangGuanDetailActivity;
import com.evmetix.qsports.adapter.ShopListAdapter;
import com.evmetix.qsports.entities.Resp7101303;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

/**
 * 【我】-【我的收藏】：收藏的场馆(7101303，collecttype 1)，点开场馆详情
 */
public class MyColActivity extends BaseActivity {

	private ListView listView;
	ShopListAdapter adapter;
	/**
	 * ShopListAdapter shares this list, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	List<Resp7101303> shops = new ArrayList<Resp7101303>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		setTitleText("我的收藏");
		listView = (ListView) findViewById(R.id.my_collection_lsv);
		adapter = new ShopListAdapter(this, shops);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyColActivity.this, ChangGuanDetailActivity.class);
				intent.putExtra("id", shops.get(position).getCollect_id());
				startActivity(intent);
			}
		});
		loadCollections();
	}

	private void loadCollections() {
		Map<String, String> map = AppUtils.buildRequestParams(ServiceIds.serviceId7101303);
		// Assumes a current user exists, since its cust_id is read directly.
		map.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		map.put("collecttype", "1");
		HttpReqHelper.request(this, AppUtils.toJsonObject(map), ServiceIds.serviceId7101303, new ResultCallback() {

			@Override
			public void onSuccess(String result) {
				// Cleared before parsing, so an answer with no array leaves the list empty.
				shops.clear();
				JSONArray array = JsonParser.parseAnswerArray(result);
				Gson gson = new Gson();
				// The array null check sits in the loop condition, so a missing answer just skips
				// the loop; a record whose JSON cannot be read is skipped, and the rest still
				// load.
				for (int i = 0; array != null && i < array.length(); i++) {
					try {
						shops.add(gson.fromJson(array.getJSONObject(i).toString(), Resp7101303.class));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onResponse(CommonEntity entity) {
				LogUtil.log("MyColActivity", entity.msgText);
			}

			@Override
			public void onError(String error) {
				LogUtil.log("MyColActivity", error);
			}
		});
	}
}
