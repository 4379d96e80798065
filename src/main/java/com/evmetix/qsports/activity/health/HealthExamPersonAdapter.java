/*
 * Shows the persons chosen in HealthExamineAddPersonActivity, reading selectedPersons by position.
 * Each row shows name, gender, phone and an age worked out from the activity's year field. Tapping
 * a row's photo view deletes that person, recomputes the activity's totalPrice, writes it into
 * totalPriceView and refreshes the list through personAdapter.
 */
package com.evmetix.qsports.activity.health;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.AppointHealthExamPersonInfo;

class HealthExamPersonAdapter extends BaseAdapter {

	final HealthExamineAddPersonActivity activity;
	
	HealthExamPersonAdapter(HealthExamineAddPersonActivity context) {
		this.activity = context;
	}
	@Override
	public int getCount() {
		return activity.selectedPersons.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.selectedPersons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		PersonViewHolder holder = null;
		if (view == null) {
			holder = new PersonViewHolder(activity);
			view = LayoutInflater.from(activity).inflate(
					R.layout.layout_health_exam_person_item, null);
			holder.nameView = (TextView) view.findViewById(R.id.health_exam_person_item_name);
			holder.genderView = (TextView) view.findViewById(R.id.health_exam_person_item_gender);
			holder.ageView = (TextView) view.findViewById(R.id.health_exam_person_item_age);
			holder.phoneView = (TextView) view.findViewById(R.id.health_exam_person_item_phone);
			holder.photoView = (ImageView) view.findViewById(R.id.health_exam_person_item_photo);
			view.setTag(holder);
		} else {
			holder  = (PersonViewHolder)view.getTag();
		}

		// 姓名
		holder.nameView.setText(activity.selectedPersons.get(position)
				.getName());

		// 性别
		String gender = activity.selectedPersons.get(position).getGender();
		// Gender code "1" shows 男 and "2" shows 女. For any other value, null included, this bind
		// sets no gender text.
		if (!TextUtils.isEmpty(gender) && "1".equals(gender)) {
			holder.genderView.setText("男");
		} else if ("2".equals(gender)) {
			holder.genderView.setText("女");
		}

		// 联系电话
		holder.phoneView.setText(activity.selectedPersons.get(position)
				.getPhone());

		// 年龄
		int age = 0;

		// Integer division by 10000 drops the last four digits of the parsed birthday and keeps
		// the leading digits as the birth year; for example, 12345678 gives 1234. Only whole years
		// are subtracted. A birthday that is not numeric makes parseInt throw
		// NumberFormatException.
		age = activity.year
				- (int) (Integer.parseInt(activity.selectedPersons
						.get(position).getBirthday()) / 10000);

		holder.ageView.setText(age + "岁");
		
		//删除按钮点击事件
		holder.photoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is the index captured when the row was bound. The notifyDataSetChanged
				// call below rebinds every row, so later clicks use the shifted indexes.
				activity.selectedPersons.remove(position);
				// The total is summed from zero over the persons that remain. With nobody left it
				// shows 0.0元.
				activity.totalPrice = 0.0;
				for (AppointHealthExamPersonInfo info : activity.selectedPersons) {
					activity.totalPrice += info.getTotalPrice();
				}
				activity.totalPriceView.setText(String.valueOf(activity.totalPrice) + "元");
				activity.personAdapter.notifyDataSetChanged();
			}
			
		});
		return view;
	}

}
