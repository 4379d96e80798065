/*
 * Callback that InputPopup runs when its confirm button is tapped and the network check passes.
 */
package com.evmetix.qsports.util;

public interface ConfirmListener {
	public void onConfirm() ;
}
