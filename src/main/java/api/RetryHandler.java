/*
 * Decides whether HttpClient resends a request after an IOException, for every client built by
 * HttpUtils. The checks run in order: attempts stop at the third execution, a connection dropped
 * without a response is retried, and an SSL handshake failure is not. Otherwise only requests
 * without a body are retried.
 */
package api;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

import com.evmetix.qsports.util.LogUtil;

class RetryHandler implements HttpRequestRetryHandler {
	public boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {

		LogUtil.log("yeqiz", "ddddddddddddddddddddd"); // 如果重试次数超过了最大重试次数//
		// 那么就不需要重试了
		if (executionCount >= 3) {
			return false;
		} // 如果服务器丢掉了连接，那么就重试
		if (exception instanceof NoHttpResponseException) {
			LogUtil.log("yeqiz", "ddddddddddddddddddddd");
			return true;
		}

		// 不要重试SSL握手异常
		if (exception instanceof SSLHandshakeException) {
			return false;
		}

		HttpRequest request = (HttpRequest) context
				.getAttribute(ExecutionContext.HTTP_REQUEST);
		// The HttpUtils helpers send only POSTs with entities, so for them this is false and only
		// the NoHttpResponseException branch retries.
		boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);

		// 如果请求被认为是幂等的，那么就重试
		if (idempotent) {
			LogUtil.log("yeqiz", "ddddddddddddddddddddd");
			return true;
		}
		return false;
	}
}
