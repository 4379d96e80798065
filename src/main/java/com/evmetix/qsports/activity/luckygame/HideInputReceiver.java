/*
 * Broadcast receiver that reaches into ScratchCardActivity to hide the prize dialog's claim
 * button.
 */
package com.evmetix.qsports.activity.luckygame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hides the prize dialog's claim button once the delivery address is sent ("HIDE_INPUTADDRESS").
 */
class HideInputReceiver extends BroadcastReceiver {

	final ScratchCardActivity activity;

	HideInputReceiver(ScratchCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// If no dialog has been created yet, the broadcast is ignored.
		if (activity.prizeDialog != null) {
			activity.prizeDialog.setClaimVisible(false);
		}
	}
}
