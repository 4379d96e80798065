/*
 * Read-only meetup record whose every field, from title, times and person totals to status and the
 * agrees and comments values, is a String exposed only through a getter.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * 约运动 (8301004)
 */
public class Resp8301004 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String name;
	private String cust_id;
	private String address;
	/**
	 * sex and gender are two separate fields, each returned by its own getter.
	 */
	private String sex;
	private String gender;
	private String age;
	/**
	 * sports_type is a String here but an int in Resp8101006 and Resp8101009, so comparing across
	 * them needs conversion.
	 */
	private String sports_type;
	private String start_datetime;
	private String end_datetime;
	private String notice_datetime;
	/**
	 * totalperson and joinperson are Strings, so "9" sorts after "10" in String order; parse them
	 * before comparing.
	 */
	private String totalperson;
	private String joinperson;
	private String pay_type;
	private String remark;
	private String activity_status;
	private String cancel_reason;
	private String photokey;
	private String agrees;
	private String comments;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getCust_id() {
		return cust_id;
	}

	public String getAddress() {
		return address;
	}

	public String getSex() {
		return sex;
	}

	public String getGender() {
		return gender;
	}

	public String getAge() {
		return age;
	}

	public String getSports_type() {
		return sports_type;
	}

	public String getStart_datetime() {
		return start_datetime;
	}

	public String getEnd_datetime() {
		return end_datetime;
	}

	public String getNotice_datetime() {
		return notice_datetime;
	}

	public String getTotalperson() {
		return totalperson;
	}

	public String getJoinperson() {
		return joinperson;
	}

	public String getPay_type() {
		return pay_type;
	}

	public String getRemark() {
		return remark;
	}

	public String getActivity_status() {
		return activity_status;
	}

	public String getCancel_reason() {
		return cancel_reason;
	}

	public String getPhotokey() {
		return photokey;
	}

	public String getAgrees() {
		return agrees;
	}

	public String getComments() {
		return comments;
	}
}
