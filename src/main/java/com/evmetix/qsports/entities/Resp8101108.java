/*
 * Club member record with id, name, photo key, gender, age and member type as Strings; cust_id is
 * the only field with a setter.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * 战队成员 (8101108)
 */
public class Resp8101108 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cust_id;
	private String name;
	private String photokey;
	private String gender;
	/**
	 * age is a String, so numeric comparison needs parsing first.
	 */
	private String age;
	private String member_type;

	public String getCust_id() {
		return cust_id;
	}

	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}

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

	public String getMember_type() {
		return member_type;
	}
}
