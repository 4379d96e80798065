/*
 * Read-only record of one exam booking: the person's name, the item, the booking date, and the
 * start and end times as separate strings.
 */
package com.evmetix.qsports.entities;

/**
 * 体检订单详情 (8701004)
 */
public class PhysicalExamnation8701004 {
	private String name;
	private String item_name;
	private String booking_date;
	private String start_time;
	private String end_time;

	public String getName() {
		return name;
	}

	public String getItem_name() {
		return item_name;
	}

	public String getBooking_date() {
		return booking_date;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}
}
