package com.fenvaza.mill.http.request.model;

/**
 * Pay-password check (user/verifiy_pay_pwd): the MD5 of the password the user typed.
 */
public class VerifiPayPwdRequest extends ParamRequest {
	public String pay_pwd;

	public VerifiPayPwdRequest(String md5Password) {
		this.pay_pwd = md5Password;
	}
}
