/*
 * Reports the chosen text plus its left and right list positions.
 */
package com.evmetix.qsports.widget;

public interface ItemSelectListener {

	void onItemSelected(String value, int leftPos, int rightPos);

}
