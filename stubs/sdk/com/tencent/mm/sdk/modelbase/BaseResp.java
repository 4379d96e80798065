// Stand-in for the WeChat SDK, which no registry serves: WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	/** 0 when the request went through (the order is paid); anything else when it did not. */
	public int errCode;
}
