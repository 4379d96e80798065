/*
 * Keeps the callback that created it in a field that is not read here; the type Gson uses comes
 * from the generic superclass, which is why a subclass is needed.
 */
package com.evmetix.qsports.activity.changguan;

import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.entities.StadiumEntity;

import java.util.List;

/**
 * Anonymous TypeToken subclass; it carries the generic List<StadiumEntity> type for Gson, which a
 * plain Class cannot.
 */
class StadiumListTypeToken extends TypeToken<List<StadiumEntity>> {
	final FreeStadiumPageCallback activity;

	StadiumListTypeToken(FreeStadiumPageCallback freeStadiumPageCallback) {
		activity = freeStadiumPageCallback;
	}
}
