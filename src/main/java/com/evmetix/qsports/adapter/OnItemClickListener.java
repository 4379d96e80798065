/*
 * Callback receiving a tapped row's view and its position in the list.
 */
package com.evmetix.qsports.adapter;

import android.view.View;

public interface OnItemClickListener {
	void onItemClick(View view, int position);
}
