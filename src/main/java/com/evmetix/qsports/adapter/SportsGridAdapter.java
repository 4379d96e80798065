/*
 * Shows each sport name as a CheckBox and keeps the caller's selected list in step with the boxes.
 * Checking a box adds the code at the same position in AppConstants.sportTypeCodes, and unchecking
 * removes it. The caller owns both lists and reads selected afterwards.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evmetix.qsports.util.AppConstants;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 喜好运动多选格子。每格一个 CheckBox，勾选时把该运动的代码加入 selected，取消时移除。
 */
public class SportsGridAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> sports;
	private ArrayList<String> selected;

	/**
	 * With useAppSports the (empty) sports list is filled with AppConstants.sportTypes, and
	 * selected receives the matching AppConstants.sportTypeCodes.
	 */
	public SportsGridAdapter(Context context, ArrayList<String> sports, ArrayList<String> selected,
			boolean useAppSports) {
		this.context = context;
		this.sports = sports;
		this.selected = selected;
		if (useAppSports) {
			// Appends to the given list, so any entries already in it stay in front of the app's
			// sport names.
			sports.addAll(Arrays.asList(AppConstants.sportTypes));
		}
	}

	@Override
	public int getCount() {
		return sports.size();
	}

	@Override
	public Object getItem(int position) {
		return sports.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckBox checkBox = (CheckBox) convertView;
		if (checkBox == null) {
			checkBox = new CheckBox(context);
			checkBox.setGravity(Gravity.CENTER);
		}
		// Codes are looked up by position, so sports must line up with sportTypeCodes and be no
		// longer than it, or this index goes out of bounds.
		final String code = AppConstants.sportTypeCodes[position];
		// The listener is cleared before the state is restored, so restoring does not add or
		// remove anything.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setText(sports.get(position));
		checkBox.setChecked(selected.contains(code));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					selected.add(code);
				} else {
					// Removes a single occurrence of the code from selected.
					selected.remove(code);
				}
			}
		});
		return checkBox;
	}
}
