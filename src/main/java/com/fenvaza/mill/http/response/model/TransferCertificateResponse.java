/*
 * Bank, account and account name for a transfer, with description, title and URL.
 */
package com.fenvaza.mill.http.response.model;

public class TransferCertificateResponse {
	public String bank;
	public String account;
	public String account_name;
	public String description;
	public String URL;
	public String title;
}
