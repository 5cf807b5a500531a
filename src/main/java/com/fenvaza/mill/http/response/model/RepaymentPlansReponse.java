package com.fenvaza.mill.http.response.model;

/**
 * One repayment period choice: code is sent, desc is shown.
 */
public class RepaymentPlansReponse {
	private String code;
	private String desc;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
