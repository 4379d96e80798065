/*
 * Callback that receives the list position whose delete icon was tapped.
 */
package com.evmetix.qsports.adapter;

public interface PersonRemoveListener {
	public void onRemoveClick(int position);
}
