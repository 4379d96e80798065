/*
 * Serializable notice with an id, title, content and add time. messageflag is the only field with
 * a setter, so it is the one value callers can change after the object is filled.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * 通知 (6001601)
 */
public class Resp6001601 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String content;
	private String addtime;
	private String messageflag;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getMessageflag() {
		return messageflag;
	}

	public void setMessageflag(String messageflag) {
		this.messageflag = messageflag;
	}
}
