/*
 * Read-only record of a held card: type, state, number, name, balance, percent, shop, price and
 * validity dates, all Strings with getters only.
 */
package com.evmetix.qsports.entities;

/**
 * 我的会员卡 (8401104)
 */
public class Resp8401104 {
	private String membercard_type;
	private String membercard_state;
	private String membercard_no;
	private String membercard_name;
	/**
	 * balance, percent and price are text; parse before arithmetic, and a null or non-numeric
	 * value will fail parsing.
	 */
	private String balance;
	private String percent;
	private String shop_name;
	private String shop_code;
	private String price;
	private String start_date;
	private String end_date;

	public String getMembercard_type() {
		return membercard_type;
	}

	public String getMembercard_state() {
		return membercard_state;
	}

	public String getMembercard_no() {
		return membercard_no;
	}

	public String getMembercard_name() {
		return membercard_name;
	}

	public String getBalance() {
		return balance;
	}

	public String getPercent() {
		return percent;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getShop_code() {
		return shop_code;
	}

	public String getPrice() {
		return price;
	}

	public String getStart_date() {
		return start_date;
	}

	public String getEnd_date() {
		return end_date;
	}
}
