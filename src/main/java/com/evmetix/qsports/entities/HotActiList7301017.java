/*
 * Read-only id, title and type of one hot activity, all strings with no setters.
 */
package com.evmetix.qsports.entities;

/**
 * 热门活动
 */
public class HotActiList7301017 {
	private String id;
	private String title;
	private String type;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}
}
