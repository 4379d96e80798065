/*
 * Binds a list of Resp8001003 records to item_activity rows, each showing an image, a title, an
 * address, a join count and a colored status label. getView inflates a row only once and keeps its
 * five child views in an ImageTextHolder stored as the view's tag. Later calls take that holder
 * back from the tag and refill every field from the record at the given position. The list passed
 * to the constructor is kept by reference, not copied, so the row count always follows its current
 * size.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp8001003;
import com.evmetix.qsports.util.AppUtils;

import java.util.List;

public class ActivityAdapter extends BaseAdapter{
	private Context context;
	private List<Resp8001003> activities;

	public ActivityAdapter(Context context, List<Resp8001003> activities) {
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
		Resp8001003 item = activities.get(position);
		ImageTextHolder holder;
		// Only a fresh row pays for inflation and findViewById; a recycled row gets its holder
		// back from the tag set below, so the tag must always be an ImageTextHolder.
		if (convertView == null) {
			holder = new ImageTextHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_activity, parent, false);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.id_item_iv);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.id_item_title);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.id_item_status);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.id_item_map);
			holder.countView = (TextView) convertView
					.findViewById(R.id.id_item_count_views);
			
			convertView.setTag(holder);
		} else {
			holder = (ImageTextHolder) convertView.getTag();
		}
		// Every field is set on each call, so a recycled row never keeps text from the activity it
		// showed before.
		holder.titleView.setText(item.getTitle());
		holder.addressView.setText(item.getActivity_addr());
		// A null join count clears the text from the recycled row.
		if(item.getJoin_persons() != null){
			holder.countView.setText(item.getJoin_persons());
		} else {
			holder.countView.setText("");
		}
		// 设置活动状态
		if ("4".equals(item.getActivity_status())) {
			// Status codes are compared as strings, with the literal on the left, so a null or
			// unlisted code falls through to the unknown label instead of throwing. Each branch
			// sets both the background and the text, for example "3" gives bg_label_playing with
			// soccer_state_playing.
			holder.statusView.setBackgroundResource(R.drawable.bg_label_end);
			holder.statusView.setText(context.getResources().getString(
					R.string.activity_state_end));
		} else if ("3".equals(item.getActivity_status())) {
			holder.statusView.setBackgroundResource(R.drawable.bg_label_playing);
			holder.statusView.setText(context.getResources().getString(R.string.soccer_state_playing));
		} else if ("1".equals(item.getActivity_status())) {
			holder.statusView.setBackgroundResource(R.drawable.bg_label_enrolling);
			holder.statusView.setText(context.getResources().getString(R.string.activity_state_beginning));
		} else if ("2".equals(item.getActivity_status())) {
			holder.statusView.setBackgroundResource(R.drawable.bg_label_ready);
			holder.statusView.setText(context.getResources().getString(R.string.activity_state_full));
		} else if ("6".equals(item.getActivity_status())) {
			holder.statusView.setBackgroundResource(R.drawable.bg_label_suspended);
			holder.statusView.setText(context.getResources().getString(R.string.activity_state_stop));
		} else {
			holder.statusView.setBackgroundResource(R.drawable.bg_label_unknow);
			holder.statusView.setText(context.getResources().getString(R.string.soccer_state_unknow));
		}

		// 设置活动图标
		AppUtils.loadImageDefault(item.getSpread_photokey(),holder.imageView,1);
		return convertView;
	}
}
