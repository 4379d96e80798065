/*
 * Read-only record of one of the user's own comments: the commented object's id and type, plus the
 * content, time and score, all strings.
 */
package com.evmetix.qsports.entities;

/**
 * 我的评论 (7101404)
 */
public class Resp7101404 {
	private String objid;
	private String objtype;
	private String content;
	private String comment_time;
	private String score;

	public String getObjid() {
		return objid;
	}

	public String getObjtype() {
		return objtype;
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
}
