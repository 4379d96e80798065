/*
 * Binds activity records to compact rows that show only a title, a formatted time and a status
 * badge. Recycled rows are reused through an ActivitySimpleViewHolder kept as the view's tag. When
 * the status string is present, it is parsed to an int that selects both the badge text and its
 * background drawable.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp8101205;
import com.evmetix.qsports.util.AppUtils;

import java.util.List;

public class ActivitySimpleListAdapter extends BaseAdapter {
	private List<Resp8101205> activities;
	private Context context;

	public ActivitySimpleListAdapter(Context context, List<Resp8101205> activities) {
		this.activities = activities;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activities.size();
	}

	@Override
	public Object getItem(int position) {
		return activities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Resp8101205 activity = activities.get(position);
		ActivitySimpleViewHolder holder;
		// Inflation and the three view lookups happen only for a fresh row. Recycled rows get
		// their holder back from the tag.
		if (convertView == null) {
			holder = new ActivitySimpleViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_simple_list_item, parent, false);
			holder.titleView = (TextView) convertView.findViewById(R.id.activity_simple_title_txt);
			holder.statusView = (TextView) convertView.findViewById(R.id.activity_simple_status_txt);
			holder.timeView = (TextView) convertView.findViewById(R.id.activity_simple_time_txt);

			convertView.setTag(holder);
		} else {
			holder = (ActivitySimpleViewHolder) convertView.getTag();
		}
		holder.titleView.setText(activity.getActivity_title());
		holder.timeView.setText(AppUtils.formatDateTime(activity.getActivity_time()));
		// Statuses 1 and 2 (open for registration, in progress) use the _y badge background, and 3
		// and 4 (ended, cancelled) use the _n one. An empty status skips the switch entirely.
		if (!TextUtils.isEmpty(activity.getActivity_status())) {
			switch (Integer.parseInt(activity.getActivity_status())) {
			case 1:
				holder.statusView.setText("开始报名");
				holder.statusView.setBackgroundResource(R.drawable.icon_activity_status_y);
				break;
			case 2:
				holder.statusView.setText("进行中");
				holder.statusView.setBackgroundResource(R.drawable.icon_activity_status_y);
				break;
			case 3:
				holder.statusView.setText("已结束");
				holder.statusView.setBackgroundResource(R.drawable.icon_activity_status_n);
				break;
			case 4:
				holder.statusView.setText("已取消");
				holder.statusView.setBackgroundResource(R.drawable.icon_activity_status_n);
				break;
			default:
				break;
			}
		}
		return convertView;
	}
}
