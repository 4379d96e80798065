// Stand-in for the Alipay SDK, which no registry serves: a billing stand-in that answers unpaid (resultStatus 6001, cancelled) unless a test sets nextResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Status of the next pay() answer; used once, then back to unpaid. Only tests set it. */
	public static String nextResultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/**
	 * Ignores both arguments and answers at once, with no Alipay screen.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		String status = nextResultStatus;
		nextResultStatus = "6001";
		return "resultStatus={" + status + "};memo={" + ("6001".equals(status) ? "用户取消" : "")
				+ "};result={}";
	}
}
