/*
 * Binds teachers to rows that show only a name. getView inflates a row when none is recycled and
 * stores its name view in a TeacherViewHolder tag; on later calls it reads the holder back and
 * only resets the text.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Teacher8201006;

import java.util.List;

public class TeacherListAdapter extends BaseAdapter {
	private List<Teacher8201006> teachers;
	private Context context;

	public TeacherListAdapter(Context context,List<Teacher8201006> teachers) {

		this.teachers = teachers;
		this.context = context;
	}

	@Override
	public int getCount() {
		return teachers.size();
	}

	@Override
	public Object getItem(int position) {
		return teachers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, whatever its position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeacherViewHolder holder;
		Teacher8201006 teacher = teachers.get(position);
		if(convertView==null){
			holder = new TeacherViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.teacher_list_adapter, parent, false);
			holder.name = (TextView)convertView.findViewById(R.id.teacher_name);
			// The holder is stored as the row's tag so the else branch can read it back when the
			// row is recycled.
			convertView.setTag(holder);
		}else{
			holder = (TeacherViewHolder)convertView.getTag();
		}

		// Set on every call, so a recycled row always shows the current teacher's name.
		holder.name.setText(teacher.getName());

		return convertView;
	}
}
