package com.fenvaza.mill.http.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvaza.mill.http.request.model.VerifiPayPwdRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds requests of the older (ver=1.2.0) screens for NewBaseActivity.sendRequest.
 */
public class AddressBookRequestHelper {

	/** Reply URLs of the older screens start with this; the request itself goes to URLs.HOST. */
	private static final String REPLY_HOST = "http://api1.loanservice.example/iou-site/api/";

	private static final String VERIFY_PAY_PWD = "user/verifiy_pay_pwd.json?ver=1.2.0";

	/**
	 * One request: the path under URLs.HOST it is posted to, the URL the screen compares the reply
	 * with, the form fields, and whether a progress dialog shows while it runs.
	 */
	public static class RequestInfo {
		private final String path;
		private final String url;
		private final Map<String, String> params;
		private final boolean showProgress;

		RequestInfo(String path, Map<String, String> params, boolean showProgress) {
			this.path = path;
			this.url = REPLY_HOST + path;
			this.params = params;
			this.showProgress = showProgress;
		}

		public String getPath() {
			return path;
		}

		public String getUrl() {
			return url;
		}

		public Map<String, String> getParams() {
			return params;
		}

		public boolean isShowProgress() {
			return showProgress;
		}
	}

	/**
	 * Checks the pay password; the reply's code tells whether it was right.
	 */
	public static RequestInfo getVerifiPayPwdRequest(VerifiPayPwdRequest request, boolean showProgress) {
		return new RequestInfo(VERIFY_PAY_PWD, toParams(request), showProgress);
	}

	// The request model's fields become the form fields, e.g. {"pay_pwd": "…"}.
	private static Map<String, String> toParams(Object request) {
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json = (JSONObject) JSON.toJSON(request);
		for (Map.Entry<String, Object> entry : json.entrySet()) {
			if (entry.getValue() != null) {
				params.put(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		return params;
	}
}
