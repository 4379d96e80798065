/*
 * Serializable, read-only comment record: the author's name and photo key, the content, time,
 * score, file URLs, reply and row count.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * 评论 (7101403)
 */
public class Resp7101403 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String photokey;
	private String content;
	private String comment_time;
	private String score;
	/**
	 * fileurls is a single string, and score and rowcount are strings too, so callers have to
	 * split or parse them themselves.
	 */
	private String fileurls;
	private String reply;
	private String rowcount;

	public String getName() {
		return name;
	}

	public String getPhotokey() {
		return photokey;
	}

	public String getContent() {
		return content;
	}

	public String getComment_time() {
		return comment_time;
	}

	public String getScore() {
		return score;
	}

	public String getFileurls() {
		return fileurls;
	}

	public String getReply() {
		return reply;
	}

	public String getRowcount() {
		return rowcount;
	}
}
