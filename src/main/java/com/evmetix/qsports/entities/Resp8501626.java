/*
 * Read-only daily summary of a venue's slots: date, category, sports type, discount type, price
 * range and total, all Strings.
 */
package com.evmetix.qsports.entities;

/**
 * 场馆每天的场次汇总 (8501626)
 */
public class Resp8501626 {
	private String usedate;
	private String sportscat_id;
	private String sportscat_name;
	private String sports_type;
	private String discount_type;
	/**
	 * min_price and max_price are Strings: compared as text "100" sorts before "20", so parse them
	 * to numbers first.
	 */
	private String min_price;
	private String max_price;
	private String totalnum;

	public String getUsedate() {
		return usedate;
	}

	public String getSportscat_id() {
		return sportscat_id;
	}

	public String getSportscat_name() {
		return sportscat_name;
	}

	public String getSports_type() {
		return sports_type;
	}

	public String getDiscount_type() {
		return discount_type;
	}

	public String getMin_price() {
		return min_price;
	}

	public String getMax_price() {
		return max_price;
	}

	public String getTotalnum() {
		return totalnum;
	}
}
