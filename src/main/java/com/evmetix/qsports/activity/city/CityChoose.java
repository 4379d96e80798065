/*
 * Loads every region once into regions, sorts it, and derives shownRegions from it with a
 * substring filter on every edit; the adapter only ever sees shownRegions, so both the search box
 * and the load reply end in filterRegions. Picking a list row or the located-city button goes
 * through chooseRegion, which stores the region in the application, broadcasts the city-change
 * action and closes the screen.
 */
package com.evmetix.qsports.activity.city;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.RegionListAdapter;
import com.evmetix.qsports.entities.CurrentCity;
import com.evmetix.qsports.entities.Resp6002003;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

/**
 * 选择城市：城市列表(6002003)、按名称搜索、定位到的当前城市
 */
public class CityChoose extends BaseActivity {

	private ListView listView;
	private EditText searchEdit;
	private Button currentCityButton;
	private RegionListAdapter adapter;
	/** 全部城市 */
	List<Resp6002003> regions = new ArrayList<Resp6002003>();
	/** 列表中显示的城市 */
	List<Resp6002003> shownRegions = new ArrayList<Resp6002003>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_main);
		setTitleText("选择城市");
		listView = (ListView) findViewById(R.id.city_listview);
		searchEdit = (EditText) findViewById(R.id.city_search_edit);
		currentCityButton = (Button) findViewById(R.id.current_city_bt);
		adapter = new RegionListAdapter(this, shownRegions);
		listView.setAdapter(adapter);

		final CurrentCity city = QSportsApplication.getInstance().getCurrentCity();
		// With no located name, the button keeps its layout text and a tap on it does nothing.
		if (city.getCityName() != null) {
			currentCityButton.setText(city.getCityName());
		}
		currentCityButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (city.getCityName() != null) {
					Resp6002003 region = new Resp6002003();
					// The located city is turned into a list-region object so both paths give
					// chooseRegion the same type; its pinyin field is left unset.
					region.setRegion_code(city.getCityCode());
					region.setRegionname(city.getCityName());
					region.setLatitude(city.getCityLatitude());
					region.setLongitude(city.getCityLongitude());
					chooseRegion(region);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes shownRegions, the filtered list, so a tap during a search picks
				// the row actually shown.
				chooseRegion(shownRegions.get(position));
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty keyword matches every named region, because contains("") is always
				// true.
				filterRegions(s.toString().trim());
			}
		});
		loadRegions();
	}

	/** 设为当前城市并通知各页面 */
	final void chooseRegion(Resp6002003 region) {
		// Stored before the broadcast, since MainCityReceiver reads the current region from the
		// application and the intent carries no data.
		QSportsApplication.getInstance().setSelectedRegion(region);
		sendBroadcast(new Intent("qsport_city_change"));
		finish();
	}

	final void filterRegions(String keyword) {
		// Rebuilt from the full list each time, so filters never compound; regions with a null
		// name are never shown, even for an empty keyword.
		shownRegions.clear();
		for (Resp6002003 region : regions) {
			if (region.getRegionname() != null && region.getRegionname().contains(keyword)) {
				shownRegions.add(region);
			}
		}
		// shownRegions is the same list object the adapter was built with, so it must be cleared
		// and refilled in place, never replaced.
		adapter.notifyDataSetChanged();
	}

	private void loadRegions() {
		HttpReqHelper.request(this, AppUtils.toJsonObject(AppUtils.buildRequestParams(ServiceIds.serviceId6002003)),
				ServiceIds.serviceId6002003, new ResultCallback() {

					@Override
					public void onSuccess(String result) {
						JSONArray array = JsonParser.parseAnswerArray(result);
						// Cleared on every successful reply; a null array leaves the list empty,
						// and an element that throws JSONException is skipped.
						regions.clear();
						Gson gson = new Gson();
						for (int i = 0; array != null && i < array.length(); i++) {
							try {
								regions.add(gson.fromJson(array.getJSONObject(i).toString(), Resp6002003.class));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// 按拼音首字母排序，列表才能按字母分组显示
						Collections.sort(regions, new Comparator<Resp6002003>() {
							@Override
							public int compare(Resp6002003 a, Resp6002003 b) {
								// String.valueOf turns a null pinyin into the text "null", so such
								// regions sort as that word instead of throwing.
								return String.valueOf(a.getRegion_pyf()).compareTo(String.valueOf(b.getRegion_pyf()));
							}
						});
						// Reapplies whatever is already typed, so text entered before the reply
						// arrived still filters the loaded list.
						filterRegions(searchEdit.getText().toString().trim());
					}

					@Override
					public void onResponse(CommonEntity entity) {
						// Failures are only logged; the list stays as it was, with no retry.
						LogUtil.log("CityChoose", entity.msgText);
					}

					@Override
					public void onError(String error) {
						LogUtil.log("CityChoose", error);
					}
				});
	}
}
