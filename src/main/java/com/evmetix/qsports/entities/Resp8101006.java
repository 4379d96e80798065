/*
 * Holds one club of the list that ClubListCallback builds, one instance per JSON array element
 * parsed by Gson; field names are the JSON keys Gson matches, so renaming a field loses its value.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * 战队列表 (8101006)
 */
public class Resp8101006 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String photokey;
	private String ishot;
	private String introduce;
	private String member_count;
	/**
	 * sports_type is an int, unlike the String fields, so an absent key leaves 0.
	 */
	private int sports_type;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhotokey() {
		return photokey;
	}

	public String getIshot() {
		return ishot;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getMember_count() {
		return member_count;
	}

	public int getSports_type() {
		return sports_type;
	}
}
