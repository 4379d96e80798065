/*
 * Read-only order line with times, price, trade number, discount type, use date, commodity name
 * and trade amount, all Strings.
 */
package com.evmetix.qsports.entities;

/**
 * 订单明细 (8601101)
 */
public class Resp8601101 {
	private String starttime;
	private String endtime;
	/**
	 * price and tradeamt are two separate amounts; nothing here computes one from the other.
	 */
	private String price;
	private String tradenumber;
	private String discount_type;
	private String usedate;
	private String commname;
	private String tradeamt;

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getPrice() {
		return price;
	}

	public String getTradenumber() {
		return tradenumber;
	}

	public String getDiscount_type() {
		return discount_type;
	}

	public String getUsedate() {
		return usedate;
	}

	public String getCommname() {
		return commname;
	}

	public String getTradeamt() {
		return tradeamt;
	}
}
