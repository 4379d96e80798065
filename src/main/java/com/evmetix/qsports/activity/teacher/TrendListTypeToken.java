/*
 * Because the subclass keeps its generic superclass, getType() on an instance yields
 * List<Resp7101802>, which Gson's fromJson can use to build the list.
 */
package com.evmetix.qsports.activity.teacher;

import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.entities.Resp7101802;

import java.util.List;

/**
 * Exists only to carry the generic type to Gson. The activity reference is stored but never used.
 */
class TrendListTypeToken extends TypeToken<List<Resp7101802>> {
	
	final TeacherDetailTrendActivity activity;

	TrendListTypeToken(TeacherDetailTrendActivity teacherdetailtrendactivity) {
		activity = teacherdetailtrendactivity;
	}

}
