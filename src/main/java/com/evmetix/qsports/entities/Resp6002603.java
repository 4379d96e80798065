/*
 * Read-only version record. version_num is an int and is 0 in a new instance; the URL, message,
 * remark and isforce flag are strings.
 */
package com.evmetix.qsports.entities;

/**
 * 版本信息 (6002603)
 */
public class Resp6002603 {
	private int version_num;
	private String version_url;
	private String version_msg;
	private String remark;
	private String isforce;

	public int getVersion_num() {
		return version_num;
	}

	public String getVersion_url() {
		return version_url;
	}

	public String getVersion_msg() {
		return version_msg;
	}

	public String getRemark() {
		return remark;
	}

	public String getIsforce() {
		return isforce;
	}
}
