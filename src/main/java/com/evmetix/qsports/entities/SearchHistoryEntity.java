/*
 * Mutable record of one search: the mobile number it belongs to, the search type and the typed
 * content; all three fields start null until their setters run.
 */
package com.evmetix.qsports.entities;

/**
 * 一条搜索记录(本地数据库 search_history)
 */
public class SearchHistoryEntity {
	private String mobile;
	private String search_type;
	private String search_content;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSearch_type() {
		return search_type;
	}

	public void setSearch_type(String search_type) {
		this.search_type = search_type;
	}

	public String getSearch_content() {
		return search_content;
	}

	public void setSearch_content(String search_content) {
		this.search_content = search_content;
	}
}
