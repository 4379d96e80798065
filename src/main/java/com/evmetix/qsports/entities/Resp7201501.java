/*
 * Read-only asset account: asset type, available funds as a string, and security_account_code.
 */
package com.evmetix.qsports.entities;

/**
 * 资产账户 (7201501)
 */
public class Resp7201501 {
	private String assets_type;
	private String fundavl;
	private String security_account_code;

	public String getAssets_type() {
		return assets_type;
	}

	public String getFundavl() {
		return fundavl;
	}

	public String getSecurity_account_code() {
		return security_account_code;
	}
}
