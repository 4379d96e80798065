/*
 * Read-only advertisement record: type, link, title, message, position, an object id and a photo
 * key, all strings without setters.
 */
package com.evmetix.qsports.entities;

/**
 * 广告 (6001004)
 */
public class Resp6001004 {
	private String adv_type;
	private String adv_link;
	private String adv_title;
	private String adv_msg;
	private String adv_position;
	/**
	 * objid is kept separately from adv_link, and choosing which of the two applies is left to
	 * callers.
	 */
	private String objid;
	private String photo_key;

	public String getAdv_type() {
		return adv_type;
	}

	public String getAdv_link() {
		return adv_link;
	}

	public String getAdv_title() {
		return adv_title;
	}

	public String getAdv_msg() {
		return adv_msg;
	}

	public String getAdv_position() {
		return adv_position;
	}

	public String getObjid() {
		return objid;
	}

	public String getPhoto_key() {
		return photo_key;
	}
}
