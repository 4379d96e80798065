/*
 * Pulls each value out by plain string search for key={ and its closing brace, with no general
 * parser; a key that is missing leaves its field null.
 */
package com.evmetix.qsports.activity.alipay;

/**
 * 支付宝返回的支付结果，格式为 resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		// A null input leaves both fields null.
		if (rawResult == null) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
	}

	private static String getValue(String rawResult, String key) {
		String prefix = key + "={";
		// A key counts only at the very start or right after a semicolon, so text such as
		// xresult={ inside another value is not taken for the result key.
		int start = rawResult.startsWith(prefix) ? 0 : rawResult.indexOf(";" + prefix);
		if (start < 0) {
			return null;
		}
		start = rawResult.indexOf(prefix, start) + prefix.length();
		// A value ends at the next }; and the last field has none, so it ends at the final }; for
		// resultStatus={A};memo={};result={B}, resultStatus gives A (ended by };) and result gives
		// B (ended by the last brace).
		int end = rawResult.indexOf("};", start);
		if (end < 0) {
			end = rawResult.lastIndexOf("}");
		}
		// end < start covers input with no closing brace after the value.
		return end < start ? null : rawResult.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
