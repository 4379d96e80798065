/*
 * Shows a list of plain strings, one per row of layout_string_item, with each row's single
 * TextView cached in StringViewHolder so recycled rows skip findViewById.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.qsports.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {

	private List<String> items;
	private Context context;

	/**
	 * Keeps the caller's list reference, so rows show whatever the list holds at bind time.
	 */
	public StringListAdapter(Context context, List<String> objects) {
		this.context = context;
		this.items = objects;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Every item reports id 0, so ids do not distinguish rows.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String text = items.get(position);
		StringViewHolder holder;
		if (null == convertView) {
			holder = new StringViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_string_item, parent, false);

			holder.text = (TextView) convertView.findViewById(R.id.text);

			convertView.setTag(holder);
		} else {
			holder = (StringViewHolder) convertView.getTag();
		}
		holder.text.setText(text);

		return convertView;
	}
}
