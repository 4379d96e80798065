/*
 * Read-only carrier for one order's name, phone, price, item name, title and start and end times;
 * every value is a String, the class has only getters, and nothing inside it assigns a field.
 */
package com.evmetix.qsports.entities;

/**
 * 赛事订单详情 (8001205)
 */
public class Resp8001205 {
	private String name;
	private String phone;
	private String price;
	private String items_name;
	private String title;
	private String start_datetime;
	private String end_datetime;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getPrice() {
		return price;
	}

	public String getItems_name() {
		return items_name;
	}

	public String getTitle() {
		return title;
	}

	public String getStart_datetime() {
		return start_datetime;
	}

	public String getEnd_datetime() {
		return end_datetime;
	}
}
