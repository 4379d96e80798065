/*
 * Click handler that opens the member card adapter's suspended dialog on every click.
 */
package com.evmetix.qsports.adapter;

import android.view.View;

class SuspendClickListener implements View.OnClickListener {

	final MemberCardAdapter adapter;

	SuspendClickListener(MemberCardAdapter adapter)
	{
		this.adapter = adapter;
	}


	public void onClick(View v) {
		adapter.showSuspendedDialog();
	}

}
