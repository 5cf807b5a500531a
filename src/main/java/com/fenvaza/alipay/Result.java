package com.fenvaza.alipay;

import android.text.TextUtils;

/**
 * Reads Alipay's raw result string, "resultStatus={…};memo={…};result={…}", and keeps the text of
 * its result part (empty when there is none).
 */
public class Result {
	private static final String RESULT_KEY = "result={";

	private String result = "";

	public Result(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		int start = rawResult.startsWith(RESULT_KEY) ? 0 : rawResult.indexOf(";" + RESULT_KEY) + 1;
		if (start == 0 && !rawResult.startsWith(RESULT_KEY)) {
			return;
		}
		start += RESULT_KEY.length();
		// The value may hold "}" itself, so it runs to the last "}" (result is the last part).
		int end = rawResult.lastIndexOf("}");
		if (end >= start) {
			result = rawResult.substring(start, end);
		}
	}

	public String getResult() {
		return result;
	}
}
