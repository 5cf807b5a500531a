package com.fenvaza.mill.http.response.model;

/**
 * One loan amount choice: name is shown, code is sent.
 */
public class LoanMoneyResponse {
	public String name;
	public String code;
}
