// Stand-in for the AMap search SDK, which no registry serves: one found district.
package com.amap.api.services.district;

public class DistrictItem {

	private final String adcode;

	DistrictItem(String adcode) {
		this.adcode = adcode;
	}

	public String getAdcode() {
		return adcode;
	}
}
