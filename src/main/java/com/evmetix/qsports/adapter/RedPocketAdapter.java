/*
 * Shows red pocket records (RedPocket7201503) in a list, one row per record. Each row has the
 * agent name, the amount with a currency suffix and the receive date as a relative time. Rows are
 * recycled through a RedPocketViewHolder kept in each row's tag.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.RedPocket7201503;
import com.evmetix.qsports.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class RedPocketAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this list with the caller's list.
	 */
	private List<RedPocket7201503> pockets = new ArrayList<RedPocket7201503>();
	private Context context;
	public RedPocketAdapter(Context context, List<RedPocket7201503> pockets) {
		super();
		this.pockets = pockets;
		this.context = context;
	}
	@Override
	public int getCount() {
		return pockets.size();
	}

	@Override
	public Object getItem(int position) {
		return pockets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RedPocketViewHolder holder = null;
		RedPocket7201503 pocket = pockets.get(position);
		if (convertView != null) {
			holder = (RedPocketViewHolder) convertView.getTag();
		}else {
			holder = new RedPocketViewHolder();
			// The row is inflated with no parent, so its root layout params aren't resolved
			// against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_redpocket_list, null);
			holder.agentNameText = (TextView) convertView.findViewById(R.id.agent_name);
			holder.amountText = (TextView) convertView.findViewById(R.id.amount);
			holder.dateText = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		}
		holder.agentNameText.setText(pocket.getAgent_name());
		// Fundavl is shown exactly as given, with the unit appended; no number formatting happens
		// here.
		holder.amountText.setText(pocket.getFundavl() + "元");
		holder.dateText.setText(AppUtils.formatRelativeTime(pocket.getGet_date()));
		return convertView;
	}

}
