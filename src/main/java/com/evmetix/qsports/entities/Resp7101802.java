/*
 * Serializable feed post: its id, customer id and names, content, add time, photo key, file URLs,
 * agree and comment counts, and comment content.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * 动态 (7101802)
 */
public class Resp7101802 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String cust_id;
	private String cust_name;
	private String name;
	private String content;
	private String add_datetime;
	private String photokey;
	private String fileurls;
	/**
	 * The counts are kept as strings and have to be parsed before they can be incremented.
	 */
	private String agree_num;
	private String comment_num;
	private String comment_content;

	public String getId() {
		return id;
	}

	public String getCust_id() {
		return cust_id;
	}

	public String getCust_name() {
		return cust_name;
	}

	/**
	 * cust_name and photokey are the only fields with setters, so these two values can be
	 * overwritten after the record is filled.
	 */
	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getAdd_datetime() {
		return add_datetime;
	}

	public String getPhotokey() {
		return photokey;
	}

	public void setPhotokey(String photokey) {
		this.photokey = photokey;
	}

	public String getFileurls() {
		return fileurls;
	}

	public String getAgree_num() {
		return agree_num;
	}

	public String getComment_num() {
		return comment_num;
	}

	public String getComment_content() {
		return comment_content;
	}
}
