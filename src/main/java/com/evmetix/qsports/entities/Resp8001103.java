/*
 * Serializable, read-only fee option for a competition entry: its own id, the activity_id it
 * belongs to, a name, description, fee, and the maximum and current join counts.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * 赛事报名费用项
 */
public class Resp8001103 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String activity_id;
	private String items_name;
	private String items_desc;
	/**
	 * fee is text and has to be parsed before several items can be added up.
	 */
	private String fee;
	private String max_joinperson;
	private String join_persons;

	public String getId() {
		return id;
	}

	public String getActivity_id() {
		return activity_id;
	}

	public String getItems_name() {
		return items_name;
	}

	public String getItems_desc() {
		return items_desc;
	}

	public String getFee() {
		return fee;
	}

	public String getMax_joinperson() {
		return max_joinperson;
	}

	public String getJoin_persons() {
		return join_persons;
	}
}
