package com.evmetix.qsports.activity.changguan;

import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.entities.StadiumEntity;

import java.util.List;

/**
 * Anonymous TypeToken subclass; it carries the generic List<StadiumEntity> type for Gson, which a
 * plain Class cannot.
 */
class FreeChangguanListActivity$5$1 extends TypeToken<List<StadiumEntity>> {
	final FreeChangguanListActivity$5 activity;

	FreeChangguanListActivity$5$1(FreeChangguanListActivity$5 freeChangguanListActivity$5) {
		activity = freeChangguanListActivity$5;
	}
}
