package com.fenvaza.mill.http.response.model;

/**
 * One line of the home marquee: who borrowed how much on which platform.
 */
public class UserLoanNotice {
	private String phone;
	private String platform;
	private String amount;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
