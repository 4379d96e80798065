/*
 * Serializable, read-only record of one person entered in a competition: name, gener, birthday,
 * phone, ID type and number, a contact name and phone, clothes size, address and remark. There are
 * no setters, so every getter returns null on a new instance until its field is written directly.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * 赛事报名人
 */
public class CompetitonPresonInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String gener;
	private String birthday;
	private String phone;
	private String idtype;
	private String idnumber;
	private String contact_name;
	private String contact_phone;
	private String clothes_size;
	private String address;
	private String remark;

	public String getName() {
		return name;
	}

	public String getGener() {
		return gener;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getPhone() {
		return phone;
	}

	public String getIdtype() {
		return idtype;
	}

	public String getIdnumber() {
		return idnumber;
	}

	public String getContact_name() {
		return contact_name;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public String getClothes_size() {
		return clothes_size;
	}

	public String getAddress() {
		return address;
	}

	public String getRemark() {
		return remark;
	}
}
