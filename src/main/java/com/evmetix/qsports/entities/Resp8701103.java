/*
 * Read-only pair of an item name and description, both Strings; the class has no setters.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * 体检套餐项目
 */
public class Resp8701103 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String item_name;
	private String item_desc;

	public String getItem_name() {
		return item_name;
	}

	public String getItem_desc() {
		return item_desc;
	}
}
