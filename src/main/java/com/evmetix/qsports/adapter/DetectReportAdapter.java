/*
 * Binds health-check booking records (DetectReport8701007) to ListView rows. getView reuses a
 * DetectReportViewHolder through the row tag. It fills in name, gender, an age worked out from the
 * birthday, mobile, venue, booking date, check time and check items, and AppUtils formats the
 * dates. Fixed labels are joined to the values as plain strings.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.DetectReport8701007;
import com.evmetix.qsports.util.AppUtils;

import java.util.Calendar;
import java.util.List;

public class DetectReportAdapter extends BaseAdapter {
	private Context context;
	private List<DetectReport8701007> reports;
	public DetectReportAdapter(Context context, List<DetectReport8701007> reports) {
		this.context = context;
		this.reports = reports;
	}
	@Override
	public int getCount() {
		return reports.size();
	}

	@Override
	public Object getItem(int position) {
		return reports.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetectReportViewHolder viewHolder;
		DetectReport8701007 report = reports.get(position);
		if (convertView == null) {
			viewHolder = new DetectReportViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_detect_report, parent, false);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
			viewHolder.genderText = (TextView) convertView.findViewById(R.id.gender);
			viewHolder.ageText = (TextView) convertView.findViewById(R.id.age);
			viewHolder.mobileText = (TextView) convertView.findViewById(R.id.mobile);
			viewHolder.stadiumText = (TextView) convertView.findViewById(R.id.stadium_name);
			viewHolder.bookingDateText = (TextView) convertView.findViewById(R.id.booking_date);
			viewHolder.detectTimeText = (TextView) convertView.findViewById(R.id.detect_time);
			viewHolder.itemsText = (TextView) convertView.findViewById(R.id.detect_items);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (DetectReportViewHolder) convertView.getTag();
		}
		viewHolder.nameText.setText(report.getName());
		// Gender "1" gets the male label and color, any other non-null value gets the female label
		// and color, and null gets the unknown label.
		if (report.getGender() != null) {
			if (report.getGender().equals("1")) {
				viewHolder.genderText.setText("男");
				viewHolder.genderText.setTextColor(context.getResources().getColor(R.color.male_color));
			}
			else {
				viewHolder.genderText.setText("女");
				viewHolder.genderText.setTextColor(context.getResources().getColor(R.color.female_color));
			}
		} else {
			viewHolder.genderText.setText("未知");
		}
		// The age is cleared first so a recycled row doesn't keep an earlier age when the birthday
		// is missing or shorter than four characters.
		viewHolder.ageText.setText("");
		if (report.getBirthday() != null && !"".equals(report.getBirthday())) {
			if (report.getBirthday().length() >= 4) {
				Calendar c = Calendar.getInstance();
				int yearOfToday = c.get(Calendar.YEAR);
				String birthday = report.getBirthday();
				// The first four characters are taken as the birth year and only calendar years
				// are subtracted, so a birth year 30 below the current year shows 30 whether or
				// not the birthday has passed.
				int birthYear = Integer.parseInt(birthday.substring(0, 4));
				int age = yearOfToday - birthYear;
				viewHolder.ageText.setText(age + "岁");
			}
		}
		viewHolder.mobileText.setText(report.getMobile());
		viewHolder.stadiumText.setText("体检地点："+report.getStadium_name());
		viewHolder.bookingDateText.setText("预约日期："+AppUtils.formatDateDots(report.getBooking_date()));
		// A null, empty or "0" check time means none is recorded, and the row says the check
		// hasn't happened yet.
		if (report.getDetect_time() != null && !"0".equals(report.getDetect_time()) && !"".equals(report.getDetect_time())) {
			viewHolder.detectTimeText.setText("体检时间："+AppUtils.formatDateTime(report.getDetect_time()));
		}
		else {
			viewHolder.detectTimeText.setText("体检时间：（暂未体检）");
		}
		// When items are empty the text is cleared.
		if (report.getItems() != null && !report.getItems().equals("")) {
			viewHolder.itemsText.setText("体检项目："+report.getItems());
		}
		else {
			viewHolder.itemsText.setText("");
		}
		return convertView;
	}

}
