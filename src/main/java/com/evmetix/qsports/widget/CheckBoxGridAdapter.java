/*
 * Feeds the sport-type grid of a FilterPopupWindow with one checkbox per entry of
 * AppConstants.sportTypes, each showing the icon at the same index. A box starts checked when its
 * name is already in the owner's selectedNames. Toggling a box adds or removes both its name and
 * its matching code in the owner's two lists, so the two lists change together.
 */
package com.evmetix.qsports.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evmetix.qsports.R;
import com.evmetix.qsports.util.AppConstants;
import com.evmetix.qsports.util.UiUtil;

class CheckBoxGridAdapter extends BaseAdapter {
	final FilterPopupWindow owner;
	String[] names = AppConstants.sportTypes;
	String[] values = AppConstants.sportTypeCodes;
	/**
	 * getView reads icons[position] for every position below names.length, so this array needs at
	 * least as many entries as sportTypes.
	 */
	int[] icons = new int[] { R.drawable.icon_shenxing, R.drawable.icon_shuli, R.drawable.icon_changpao,
			R.drawable.icon_qiaoshou, R.drawable.icon_wangqiu, R.drawable.icon_zuqiu, R.drawable.icon_lanqiu,
			R.drawable.icon_paiqiu, R.drawable.icon_qipai, R.drawable.icon_paomian, R.drawable.icon_yumaoqiu,
			R.drawable.icon_peilian };

	CheckBoxGridAdapter(FilterPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh CheckBox is built on every call, so its checked state always comes from
		// selectedNames and never from a recycled view.
		final CheckBox checkBox = new CheckBox(owner.activity);
		if (owner.selectedNames.contains(names[position])) {
			checkBox.setChecked(true);
		}
		checkBox.setText(names[position]);
		checkBox.setButtonDrawable(owner.activity.getResources().getDrawable(android.R.color.transparent));
		checkBox.setGravity(Gravity.CENTER);
		checkBox.setCompoundDrawablesWithIntrinsicBounds(0, icons[position], 0, 0);
		checkBox.setCompoundDrawablePadding(UiUtil.dpToPx(owner.activity, 5)); // 设置之间的距离
		checkBox.setTextSize(13);
		// The listener is attached after setChecked, so pre-checking a box does not fire it and
		// add the name a second time.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					owner.selectedNames.add(names[position]);
					owner.selectedValues.add(values[position]);
				} else {
					// remove(Object) drops only the first equal string from each list.
					owner.selectedNames.remove(names[position]);
					owner.selectedValues.remove(values[position]);
				}
			}
		});
		return checkBox;
	}

}
