/*
 * Mutable holder for a located city's name, address, code and coordinates, with the coordinates
 * kept as strings.
 */
package com.evmetix.qsports.entities;

/**
 * 定位得到的城市
 */
public class CurrentCity {
	private String cityName;
	/**
	 * The address has a setter but no getter, so nothing in this class reads it back.
	 */
	private String cityAddress;
	/**
	 * "0" until a location is found; callers then fall back to the selected region's coordinates.
	 */
	private String cityLatitude = "0";
	/**
	 * Longitude also starts at "0", so a new instance never returns null for either coordinate.
	 */
	private String cityLongitude = "0";
	/**
	 * The code is null until set, and so is cityName.
	 */
	private String cityCode;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCityAddress(String cityAddress) {
		this.cityAddress = cityAddress;
	}

	public String getCityLatitude() {
		return cityLatitude;
	}

	public void setCityLatitude(String cityLatitude) {
		this.cityLatitude = cityLatitude;
	}

	public String getCityLongitude() {
		return cityLongitude;
	}

	public void setCityLongitude(String cityLongitude) {
		this.cityLongitude = cityLongitude;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
