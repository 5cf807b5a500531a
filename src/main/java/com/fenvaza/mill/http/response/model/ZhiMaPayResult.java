package com.fenvaza.mill.http.response.model;

/**
 * Pay order answer. result "1": pay the Alipay order string in data; "2": failed;
 * "3": already paid, authorise with payTxId.
 */
public class ZhiMaPayResult {
	private String result;
	private String data;
	private String payTxId;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getPayTxId() {
		return payTxId;
	}

	public void setPayTxId(String payTxId) {
		this.payTxId = payTxId;
	}
}
