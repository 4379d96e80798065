// Stand-in for the AMap search SDK, which no registry serves: answers on the main thread with the district whose adcode the system property qsports.location.adcode gives; without it the result has no district.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DistrictSearch {

	private OnDistrictSearchListener listener;

	public DistrictSearch(Context context) {
	}

	/**
	 * The query is dropped, so only the adcode property decides the result.
	 */
	public void setQuery(DistrictSearchQuery query) {
	}

	public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
		this.listener = listener;
	}

	public void searchDistrictAnsy() {
		final DistrictResult result = new DistrictResult();
		String adcode = System.getProperty("qsports.location.adcode");
		if (adcode != null) {
			result.getDistrict().add(new DistrictItem(adcode));
		}
		// The listener is read when the answer arrives, so it may be set after this call.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onDistrictSearched(result);
				}
			}
		});
	}

	public interface OnDistrictSearchListener {

		void onDistrictSearched(DistrictResult result);
	}
}
