/*
 * Caches one exam detail row's name and description views, and is stored as that row's tag.
 */
package com.evmetix.qsports.activity.health;

import android.widget.TextView;

class ExamDetailViewHolder {
	final HealthExamineDetailActivity activity;
	ExamDetailViewHolder(HealthExamineDetailActivity activity) {
		this.activity = activity;
	}
	TextView nameView;
	TextView descView;
}
