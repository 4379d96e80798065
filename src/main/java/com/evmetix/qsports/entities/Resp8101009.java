/*
 * Read-only club detail record with text fields for names, ids, introduction, notice, slogan and
 * photos, plus int counts and sports type; only the two photo fields can be changed after
 * creation.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * 战队详情 (8101009)
 */
public class Resp8101009 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String corp_name;
	private String name;
	private String cust_id;
	private String introduce;
	private String notice;
	private String slogon;
	private String circle_name;
	/**
	 * photo_key and photokey are two separate fields; setPhoto_key changes only photo_key, and
	 * getPhotokey keeps returning photokey.
	 */
	private String photo_key;
	private String photokey;
	private String backgroundphoto;
	/**
	 * member_count is an int here, while Resp8101006 holds the same-named field as a String, so
	 * values from the two classes need conversion before comparing.
	 */
	private int member_count;
	private int max_member_num;
	private int sports_type;

	public String getId() {
		return id;
	}

	public String getCorp_name() {
		return corp_name;
	}

	public String getName() {
		return name;
	}

	public String getCust_id() {
		return cust_id;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getNotice() {
		return notice;
	}

	public String getSlogon() {
		return slogon;
	}

	public String getCircle_name() {
		return circle_name;
	}

	public String getPhoto_key() {
		return photo_key;
	}

	public void setPhoto_key(String photo_key) {
		this.photo_key = photo_key;
	}

	public String getPhotokey() {
		return photokey;
	}

	public String getBackgroundphoto() {
		return backgroundphoto;
	}

	public void setBackgroundphoto(String backgroundphoto) {
		this.backgroundphoto = backgroundphoto;
	}

	public int getMember_count() {
		return member_count;
	}

	public int getMax_member_num() {
		return max_member_num;
	}

	public int getSports_type() {
		return sports_type;
	}
}
