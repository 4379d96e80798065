/*
 * A callback that hands a list row's position to the adapter's owner.
 */
package com.evmetix.qsports.adapter;

public interface OnPositionActionListener {
	void onPositionAction(int position);
}
