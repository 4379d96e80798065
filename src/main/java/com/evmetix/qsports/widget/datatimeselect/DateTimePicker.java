/*
 * Drives five NumberPickers, found by id in a caller's view, as a single date-time chooser. The
 * constructor fixes the month, hour and minute ranges and hooks year and month changes to
 * recompute how many days the day picker offers. setDateTime must be called before use, because it
 * gives the year picker its range and sets the first values. getDateTime reads the five pickers
 * back as one zero-padded string.
 */
package com.evmetix.qsports.widget.datatimeselect;

import android.view.View;
import android.widget.NumberPicker;

import com.evmetix.qsports.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择：驱动调用方布局里的五个 NumberPicker（id 为 year、month、day、hour、min）。
 */
public class DateTimePicker {
	public int screenHeight;

	private NumberPicker yearPicker;
	private NumberPicker monthPicker;
	private NumberPicker dayPicker;
	private NumberPicker hourPicker;
	private NumberPicker minutePicker;

	/**
	 * mode 0 (the only one used) picks both the date and the time.
	 */
	public DateTimePicker(View view, int mode) {
		yearPicker = (NumberPicker) view.findViewById(R.id.year);
		monthPicker = (NumberPicker) view.findViewById(R.id.month);
		dayPicker = (NumberPicker) view.findViewById(R.id.day);
		hourPicker = (NumberPicker) view.findViewById(R.id.hour);
		minutePicker = (NumberPicker) view.findViewById(R.id.min);
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		hourPicker.setMinValue(0);
		hourPicker.setMaxValue(23);
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(59);
		NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDayRange();
			}
		};
		yearPicker.setOnValueChangedListener(dayRange);
		monthPicker.setOnValueChangedListener(dayRange);
	}

	/**
	 * month is 0-based, as Calendar.MONTH.
	 */
	public void setDateTime(int year, int month, int day, int hour, int minute) {
		// The year picker offers a window of ten years on either side of the given year.
		yearPicker.setMinValue(year - 10);
		yearPicker.setMaxValue(year + 10);
		yearPicker.setValue(year);
		monthPicker.setValue(month + 1);
		// The day range has to be set before the day value. Otherwise a day such as 31 would be
		// clamped to the picker's old maximum.
		updateDayRange();
		dayPicker.setValue(day);
		hourPicker.setValue(hour);
		minutePicker.setValue(minute);
	}

	private void updateDayRange() {
		Calendar calendar = Calendar.getInstance();
		// Day 1 is used so that set() cannot roll over into the next month, and the picker's
		// 1-based month is shifted to Calendar's 0-based one. getActualMaximum then gives 28 to
		// 31, for example 29 for February of a leap year.
		calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		dayPicker.setMinValue(1);
		dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 选中的时间，格式 yyyy-MM-dd HH:mm。
	 */
	public String getDateTime() {
		// Locale.US keeps the digits ASCII whatever the device's locale. The month printed is the
		// picker's 1-based value, not the 0-based one that setDateTime takes.
		return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", yearPicker.getValue(), monthPicker.getValue(),
				dayPicker.getValue(), hourPicker.getValue(), minutePicker.getValue());
	}
}
