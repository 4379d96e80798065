/*
 * Read-only card order detail: assets, purchase count and type, expiry, card name and type, order
 * amount and state, and percent, each a String with only a getter.
 */
package com.evmetix.qsports.entities;

/**
 * 会员卡订单详情 (8401207)
 */
public class Resp8401207 {
	private String assets;
	private String buynum;
	private String buytype;
	private String expire_time;
	private String membercard_name;
	private String membercard_type;
	/**
	 * orderamount and orderstate are raw Strings with no validation here.
	 */
	private String orderamount;
	private String orderstate;
	private String percent;

	public String getAssets() {
		return assets;
	}

	public String getBuynum() {
		return buynum;
	}

	public String getBuytype() {
		return buytype;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public String getMembercard_name() {
		return membercard_name;
	}

	public String getMembercard_type() {
		return membercard_type;
	}

	public String getOrderamount() {
		return orderamount;
	}

	public String getOrderstate() {
		return orderstate;
	}

	public String getPercent() {
		return percent;
	}
}
