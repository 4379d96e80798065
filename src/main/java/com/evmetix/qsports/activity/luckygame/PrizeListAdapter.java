/*
 * Adapter over ScratchCardActivity.prizeItems that renders each prize as a level, a name and a
 * count. Row views are recycled through a PrizeHolder kept in the view tag. The level text comes
 * from activity.queryLevelItem, called with the prize's level code.
 */
package com.evmetix.qsports.activity.luckygame;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.LuckGamePrize7301104;

/**
 * 刮刮卡的奖品列表：奖品等级（字典“奖品等级”）、奖品名称、数量。
 */
class PrizeListAdapter extends BaseAdapter {
	final ScratchCardActivity activity;

	PrizeListAdapter(ScratchCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.prizeItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.prizeItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PrizeHolder holder;
		if (convertView == null) {
			holder = new PrizeHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_scratch_prize, parent, false);
			holder.levelView = (TextView) convertView.findViewById(R.id.prize_level);
			holder.nameView = (TextView) convertView.findViewById(R.id.prize_name);
			holder.numView = (TextView) convertView.findViewById(R.id.prize_num);
			convertView.setTag(holder);
		} else {
			holder = (PrizeHolder) convertView.getTag();
		}
		LuckGamePrize7301104 prize = activity.prizeItems.get(position);
		// A null result from queryLevelItem becomes an empty string, so a recycled row does not
		// keep the previous prize's level.
		String level = activity.queryLevelItem(prize.getPrize_lv());
		holder.levelView.setText(level == null ? "" : level);
		holder.nameView.setText(prize.getPrize_name());
		// The count gets the 份 suffix, so a prize_num of 3 shows as "3份".
		holder.numView.setText(prize.getPrize_num() + "份");
		return convertView;
	}

	static class PrizeHolder {
		TextView levelView;
		TextView nameView;
		TextView numView;
	}
}
