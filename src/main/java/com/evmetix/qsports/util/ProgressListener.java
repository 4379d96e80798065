/*
 * Receives download progress: percentages 0 to 100, or -1 for failure and -2 for cancel.
 */
package com.evmetix.qsports.util;

public interface ProgressListener {

	public void onProgress(Integer... progress);
}
