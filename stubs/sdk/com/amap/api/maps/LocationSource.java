// Stand-in for the AMap map SDK, which no registry serves: a source of locations for a map.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	public interface OnLocationChangedListener {

		void onLocationChanged(Location location);
	}
}
