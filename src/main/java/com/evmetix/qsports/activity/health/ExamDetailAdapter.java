/*
 * Fills HealthExamineDetailActivity's list with one row per exam item. Count, items and row text
 * are read from the activity's examItems list on every call; the adapter keeps no copy of its own.
 * Each row shows the item's name and description.
 */
package com.evmetix.qsports.activity.health;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.qsports.R;

class ExamDetailAdapter extends BaseAdapter {

	final HealthExamineDetailActivity activity;
	
	ExamDetailAdapter(HealthExamineDetailActivity context) {
		this.activity = context;
	}
	
	@Override
	public int getCount() {
		return activity.examItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.examItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		ExamDetailViewHolder holder = null;
		// Only a new row is inflated and has its views looked up; a recycled row already carries
		// its holder in its tag.
		if(view == null){
			holder = new ExamDetailViewHolder(activity);
			view = LayoutInflater.from(activity).inflate(R.layout.layout_health_exam_detail_item, null);
			
			holder.nameView = (TextView)view.findViewById(R.id.exam_detail_item_name);
			holder.descView = (TextView)view.findViewById(R.id.exam_detail_item_desc);
			view.setTag(holder);
		}else{
			holder = (ExamDetailViewHolder)view.getTag();
		}
		holder.nameView.setText(activity.examItems.get(position).getItem_name());
		holder.descView.setText(activity.examItems.get(position).getItem_desc());
		
		return view;
	}

}
