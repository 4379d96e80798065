/*
 * Read-only club activity record: ids, title, content, time, address, status, cancel reason, join
 * count, name and photo key, all as Strings with getters only.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * 战队活动 (8101205)
 */
public class Resp8101205 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String corporation_id;
	private String activity_title;
	private String activity_content;
	private String activity_time;
	private String activity_addr;
	/**
	 * activity_status and cancel_reason are independent Strings; nothing here ties a cancel reason
	 * to a particular status value.
	 */
	private String activity_status;
	private String cancel_reason;
	/**
	 * joinnum is a String, so counting or comparing needs parsing, and a null value must be
	 * handled by the caller.
	 */
	private String joinnum;
	private String name;
	private String photokey;

	public String getId() {
		return id;
	}

	public String getCorporation_id() {
		return corporation_id;
	}

	public String getActivity_title() {
		return activity_title;
	}

	public String getActivity_content() {
		return activity_content;
	}

	public String getActivity_time() {
		return activity_time;
	}

	public String getActivity_addr() {
		return activity_addr;
	}

	public String getActivity_status() {
		return activity_status;
	}

	public String getCancel_reason() {
		return cancel_reason;
	}

	public String getJoinnum() {
		return joinnum;
	}

	public String getName() {
		return name;
	}

	public String getPhotokey() {
		return photokey;
	}
}
