// Stand-in for the WeChat SDK, which no registry serves: WeChat is not installed and no request is sent (nothing is paid) unless a test sets the fields below.
// A request that is sent is answered, as WeChat does, by starting the app's wxapi.WXPayEntryActivity; the answer is unpaid unless a test sets payErrCode.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseResp;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	/** What isWXAppInstalled answers; only tests set it. */
	public static boolean wxAppInstalled = false;
	/** What sendReq answers; only tests set it. */
	public static boolean sendReqResult = false;
	/** The errCode of the next answer to a sent request: -2 (cancelled, unpaid) unless a test sets 0. */
	public static int payErrCode = -2;

	private static final String EXTRA_ERR_CODE = "wxapi_pay_errcode";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			// Always true, for any id.
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return wxAppInstalled;
			}

			// The request's fields, sign included, are never read, so any request is answered.
			@Override
			public boolean sendReq(PayReq req) {
				if (!sendReqResult) {
					return false;
				}
				final Intent answer = new Intent().putExtra(EXTRA_ERR_CODE, payErrCode)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				payErrCode = -2;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						context.startActivity(answer.setClassName(context,
								context.getPackageName() + ".wxapi.WXPayEntryActivity"));
					}
				});
				return true;
			}

			// Reads only this stub's own extra, not the data WeChat puts in the intent.
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
