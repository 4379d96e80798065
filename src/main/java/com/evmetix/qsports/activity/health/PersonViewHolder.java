/*
 * Caches one selected person row's name, gender, age and phone views and the image view used to
 * delete the person.
 */
package com.evmetix.qsports.activity.health;

import android.widget.ImageView;
import android.widget.TextView;

class PersonViewHolder {
	final HealthExamineAddPersonActivity activity;
	PersonViewHolder(HealthExamineAddPersonActivity activity) {
		this.activity = activity;
	}
	TextView nameView ;
	TextView genderView;
	TextView ageView;
	TextView phoneView;
	ImageView photoView;
}
