// Stand-in for the AMap search SDK, which no registry serves: the districts a search found.
package com.amap.api.services.district;

import java.util.ArrayList;
import java.util.List;

public class DistrictResult {

	private final List<DistrictItem> district = new ArrayList<DistrictItem>();

	public List<DistrictItem> getDistrict() {
		return district;
	}
}
