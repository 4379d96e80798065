/*
 * Read-only follow record: a person's name, photo key, sex, age and follow time, plus two customer
 * ids, cust_id and follower_cust_id, kept in separate fields. Age is stored as a string.
 */
package com.evmetix.qsports.entities;

/**
 * 粉丝/关注 (7101103)
 */
public class Resp7101103 {
	private String name;
	private String photokey;
	private String sex;
	private String age;
	private String follow_time;
	private String cust_id;
	private String follower_cust_id;

	public String getName() {
		return name;
	}

	public String getPhotokey() {
		return photokey;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getFollow_time() {
		return follow_time;
	}

	public String getCust_id() {
		return cust_id;
	}

	public String getFollower_cust_id() {
		return follower_cust_id;
	}
}
