/*
 * Read-only time slot of a check item with ids, name, start and end times as Strings, a double fee
 * and two int counts.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * 体检项目时段 (8701303)
 */
public class Resp8701303 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String detectitem_id;
	private String item_name;
	private String start_time;
	private String end_time;
	/**
	 * fee is a double, so sums carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004, not
	 * 0.3.
	 */
	private double fee;
	private int detected_num;
	private int total_detect_num;

	public String getId() {
		return id;
	}

	public String getDetectitem_id() {
		return detectitem_id;
	}

	public String getItem_name() {
		return item_name;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public double getFee() {
		return fee;
	}

	public int getDetected_num() {
		return detected_num;
	}

	public int getTotal_detect_num() {
		return total_detect_num;
	}
}
