/*
 * Caches a teacher row's name view so recycled rows skip lookups.
 */
package com.evmetix.qsports.adapter;

import android.widget.TextView;

public class TeacherViewHolder {
	  TextView name;
}
