/*
 * Read-only record of one meetup participant with id, name, sex, age, photo key and customer id,
 * all Strings.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * 约运动的参加者 (8301103)
 */
public class Resp8301103 implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id and cust_id are separate values returned by separate getters.
	 */
	private String id;
	private String name;
	private String sex;
	private String age;
	private String photokey;
	private String cust_id;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getPhotokey() {
		return photokey;
	}

	public String getCust_id() {
		return cust_id;
	}
}
