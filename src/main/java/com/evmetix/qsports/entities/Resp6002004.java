/*
 * Read-only pair of a region code and name, both strings with no setters.
 */
package com.evmetix.qsports.entities;

/**
 * 下级地区
 */
public class Resp6002004 {
	private String region_code;
	private String regionname;

	public String getRegion_code() {
		return region_code;
	}

	public String getRegionname() {
		return regionname;
	}
}
