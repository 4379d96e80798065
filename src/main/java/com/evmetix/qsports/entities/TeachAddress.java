/*
 * Teaching location with address, latitude and longitude kept as Strings; only the address can be
 * replaced, and coordinates need parsing before any numeric use.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * 教学地点
 */
public class TeachAddress implements Serializable {
	private static final long serialVersionUID = 1L;
	private String addr;
	private String lat;
	private String lng;

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}
}
