/*
 * Holds shared constants: an order list item key, date formatters, an empty-session message, venue
 * category names and a sport name table with a matching code table.
 */
package com.evmetix.qsports.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public interface AppConstants {

	static final Object orderListItemKey = initOrderListItemKey();

	/**
	 * Created once when the interface loads, so it keeps that moment's time unless a caller sets
	 * it.
	 */
	static final Calendar calendar = Calendar.getInstance();
	/**
	 * SimpleDateFormat is not synchronized, so each shared formatter must be used from one thread
	 * at a time.
	 */
	static final SimpleDateFormat compactDateFormat = new SimpleDateFormat(
			"yyyyMMdd");
	static final SimpleDateFormat shortDateFormat = new SimpleDateFormat(
			"yyMMdd");
	static final SimpleDateFormat monthDayFormat = new SimpleDateFormat(
			"MM-dd");
	static final SimpleDateFormat shortYearDateFormat = new SimpleDateFormat(
			"yy-MM-dd");
	static final CharSequence emptySessionMessage = initEmptySessionMessage();
	static final String[] venueCategories = {"场馆","赛事","圈子","活动","其它"};
	static final String[] sportTypes = { "足球", "排球", "舞蹈", "瑜伽", "篮球", "游泳",
			"羽毛球", "网球", "乒乓球", "台球", "武术", "健身" };
	/**
	 * Both sport arrays hold twelve entries, so any index valid in sportTypes is valid here too.
	 */
	static final String[] sportTypeCodes = {"1","10","11","12","2","3","4","5","6","7","8","9"};

	static Object initOrderListItemKey() {
		return "cgorderlistitem";
	}

	static CharSequence initEmptySessionMessage() {
		return "暂无场次信息!";
	}
}
