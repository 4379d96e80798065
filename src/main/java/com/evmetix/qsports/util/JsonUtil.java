/*
 * Callback interface with one method for a location result and one for a failed attempt.
 */
package com.evmetix.qsports.util;

import com.amap.api.location.AMapLocation;

/**
 * Result of one location request made through LocationHelper.startLocation.
 */
public interface JsonUtil {

	void onLocationSuccess(AMapLocation location);

	void onLocationFailed();
}
