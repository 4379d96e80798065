// Stand-in for the WeChat SDK, which no registry serves: WeChat is not installed and no request is sent (nothing is paid) unless a test sets the fields below.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	/** What isWXAppInstalled answers; only tests set it. */
	public static boolean wxAppInstalled = false;
	/** What sendReq answers; only tests set it. */
	public static boolean sendReqResult = false;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return wxAppInstalled;
			}

			@Override
			public boolean sendReq(PayReq req) {
				return sendReqResult;
			}
		};
	}
}
