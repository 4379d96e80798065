package com.evmetix.qsports.util;

/**
 * Carries the outcome of a QSportsApi request to its caller.
 */
public interface ResultCallback {

	void onSuccess(String reponseJson);

	void onFailure(String errMessage);

	/**
	 * The network-error path. QSportsApi's own relays pass a null message; its callback classes pass
	 * the error text.
	 */
	void onCancel(String errMessage);

}
