/*
 * Shows a list of ClassEntity rows, one course cell per entry, and reuses recycled rows through a
 * holder kept as each row's tag. The list passed to the constructor is stored, not copied. The
 * owner therefore changes it in place and calls notifyDataSetChanged for the view to update.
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
import com.evmetix.qsports.entities.ClassEntity;
import com.evmetix.qsports.util.AppUtils;

import java.util.List;

/**
 * 课程列表：封面、课程名、开课方、课程类型（1 场馆课程，2 教练课程）。
 */
public class ClassListAdapter extends BaseAdapter {
	private Context context;
	private List<ClassEntity> classes;

	public ClassListAdapter(Context context, List<ClassEntity> classes) {
		this.context = context;
		this.classes = classes;
	}

	@Override
	public int getCount() {
		return classes.size();
	}

	@Override
	public Object getItem(int position) {
		return classes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseHolder holder;
		if (convertView == null) {
			holder = new CourseHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_course_list, parent, false);
			holder.iconView = (ImageView) convertView.findViewById(R.id.course_item_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.course_item_name);
			holder.providerView = (TextView) convertView.findViewById(R.id.course_item_provider);
			holder.flagView = (TextView) convertView.findViewById(R.id.course_item_flag);
			convertView.setTag(holder);
		} else {
			holder = (CourseHolder) convertView.getTag();
		}
		ClassEntity entity = classes.get(position);
		AppUtils.loadImageDefault(entity.getCover_picture(), holder.iconView, 1);
		holder.nameView.setText(entity.getCourse_name());
		holder.providerView.setText(entity.getProvider_name());
		// The class type is compared as a string. Any value other than "1" or "2", null included,
		// gets an empty label, which also clears text left over from a recycled row.
		if ("1".equals(entity.getClasstype())) {
			holder.flagView.setText("场馆课程");
		} else if ("2".equals(entity.getClasstype())) {
			holder.flagView.setText("教练课程");
		} else {
			holder.flagView.setText("");
		}
		return convertView;
	}

	/**
	 * Holds the four child views found once at inflate time, so later binds skip findViewById.
	 */
	static class CourseHolder {
		ImageView iconView;
		TextView nameView;
		TextView providerView;
		TextView flagView;
	}
}
