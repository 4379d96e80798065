/*
 * Lists the persons entered so far, showing name, phone and a delete icon in each item_apply_for
 * row. Tapping the icon passes that row's position to the PersonRemoveListener given at
 * construction. The adapter itself never changes the list.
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
import com.evmetix.qsports.entities.CompetitonPresonInfo;

import java.util.List;

public class PersonAdapter extends BaseAdapter {

	private Context context;
	private List<CompetitonPresonInfo> persons;
	PersonRemoveListener listener;

	public PersonAdapter(Context context, List<CompetitonPresonInfo> persons,
			PersonRemoveListener listener) {
		this.context = context;
		this.persons = persons;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return persons.size();
	}

	@Override
	public Object getItem(int position) {
		return persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CompetitonPresonInfo person = persons.get(position);
		PersonViewHolder holder;
		if (convertView == null) {
			holder = new PersonViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_apply_for, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.input_name_tv);
			holder.phoneView = (TextView) convertView.findViewById(R.id.id_card_no_tv);
			holder.deleteView = (ImageView) convertView
					.findViewById(R.id.delete_person_iv);
			convertView.setTag(holder);
		} else {
			holder = (PersonViewHolder) convertView.getTag();
		}
		holder.nameView.setText(person.getName());
		holder.phoneView.setText(person.getPhone());
		// The listener is replaced on every bind, so a recycled row reports its current position
		// rather than the one it was first built for. With a null listener, taps do nothing.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRemoveClick(position);
				}
			}
		});
		return convertView;
	}

}
