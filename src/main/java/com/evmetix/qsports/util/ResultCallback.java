package com.evmetix.qsports.util;

/**
 * Carries the outcome of a QSportsApi request to its caller.
 */
public interface ResultCallback {

	void onSuccess(String reponseJson);

	void onFailure(String errMessage);

	/**
	 * QSportsApi always calls this with a null message.
	 */
	void onCancel(String errMessage);

}
