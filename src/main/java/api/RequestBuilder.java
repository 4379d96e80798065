/*
 * Builds the request envelope by concatenating strings: the body becomes REQ_COMM_DATA and
 * serviceId is inserted unescaped as REQ_MSG_HDR.SERVICE_ID, so the id must not contain quotes or
 * backslashes.
 */
package api;

import org.json.JSONObject;

public class RequestBuilder {

	public static String buildRequestBody(JSONObject body, String serviceId) {
		StringBuilder sb = new StringBuilder();
		sb.append("{\"REQUESTS\":[{\"REQ_COMM_DATA\":");
		sb.append(body.toString());
		sb.append(",\"REQ_MSG_HDR\":{\"SERVICE_ID\":\"");
		sb.append(serviceId);
		sb.append("\"}}]}");
		// For body {"a":1} and id 8501008 this returns
		// {"REQUESTS":[{"REQ_COMM_DATA":{"a":1},"REQ_MSG_HDR":{"SERVICE_ID":"8501008"}}]}.
		return sb.toString();
	}
}
