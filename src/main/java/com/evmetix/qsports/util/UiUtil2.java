/*
 * Shows toasts and one shared progress dialog held in a static field, so at most one dialog from
 * these methods is open at a time.
 */
package com.evmetix.qsports.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class UiUtil2 {
	static ProgressDialog progressDialog;

	public static void showProgress(Context context, String content,
			boolean cancelable) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// context must be an Activity; when it is finishing, no dialog is created and the field
		// stays null after the dismissal above.
		if (!((Activity) context).isFinishing()) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(cancelable);
			progressDialog.setCanceledOnTouchOutside(cancelable);
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							UiUtil2.progressDialog.dismiss();
						}
					});
			progressDialog.setMessage(content);
			progressDialog.show();
		}
	}

	public static void dismissProgress() {
		// The field is not cleared here; the next showProgress dismisses and replaces it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

}
