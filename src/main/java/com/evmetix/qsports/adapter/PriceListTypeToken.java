/*
 * Keeps the generic List<Resp8601101> type at runtime so Gson can parse a JSON array into that
 * list.
 */
package com.evmetix.qsports.adapter;

import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.entities.Resp8601101;

import java.util.List;

class PriceListTypeToken extends TypeToken<List<Resp8601101>>{
	final PriceQueryCallback callback;

	PriceListTypeToken(PriceQueryCallback callback) {
		this.callback = callback;
	}
}
