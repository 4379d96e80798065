/*
 * Receives either a loaded list of stadiums or an error message.
 */
package com.evmetix.qsports.util;

import com.evmetix.qsports.entities.StadiumEntity;

import java.util.List;

public interface StadiumListCallback {
	void onStadiumsLoaded(List<StadiumEntity> doctors);
	void onError(String message);
}
