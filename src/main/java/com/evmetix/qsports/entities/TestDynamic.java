/*
 * Write-only holder for a name and an icon: setters exist, getters do not.
 */
package com.evmetix.qsports.entities;

/**
 * 动态(示例数据)
 */
public class TestDynamic {
	private String name;
	private String icon;

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
