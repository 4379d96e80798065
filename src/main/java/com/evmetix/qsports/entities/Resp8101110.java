/*
 * Read-only join-request record: applicant name, photo key, gender, age, join time and customer
 * id, all Strings with getters only.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * 入队申请 (8101110)
 */
public class Resp8101110 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String photokey;
	private String gender;
	private String age;
	/**
	 * join_time is kept as received text; no date parsing happens here.
	 */
	private String join_time;
	private String cust_id;

	public String getName() {
		return name;
	}

	public String getPhotokey() {
		return photokey;
	}

	public String getGender() {
		return gender;
	}

	public String getAge() {
		return age;
	}

	public String getJoin_time() {
		return join_time;
	}

	public String getCust_id() {
		return cust_id;
	}
}
