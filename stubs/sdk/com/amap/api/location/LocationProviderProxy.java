// Stand-in for the AMap location SDK, which no registry serves: the provider name.
package com.amap.api.location;

public class LocationProviderProxy {

	public static final String AMapNetwork = "lbs";
}
