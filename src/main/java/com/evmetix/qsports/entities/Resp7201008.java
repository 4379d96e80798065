/*
 * Read-only account transaction: trade amount, digest_name, ending balance, time and asset type.
 * The amounts are strings, so any arithmetic needs parsing first.
 */
package com.evmetix.qsports.entities;

/**
 * 账户流水 (7201008)
 */
public class Resp7201008 {
	private String trade_amt;
	private String digest_name;
	private String end_bal;
	private String trans_datetime;
	private String assets_type;

	public String getTrade_amt() {
		return trade_amt;
	}

	public String getDigest_name() {
		return digest_name;
	}

	public String getEnd_bal() {
		return end_bal;
	}

	public String getTrans_datetime() {
		return trans_datetime;
	}

	public String getAssets_type() {
		return assets_type;
	}
}
