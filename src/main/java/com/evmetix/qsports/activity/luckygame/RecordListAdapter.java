/*
 * Adapter over ScratchCardActivity.winningRecords that shows who won, which prize and when. Each
 * row caches its three text views in a RecordHolder tag, so recycled rows skip findViewById. The
 * raw get_datetime value is passed through AppUtils.formatDateTime before it is displayed.
 */
package com.evmetix.qsports.activity.luckygame;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.LuckyGameWinningRecord7301010;
import com.evmetix.qsports.util.AppUtils;

/**
 * 刮刮卡的中奖名单：用户名、奖品、时间。
 */
class RecordListAdapter extends BaseAdapter {
	final ScratchCardActivity activity;

	RecordListAdapter(ScratchCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.winningRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.winningRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever winningRecords changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordHolder holder;
		if (convertView == null) {
			holder = new RecordHolder();
			// Inflated with attachToRoot set to false because the ListView itself adds the
			// returned row.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_scratch_record, parent, false);
			holder.userView = (TextView) convertView.findViewById(R.id.record_user);
			holder.prizeView = (TextView) convertView.findViewById(R.id.record_prize);
			holder.timeView = (TextView) convertView.findViewById(R.id.record_time);
			convertView.setTag(holder);
		} else {
			holder = (RecordHolder) convertView.getTag();
		}
		LuckyGameWinningRecord7301010 record = activity.winningRecords.get(position);
		holder.userView.setText(record.getName());
		holder.prizeView.setText(record.getPrize_name());
		holder.timeView.setText(AppUtils.formatDateTime(record.getGet_datetime()));
		return convertView;
	}

	static class RecordHolder {
		TextView userView;
		TextView prizeView;
		TextView timeView;
	}
}
