/*
 * Worker-thread body of one backend request: it sends the envelope through ApiService, parses the
 * answer header, stores it in HttpReqHelper.lastResponse and posts at most one callback to the
 * main thread. A msgCode of "0" goes to onSuccess with the raw text, and any other code goes to
 * onResponse with the header. Any exception goes to onError, and no callback is posted when
 * callback is null.
 */
package api;

import com.evmetix.qsports.util.LogUtil;

import org.json.JSONObject;

class HttpTask implements Runnable {
    // 请求数据
    private final JSONObject request;

    // serviceId
    private final String serviceId;

    // 回调
    private final ResultCallback callback;

    HttpTask(JSONObject request, String serviceId, ResultCallback callback) {
        this.request = request;
        this.serviceId = serviceId;
        this.callback = callback;
    }

    public void run() {
        try {
            final String result = ApiService.sendRequest(this.request, this.serviceId);
            LogUtil.log("HttpReqHelper", "Request_result: " + result);
            // Resetting first means a failed request never leaves the previous request's header
            // behind; the assignment below then replaces it, with null when parsing failed.
            HttpReqHelper.lastResponse = new CommonEntity();
            final CommonEntity header = JsonParser.parseResponseHeader(result);
            HttpReqHelper.lastResponse = header;
            // A null header, from an unparseable or null body, makes this read throw, so that case
            // reaches the catch and onError.
            if ("0".equals(header.msgCode)) {
                if (this.callback != null) {
                    HttpReqHelper.mainHandler.post(new Runnable() {
                        // 请求成功后在主线程中刷新UI
                        public void run() {
                            HttpTask.this.callback.onSuccess(result);
                        }
                    });
                }
            } else if (this.callback != null) {
                HttpReqHelper.mainHandler.post(new Runnable() {
                    public void run() {
                        HttpTask.this.callback.onResponse(header);
                    }
                });
            }
        } catch (final Exception e) {
            if (callback != null) {
                HttpReqHelper.mainHandler.post(new Runnable() {
                    public void run() {
                        LogUtil.log("HttpReqHelper error:", e.toString());
                        callback.onError(e.toString());
                    }
                });
            }
            e.printStackTrace();
        }
    }
}
