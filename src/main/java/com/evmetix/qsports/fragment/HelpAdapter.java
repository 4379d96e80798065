/*
 * Binds the fragment's helpList to list rows, one row per entry in list order, and on a book tap
 * records the row's entry in the fragment before opening its booking dialog.
 */
package com.evmetix.qsports.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.TeacherHelpEntity;

/**
 * 教练的陪练项目列表：运动类型、单价、场地费和器材说明；点“预约”打开选择时间和地址的对话框。
 */
class HelpAdapter extends BaseAdapter {
	final TeacherHelpFragment fragment;

	HelpAdapter(TeacherHelpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.helpList.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.helpList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HelpHolder holder;
		// A new row is inflated and its views cached in a HelpHolder only when no recycled view is
		// given; reused rows take the holder from their tag.
		if (convertView == null) {
			holder = new HelpHolder();
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_teacher_help, parent, false);
			holder.sportsTypeText = (TextView) convertView.findViewById(R.id.sports_type_text);
			holder.priceText = (TextView) convertView.findViewById(R.id.price_text);
			holder.serviceText = (TextView) convertView.findViewById(R.id.service_text);
			holder.bookButton = (TextView) convertView.findViewById(R.id.book_button);
			convertView.setTag(holder);
		} else {
			holder = (HelpHolder) convertView.getTag();
		}
		final TeacherHelpEntity entity = fragment.helpList.get(position);
		// Falls back to "其它" when sportTypeMap is null or has no entry for the entry's sports
		// type.
		String sports = "其它";
		if (fragment.sportTypeMap != null && fragment.sportTypeMap.get(entity.getSports_type()) != null) {
			sports = fragment.sportTypeMap.get(entity.getSports_type()).getItem();
		}
		holder.sportsTypeText.setText(sports);
		holder.priceText.setText(entity.getPrice() + "元/小时");
		// Each flag counts as provided only when it equals "1"; any other value, null included,
		// shows the not-provided text.
		holder.serviceText.setText(("1".equals(entity.getVenuefees_provide()) ? "含场地费" : "不含场地费") + "  "
				+ ("1".equals(entity.getEquipment_provide()) ? "提供器材" : "不提供器材"));
		// The listener is set on every bind, so a recycled row always books the entry it now
		// shows, not the one it was first built for.
		holder.bookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.selectedEntity = entity;
				fragment.showBookingDialog(entity);
			}
		});
		return convertView;
	}

	static class HelpHolder {
		TextView sportsTypeText;
		TextView priceText;
		TextView serviceText;
		TextView bookButton;
	}
}
