/*
 * Serializable, read-only record for a course, made of string fields and a list of TeachAddress.
 * There are only getters, so a new instance returns null from each one until its fields are filled
 * directly.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 课程
 */
public class ClassEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String course_name;
	private String provider_name;
	private String cover_picture;
	private String classtype;
	private String onsite_service;
	private String sports_type;
	/**
	 * Returned as stored, so callers share this list and can change it.
	 */
	private List<TeachAddress> address;

	public String getId() {
		return id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public String getProvider_name() {
		return provider_name;
	}

	public String getCover_picture() {
		return cover_picture;
	}

	public String getClasstype() {
		return classtype;
	}

	public String getOnsite_service() {
		return onsite_service;
	}

	public String getSports_type() {
		return sports_type;
	}

	public List<TeachAddress> getAddress() {
		return address;
	}
}
