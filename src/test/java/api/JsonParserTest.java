/*
 * Checks JsonParser on one well-formed answer, reading the header's code and text and the first
 * data row. It then checks that JSON without ANSWERS gives a null array, and that text which is
 * not JSON gives a null header.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.junit.Test;

public class JsonParserTest {

	@Test
	public void readsHeaderAndRowsAndRejectsOtherShapes() {
		String answer = "{\"ANSWERS\":[{\"ANS_MSG_HDR\":{\"MSG_CODE\":\"-1\",\"MSG_TEXT\":\"密码错误\",\"SESSION_ID\":\"s\"},"
				+ "\"ANS_COMM_DATA\":[{\"id\":\"7\"}]}]}";
		CommonEntity header = JsonParser.parseResponseHeader(answer);
		assertEquals("-1", header.msgCode);
		assertEquals("密码错误", header.msgText);
		JSONArray rows = JsonParser.parseAnswerArray(answer);
		assertEquals("7", rows.optJSONObject(0).optString("id"));
		assertNull(JsonParser.parseAnswerArray("{\"LIST\":[]}"));
		assertNull(JsonParser.parseResponseHeader("not json"));
	}
}
