// Stand-in for the WeChat SDK, which no registry serves: a request that WeChat hands to the app.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
