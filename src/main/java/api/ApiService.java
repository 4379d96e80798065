/*
 * Gives callers two blocking network calls: sendRequest wraps a JSON body in the request envelope
 * for a service id and posts it to apiUrl, and uploadFile posts one file to uploadUrl.
 */
package api;

import com.evmetix.qsports.util.LogUtil;

import java.io.IOException;

import org.json.JSONObject;

public class ApiService {

	public static String sendRequest(JSONObject body, String serviceId) throws IOException {
		String postData = RequestBuilder.buildRequestBody(body, serviceId);
		// Null when the server answers with any status other than 200, because postJson returns
		// null then.
		String result = HttpUtils.postJson(ApiUrls.apiUrl, postData);
		LogUtil.log("requestData", "requestData" + postData);
		return result;
	}
    public static String uploadFile(String filePath, String fileName, String uploadPath) throws IOException {
		return HttpUtils.uploadMultipart(ApiUrls.uploadUrl, filePath, fileName, uploadPath);
	}
}
