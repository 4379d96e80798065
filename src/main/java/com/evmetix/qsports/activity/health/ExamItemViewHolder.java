/*
 * Caches one exam item row's name view, fee view and booking check box, and is stored as that
 * row's tag.
 */
package com.evmetix.qsports.activity.health;

import android.widget.CheckBox;
import android.widget.TextView;

class ExamItemViewHolder {
	final HealthExamineInputInfoActivity activity;
	TextView nameView;
	TextView feeView;
	CheckBox checkBox;

	ExamItemViewHolder(HealthExamineInputInfoActivity activity) {
		this.activity = activity;
	}
}
