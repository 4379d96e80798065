package com.evmetix.qsports.activity.teacher;

import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.entities.Resp7101802;

import java.util.List;

/**
 * Exists only to carry the generic type to Gson. The activity reference is stored but never used.
 */
class TeacherDetailTrendActivity$4 extends TypeToken<List<Resp7101802>> {
	
	final TeacherDetailTrendActivity activity;

	TeacherDetailTrendActivity$4(TeacherDetailTrendActivity teacherdetailtrendactivity) {
		activity = teacherdetailtrendactivity;
	}

}
