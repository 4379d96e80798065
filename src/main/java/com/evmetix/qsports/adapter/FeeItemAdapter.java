/*
 * Lists fee items in item_apply_item_fee rows, each showing an item name and its fee after a yuan
 * sign. Each row is inflated once, and its two text views are kept in a FeeItemViewHolder tag for
 * later binds.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp8001103;

import java.util.List;

public class FeeItemAdapter extends BaseAdapter {

	private Context context;
	private List<Resp8001103> items;

	public FeeItemAdapter(Context context, List<Resp8001103> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids don't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Resp8001103 item = items.get(position);
		FeeItemViewHolder holder;
		if (convertView == null) {
			holder = new FeeItemViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_apply_item_fee, parent, false);
			holder.itemNameView = (TextView) convertView
					.findViewById(R.id.id_fee_name_tv);
			holder.feeView = (TextView) convertView
					.findViewById(R.id.id_fee_price_tv);
			convertView.setTag(holder);
		} else {
			holder = (FeeItemViewHolder) convertView.getTag();
		}
		holder.itemNameView.setText(item.getItems_name());
		// The fee is shown exactly as returned, with no number formatting; for example, "25.5"
		// shows as ￥25.5.
		holder.feeView.setText("￥"+item.getFee());
		return convertView;
	}
}
