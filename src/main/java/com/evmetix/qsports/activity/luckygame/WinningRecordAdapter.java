/*
 * Adapter over MyWinningRecordActivity.records that hands view lookup and all binding to the
 * activity and keeps only view recycling and the expand toggle. The expanded state is stored on
 * each record through isExpand, not on the row view, so it survives recycling.
 */
package com.evmetix.qsports.activity.luckygame;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.WinningRecord7301011;

/**
 * 中奖记录列表：控件由 activity.findViews 取出，内容由 bindRecord / bindAssetDetails 填写；点展开图标展开或收起地址信息。
 */
class WinningRecordAdapter extends BaseAdapter {
	final MyWinningRecordActivity activity;

	WinningRecordAdapter(MyWinningRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.records.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WinningRecordViewHolder holder;
		if (convertView == null) {
			holder = new WinningRecordViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_winning_record, parent, false);
			// Runs once for each newly inflated row; a reused row takes its already-filled holder
			// from the tag.
			activity.findViews(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (WinningRecordViewHolder) convertView.getTag();
		}
		final WinningRecord7301011 record = activity.records.get(position);
		activity.bindRecord(holder, record);
		activity.bindAssetDetails(holder, record);
		// A new listener is set on every bind so that it captures the record now shown in this
		// row; notifyDataSetChanged then binds the rows again with the flipped flag.
		holder.expandIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				record.setExpand(!record.isExpand());
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
