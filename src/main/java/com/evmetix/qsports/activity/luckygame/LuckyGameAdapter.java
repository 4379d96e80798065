/*
 * List adapter that reads its rows straight from LuckyGameListActivity.gameList, so the activity
 * must call notifyDataSetChanged after it changes that list. getView reuses row views through a
 * GameHolder kept as the view tag. It then sets the title and a label chosen from the type code.
 */
package com.evmetix.qsports.activity.luckygame;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.HotActiList7301017;

/**
 * 热门活动列表：活动标题和类型（1 刮刮卡，2 投票）。
 */
class LuckyGameAdapter extends BaseAdapter {
	final LuckyGameListActivity activity;

	LuckyGameAdapter(LuckyGameListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.gameList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.gameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameHolder holder;
		if (convertView == null) {
			holder = new GameHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_lucky_game, parent, false);
			holder.titleView = (TextView) convertView.findViewById(R.id.game_title);
			holder.typeView = (TextView) convertView.findViewById(R.id.game_type);
			convertView.setTag(holder);
		} else {
			holder = (GameHolder) convertView.getTag();
		}
		HotActiList7301017 game = activity.gameList.get(position);
		holder.titleView.setText(game.getTitle());
		// Type codes are compared as strings: "1" shows 刮刮卡, "2" shows 投票, and any other value,
		// including null, clears the label so that a recycled row keeps no stale text.
		if ("1".equals(game.getType())) {
			holder.typeView.setText("刮刮卡");
		} else if ("2".equals(game.getType())) {
			holder.typeView.setText("投票");
		} else {
			holder.typeView.setText("");
		}
		return convertView;
	}

	static class GameHolder {
		TextView titleView;
		TextView typeView;
	}
}
