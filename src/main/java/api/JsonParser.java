/*
 * Reads the first element of the ANSWERS array in a response envelope and returns either its
 * ANS_MSG_HDR as a CommonEntity or its ANS_COMM_DATA array, with null for any failure such as
 * malformed text, an empty ANSWERS array or a missing key.
 */
package api;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {
	
	public static CommonEntity parseResponseHeader(String result){
		try{
			JSONObject object = new JSONObject(result);
			JSONObject answerDataObject  = object.getJSONArray("ANSWERS").getJSONObject(0).getJSONObject("ANS_MSG_HDR");
			CommonEntity response = new CommonEntity();
			// optString gives an empty string for an absent field, so a missing MSG_CODE yields a
			// non-null value that HttpTask treats as not "0".
			response.msgCode = answerDataObject.optString("MSG_CODE");
			response.msgText = answerDataObject.optString("MSG_TEXT");
			response.sessionId = answerDataObject.optString("SESSION_ID");
			return response;
		}catch(Exception e){
			return null;
		}
	}
	/**
	 * 解析ANS_COMM_DATA数组，解析失败时返回null
	 */
	public static JSONArray parseAnswerArray(String result){
		try{
			JSONObject object = new JSONObject(result);
			JSONArray arrayObject = object.getJSONArray("ANSWERS").getJSONObject(0).getJSONArray("ANS_COMM_DATA");
			return arrayObject;
		}catch(Exception e){
			return null;
		}
	}



}
