package com.fenvaza.mill.bean;

/**
 * One payment way offered at checkout: name, code ("1", "2" …), description, help page url, logo
 * and whether it is the selected one.
 */
public class PayDetailBean {
	private String payment_name;
	private String payment_code;
	private String payment_desc;
	private String payment_url;
	private String payment_logo;
	private boolean check;

	public String getPayment_name() {
		return payment_name;
	}

	public void setPayment_name(String payment_name) {
		this.payment_name = payment_name;
	}

	public String getPayment_code() {
		return payment_code;
	}

	public void setPayment_code(String payment_code) {
		this.payment_code = payment_code;
	}

	public String getPayment_desc() {
		return payment_desc;
	}

	public void setPayment_desc(String payment_desc) {
		this.payment_desc = payment_desc;
	}

	public String getPayment_url() {
		return payment_url;
	}

	public void setPayment_url(String payment_url) {
		this.payment_url = payment_url;
	}

	public String getPayment_logo() {
		return payment_logo;
	}

	public void setPayment_logo(String payment_logo) {
		this.payment_logo = payment_logo;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
