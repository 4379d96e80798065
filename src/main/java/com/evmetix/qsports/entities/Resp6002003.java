/*
 * Mutable region record with a code, name, latitude and longitude. All of them are strings, so the
 * coordinates must be parsed before use.
 */
package com.evmetix.qsports.entities;

/**
 * 城市/地区
 */
public class Resp6002003 {
	private String region_code;
	private String regionname;
	private String latitude;
	private String longitude;
	/**
	 * region_pyf has a getter only, so it stays null unless the field is written directly.
	 */
	private String region_pyf;

	public String getRegion_code() {
		return region_code;
	}

	public void setRegion_code(String region_code) {
		this.region_code = region_code;
	}

	public String getRegionname() {
		return regionname;
	}

	public void setRegionname(String regionname) {
		this.regionname = regionname;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getRegion_pyf() {
		return region_pyf;
	}
}
