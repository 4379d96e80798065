/*
 * Read-only bookable slot with times, prices, remaining count, discount and member flags, and
 * stadium and ground type ids and names, all Strings; only realprice and realPriceCopy can be
 * changed.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * 可预订的场次 (8501625)
 */
public class Resp8501625 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String starttime;
	private String endtime;
	/**
	 * price, realprice and realPriceCopy are three independent Strings; setting realprice does not
	 * touch realPriceCopy, so a caller can change one and still read the other.
	 */
	private String price;
	private String realprice;
	private String realPriceCopy;
	private String remainnum;
	private String discount_type;
	/**
	 * ismembercard and ismemberdiscount are text flags, not booleans, so test them by string
	 * comparison.
	 */
	private String ismembercard;
	private String ismemberdiscount;
	private String stadium_code;
	private String stadium_name;
	private String groundtype_id;
	private String groundtype_name;

	public String getId() {
		return id;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getPrice() {
		return price;
	}

	public String getRealprice() {
		return realprice;
	}

	public void setRealprice(String realprice) {
		this.realprice = realprice;
	}

	public String getRealPriceCopy() {
		return realPriceCopy;
	}

	public void setRealPriceCopy(String realPriceCopy) {
		this.realPriceCopy = realPriceCopy;
	}

	public String getRemainnum() {
		return remainnum;
	}

	public String getDiscount_type() {
		return discount_type;
	}

	public String getIsmembercard() {
		return ismembercard;
	}

	public String getIsmemberdiscount() {
		return ismemberdiscount;
	}

	public String getStadium_code() {
		return stadium_code;
	}

	public String getStadium_name() {
		return stadium_name;
	}

	public String getGroundtype_id() {
		return groundtype_id;
	}

	public String getGroundtype_name() {
		return groundtype_name;
	}
}
