/*
 * Membership card offered by a venue: type, name, info, price, sales count, shop code and name,
 * expiry and custom info, as Strings; name, price and shop name have setters, the rest are
 * read-only.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * 场馆出售的会员卡 (8401006)
 */
public class Resp8401006 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String membercard_type;
	private String membercard_name;
	private String membercard_info;
	/**
	 * price is a String; setPrice replaces it wholesale with no format check.
	 */
	private String price;
	private String sell_num;
	private String shop_code;
	private String shop_name;
	private String expire_time;
	/**
	 * customInfo is the only camelCase field, so any mapping by field name must use exactly that
	 * spelling.
	 */
	private String customInfo;

	public String getId() {
		return id;
	}

	public String getMembercard_type() {
		return membercard_type;
	}

	public String getMembercard_name() {
		return membercard_name;
	}

	public void setMembercard_name(String membercard_name) {
		this.membercard_name = membercard_name;
	}

	public String getMembercard_info() {
		return membercard_info;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSell_num() {
		return sell_num;
	}

	public String getShop_code() {
		return shop_code;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public String getCustomInfo() {
		return customInfo;
	}
}
