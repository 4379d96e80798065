/*
 * Serializable, read-only competition record: id, title, address, status, join count, spread photo
 * key, start and end times, max_jointogeth and statement, all strings.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * 赛事 (8001007/8001202)
 */
public class Resp8001003 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String activity_addr;
	private String activity_status;
	/**
	 * join_persons and max_jointogeth are strings, so comparing them needs parsing first; compared
	 * as text, "12" sorts before "9".
	 */
	private String join_persons;
	private String spread_photokey;
	private String start_datetime;
	private String end_datetime;
	private String max_jointogeth;
	private String statement;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getActivity_addr() {
		return activity_addr;
	}

	public String getActivity_status() {
		return activity_status;
	}

	public String getJoin_persons() {
		return join_persons;
	}

	public String getSpread_photokey() {
		return spread_photokey;
	}

	public String getStart_datetime() {
		return start_datetime;
	}

	public String getEnd_datetime() {
		return end_datetime;
	}

	public String getMax_jointogeth() {
		return max_jointogeth;
	}

	public String getStatement() {
		return statement;
	}
}
