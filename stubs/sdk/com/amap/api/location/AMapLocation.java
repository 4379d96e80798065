// Stand-in for the AMap location SDK, which no registry serves: a location with the city and address fields; a null city means location failed.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private String province;
	private String city;
	private String district;
	private String address;

	public AMapLocation(String provider) {
		super(provider);
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
