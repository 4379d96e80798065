/*
 * For each request, HttpTask calls at most one of these methods on the main thread.
 */
package api;

/**
 * 请求返回结果回调
 */
public interface ResultCallback {
    void onResponse(CommonEntity entity);

    void onSuccess(String result);

    void onError(String error);
}
