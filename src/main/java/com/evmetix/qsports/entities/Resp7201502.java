/*
 * Serializable asset record with a code, type, available funds and security_account_code.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * 证券资产:人民币余额/优惠券 (7201502)
 */
public class Resp7201502 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String assets_code;
	private String assets_type;
	private String fundavl;
	private String security_account_code;

	public String getAssets_code() {
		return assets_code;
	}

	public String getAssets_type() {
		return assets_type;
	}

	public String getFundavl() {
		return fundavl;
	}

	/**
	 * This is the only setter, so fundavl is the one value callers can update, for example after a
	 * balance changes.
	 */
	public void setFundavl(String fundavl) {
		this.fundavl = fundavl;
	}

	public String getSecurity_account_code() {
		return security_account_code;
	}
}
