/*
 * Opens with either a full game object or only its id: with the object the header is shown at
 * once, with the id the game is fetched first. In both cases the fee items are requested by gameId
 * straight away, so they can arrive before the game does. Tapping an item needs a logged-in user
 * and opens the add-person screen with the game and that item; a RESULT_OK return reloads the
 * items.
 */
package com.evmetix.qsports.activity.games;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.FeeItemAdapter;
import com.evmetix.qsports.entities.Resp8001003;
import com.evmetix.qsports.entities.Resp8001103;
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
 * 赛事详情：赛事(extra game，或只有 id 时按 id 查询)与其报名项目(8001103)，点选项目报名(CompetitonAddPersonActivity)
 */
public class CompetitionJoinGamesDetialActivity extends BaseActivity {

	/**
	 * Request code matched in onActivityResult for the add-person screen.
	 */
	private static final int ADD_PERSON_REQUEST = 100;

	Resp8001003 game;
	/**
	 * Set in both branches before loadFeeItems runs, since that request sends it as activity_id.
	 */
	String gameId;
	List<Resp8001103> feeItems = new ArrayList<Resp8001103>();
	FeeItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_competition_join_games_detial);
		setTitleText("赛事详情");
		game = (Resp8001003) getIntent().getSerializableExtra("game");
		if (game != null) {
			gameId = game.getId();
			showGame();
		} else {
			// With neither a game extra nor an id extra, gameId stays null.
			gameId = getIntent().getStringExtra("id");
			loadGame();
		}
		ListView listView = (ListView) findViewById(R.id.competition_join_game_items_lv);
		adapter = new FeeItemAdapter(this, feeItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When checkLogin returns false, nothing is started here.
				if (AppUtils.checkLogin(CompetitionJoinGamesDetialActivity.this)) {
					Intent intent = new Intent(CompetitionJoinGamesDetialActivity.this, CompetitonAddPersonActivity.class);
					// game can still be null when the id lookup has not answered or found nothing;
					// it is passed as it stands.
					intent.putExtra("games", game);
					intent.putExtra("fee_type", feeItems.get(position));
					startActivityForResult(intent, ADD_PERSON_REQUEST);
				}
			}
		});
		loadFeeItems();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 报名后项目的已报名人数会变
		if (requestCode == ADD_PERSON_REQUEST && resultCode == RESULT_OK) {
			loadFeeItems();
		}
	}

	/**
	 * Needs game to be non-null; it is called only after game is set from the extra or from the
	 * lookup reply.
	 */
	final void showGame() {
		((TextView) findViewById(R.id.competition_join_game_title_tv)).setText(game.getTitle());
		((TextView) findViewById(R.id.competition_join_game_time_tv)).setText(AppUtils.formatDateOnly(game.getStart_datetime())
				+ "至" + AppUtils.formatDateOnly(game.getEnd_datetime()));
		((TextView) findViewById(R.id.competition_join_game_address_tv)).setText(game.getActivity_addr());
		((TextView) findViewById(R.id.competition_join_game_counts_tv)).setText("已报名 " + game.getJoin_persons() + " 人");
		AppUtils.loadImageDefault(game.getSpread_photokey(), (ImageView) findViewById(R.id.competition_join_game_photo_iv), 1);
	}

	/** 只有 id 时(广告位)，按 id 查赛事列表服务(8001007)取这一场 */
	final void loadGame() {
		Map<String, String> map = AppUtils.buildRequestParams(ServiceIds.serviceId8001007);
		map.put("id", gameId);
		HttpReqHelper.request(this, AppUtils.toJsonObject(map), ServiceIds.serviceId8001007, new ResultCallback() {

			@Override
			public void onSuccess(String result) {
				JSONArray array = JsonParser.parseAnswerArray(result);
				// A null or empty array leaves game null and the header unfilled.
				if (array != null && array.length() > 0) {
					game = new Gson().fromJson(array.optJSONObject(0).toString(), Resp8001003.class);
					showGame();
				}
			}

			@Override
			public void onResponse(CommonEntity entity) {
				LogUtil.log("CompetitionJoinGamesDetialActivity", entity.msgText);
			}

			@Override
			public void onError(String error) {
				LogUtil.log("CompetitionJoinGamesDetialActivity", error);
			}
		});
	}

	final void loadFeeItems() {
		Map<String, String> map = AppUtils.buildRequestParams(ServiceIds.serviceId8001103);
		map.put("activity_id", gameId);
		HttpReqHelper.request(this, AppUtils.toJsonObject(map), ServiceIds.serviceId8001103, new ResultCallback() {

			@Override
			public void onSuccess(String result) {
				// Cleared on every successful reply, so a reload after registering replaces the
				// items instead of duplicating them; a null array leaves the list empty.
				feeItems.clear();
				JSONArray array = JsonParser.parseAnswerArray(result);
				Gson gson = new Gson();
				for (int i = 0; array != null && i < array.length(); i++) {
					try {
						feeItems.add(gson.fromJson(array.getJSONObject(i).toString(), Resp8001103.class));
					} catch (JSONException e) {
						// A malformed element is skipped and the rest are still added.
						e.printStackTrace();
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onResponse(CommonEntity entity) {
				// Failures of either request are only logged, leaving the screen as it was.
				LogUtil.log("CompetitionJoinGamesDetialActivity", entity.msgText);
			}

			@Override
			public void onError(String error) {
				LogUtil.log("CompetitionJoinGamesDetialActivity", error);
			}
		});
	}
}
