/*
 * Adapter over the fragment's availableTimes that renders each slot as a selectable TextView. A
 * click on an enabled cell calls toggle, which changes the fragment's selection lists together,
 * rewrites the hours and price texts, and redraws the grid so the highlight follows the lists.
 */
package com.evmetix.qsports.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.TeacherHelpTimeEntity;
import com.evmetix.qsports.util.AppUtils;

import java.util.Collections;

/**
 * 预约对话框里的可约时段格子。点选/取消时更新 selectedTimes、selectedPositions（所选时段的小时，升序）
 * 以及总时长、总价（所选项目单价 × 时段数）。
 */
class TimeGridAdapter extends BaseAdapter {
	final TeacherHelpFragment fragment;

	TimeGridAdapter(TeacherHelpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.availableTimes.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.availableTimes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast straight back, so item_help_time must have a TextView as its
		// root.
		TextView timeText = (TextView) convertView;
		if (timeText == null) {
			timeText = (TextView) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_help_time, parent,
					false);
		}
		final TeacherHelpTimeEntity time = fragment.availableTimes.get(position);
		timeText.setText(AppUtils.formatTime(time.getSparring_time()));
		// Selection is read from the fragment's list on every bind, so a recycled cell never keeps
		// an earlier slot's highlight.
		timeText.setSelected(fragment.selectedTimes.contains(time));
		// goods_status "1": the hour is already booked, shown disabled and not selectable
		timeText.setEnabled(!"1".equals(time.getGoods_status()));
		// A new listener is set on each bind and captures this position's slot, so a recycled cell
		// toggles the slot it now shows.
		timeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.isEnabled()) {
					toggle(time);
				}
			}
		});
		return timeText;
	}

	/**
	 * selectedTimes and selectedPositions must always change together, so every selected slot has
	 * its hour in the sorted list.
	 */
	final void toggle(TeacherHelpTimeEntity time) {
		// the hour is the part before the last four digits, as TeacherHelpFragment reads it
		String t = time.getSparring_time();
		// E.g. "143000" gives "14" and hour 14; input of four characters or fewer cannot be parsed
		// and throws.
		Integer hour = Integer.valueOf(t.substring(0, t.length() - 4));
		if (fragment.selectedTimes.contains(time)) {
			fragment.selectedTimes.remove(time);
			// hour is a boxed Integer, so this removes that value; remove with a plain int would
			// remove by index instead.
			fragment.selectedPositions.remove(hour);
		} else {
			fragment.selectedTimes.add(time);
			fragment.selectedPositions.add(hour);
			// Only adding needs a sort; removing keeps the remaining hours in ascending order.
			Collections.sort(fragment.selectedPositions);
		}
		int count = fragment.selectedTimes.size();
		fragment.totalHoursText.setText(count + "小时");
		// E.g. price "50" with 3 slots gives 150.0, shown as "150.00"; a price that is not a
		// number throws.
		fragment.totalPriceText.setText(AppUtils.formatPrice(Double.parseDouble(fragment.selectedEntity.getPrice()) * count));
		notifyDataSetChanged();
	}
}
