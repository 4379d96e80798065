/*
 * Read-only pair of a category id and a remark, both Strings with getters only.
 */
package com.evmetix.qsports.entities;

/**
 * 场馆服务项目 (8501104)
 */
public class Resp8501104 {
	private String cateid;
	private String remark;

	public String getCateid() {
		return cateid;
	}

	public String getRemark() {
		return remark;
	}
}
