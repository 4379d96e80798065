// Stand-in for the AMap location SDK, which no registry serves: delivers once the location that system properties give (qsports.location.lat, .lng, .province, .city, .district, .address); without qsports.location.city the location has no city (failed).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/**
	 * Delivers once and ignores minTime and minDistance, while AMap keeps sending updates.
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		final AMapLocation location = new AMapLocation(provider);
		location.setLatitude(Double.parseDouble(System.getProperty("qsports.location.lat", "0")));
		location.setLongitude(Double.parseDouble(System.getProperty("qsports.location.lng", "0")));
		location.setProvince(System.getProperty("qsports.location.province"));
		location.setCity(System.getProperty("qsports.location.city"));
		location.setDistrict(System.getProperty("qsports.location.district"));
		location.setAddress(System.getProperty("qsports.location.address"));
		// like a network fix, the answer comes a moment after the request, not within it
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onLocationChanged(location);
			}
		}, 1000);
	}

	/**
	 * The listener is ignored, and every pending delivery of this proxy is dropped.
	 */
	public void removeUpdates(AMapLocationListener listener) {
		handler.removeCallbacksAndMessages(null);
	}

	public void destory() {
		handler.removeCallbacksAndMessages(null);
	}
}
