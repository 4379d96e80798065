// Stand-in for the AMap search SDK, which no registry serves: the district search keyword.
package com.amap.api.services.district;

public class DistrictSearchQuery {

	/**
	 * The arguments are ignored.
	 */
	public DistrictSearchQuery(String keywords, String keywordsLevel, int pageNum) {
	}
}
