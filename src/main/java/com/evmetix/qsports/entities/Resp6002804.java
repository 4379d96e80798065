/*
 * Read-only news item: id, title, link, photo key and add time, all strings, with the time left
 * unparsed.
 */
package com.evmetix.qsports.entities;

/**
 * 新闻 (6002804)
 */
public class Resp6002804 {
	private String id;
	private String news_title;
	private String news_link;
	private String photo_key;
	private String add_datetime;

	public String getId() {
		return id;
	}

	public String getNews_title() {
		return news_title;
	}

	public String getNews_link() {
		return news_link;
	}

	public String getPhoto_key() {
		return photo_key;
	}

	public String getAdd_datetime() {
		return add_datetime;
	}
}
