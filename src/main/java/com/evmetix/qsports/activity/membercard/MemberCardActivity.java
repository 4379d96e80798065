/*
 * Shows the member cards a venue sells, under the venue name taken from the "shopname" extra. The
 * cards either arrive ready-made in the "cardlist" extra or, when that extra is absent, come from
 * a request keyed by "shop_code". For the request, Gson parses the answer array into Resp8401006
 * objects. Both paths append to cardList, which MemberCardAdapter reads, and then notify the
 * adapter.
 */
package com.evmetix.qsports.activity.membercard;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp8401006;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import api.JsonParser;

/**
 * 场馆在售的会员卡：列表由场馆详情传入(cardlist)，否则按 shop_code 查询(8401006)
 */
public class MemberCardActivity extends BaseActivity {

	List<Resp8401006> cardList = new ArrayList<Resp8401006>();
	private MemberCardAdapter adapter;

	/**
	 * The suppression covers the unchecked cast of the serialized "cardlist" extra to a typed
	 * list.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_card);
		setTitleText("会员卡");
		((TextView) findViewById(R.id.tv_card_list_title)).setText(getIntent().getStringExtra("shopname"));
		adapter = new MemberCardAdapter(this);
		((ListView) findViewById(R.id.lv_card_list)).setAdapter(adapter);
		List<Resp8401006> cards = (List<Resp8401006>) getIntent().getSerializableExtra("cardlist");
		// A list that is present but empty is still taken as given, and no request is made.
		if (cards != null) {
			cardList.addAll(cards);
			adapter.notifyDataSetChanged();
		} else {
			loadCards(getIntent().getStringExtra("shop_code"));
		}
	}

	private void loadCards(String shopCode) {
		QSportsApi.loadMembercardTypes(this, shopCode, "0", new ResultCallback() {

			@Override
			public void onSuccess(String response) {
				JSONArray array = JsonParser.parseAnswerArray(response);
				// A null or empty answer leaves the list untouched, so the screen stays empty and
				// shows no message; failures and cancels are only logged.
				if (array != null && array.length() > 0) {
					List<Resp8401006> cards = new Gson().fromJson(array.toString(),
							new TypeToken<List<Resp8401006>>() {
							}.getType());
					cardList.addAll(cards);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(String errorMessage) {
				LogUtil.log("MemberCardActivity", errorMessage);
			}

			@Override
			public void onCancel(String errorMessage) {
				LogUtil.log("MemberCardActivity", errorMessage);
			}
		});
	}
}
