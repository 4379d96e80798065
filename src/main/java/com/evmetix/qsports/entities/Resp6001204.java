/*
 * Mutable pair of a text item and an int value; ival is 0 until set.
 */
package com.evmetix.qsports.entities;

/**
 * 数据字典项 (6001204)
 */
public class Resp6001204 {
	private String item;
	private int ival;

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public int getIval() {
		return ival;
	}

	public void setIval(int ival) {
		this.ival = ival;
	}
}
