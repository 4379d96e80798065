/*
 * Read-only record of a detection report: the person's details, the stadium, the booking date, the
 * detect time, the items and the report, all as strings.
 */
package com.evmetix.qsports.entities;

/**
 * 体检报告 (8701007)
 */
public class DetectReport8701007 {
	private String name;
	private String gender;
	private String birthday;
	private String mobile;
	private String stadium_name;
	private String booking_date;
	private String detect_time;
	/**
	 * items and detect_report are single strings; any structure inside them is left for callers to
	 * handle.
	 */
	private String items;
	private String detect_report;

	public String getName() {
		return name;
	}

	public String getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getMobile() {
		return mobile;
	}

	public String getStadium_name() {
		return stadium_name;
	}

	public String getBooking_date() {
		return booking_date;
	}

	public String getDetect_time() {
		return detect_time;
	}

	public String getItems() {
		return items;
	}

	public String getDetect_report() {
		return detect_report;
	}
}
