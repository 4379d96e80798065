/*
 * Club recruitment record carrying the post's own fields, the club's name and photo, address,
 * dates, explanation and member numbers; most values are Strings with getters only, and two count
 * fields can be replaced.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * 战队招募 (8101307)
 */
public class Resp8101307 implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id and recr_id are separate Strings; neither is derived from the other here.
	 */
	private String id;
	private String recr_id;
	private String title;
	private String name;
	private String cust_id;
	private String corp_name;
	/**
	 * corp_photokey, photokey and photo_url are three independent image fields.
	 */
	private String corp_photokey;
	private String photokey;
	private String photo_url;
	private String address;
	private String end_date;
	private String start_datetime;
	private String recruit_explain;
	/**
	 * remain_num and corp_maxnum have setters but corp_accnum does not, so updating one count
	 * leaves the others as they were; no arithmetic links them in this class.
	 */
	private String remain_num;
	private String corp_maxnum;
	private String corp_accnum;
	private int sports_type;

	public String getId() {
		return id;
	}

	public String getRecr_id() {
		return recr_id;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getCust_id() {
		return cust_id;
	}

	public String getCorp_name() {
		return corp_name;
	}

	public String getCorp_photokey() {
		return corp_photokey;
	}

	public String getPhotokey() {
		return photokey;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public String getAddress() {
		return address;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getStart_datetime() {
		return start_datetime;
	}

	public String getRecruit_explain() {
		return recruit_explain;
	}

	public String getRemain_num() {
		return remain_num;
	}

	public void setRemain_num(String remain_num) {
		this.remain_num = remain_num;
	}

	public String getCorp_maxnum() {
		return corp_maxnum;
	}

	public void setCorp_maxnum(String corp_maxnum) {
		this.corp_maxnum = corp_maxnum;
	}

	public String getCorp_accnum() {
		return corp_accnum;
	}

	public int getSports_type() {
		return sports_type;
	}
}
