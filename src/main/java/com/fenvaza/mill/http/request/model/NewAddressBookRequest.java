package com.fenvaza.mill.http.request.model;

import java.io.Serializable;

/**
 * One phone contact as it is uploaded (friend/create_addr_book) and saved: name and number.
 */
public class NewAddressBookRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String addr_book_name;
	private String mobile_phone1;

	public String getAddr_book_name() {
		return addr_book_name;
	}

	public void setAddr_book_name(String addr_book_name) {
		this.addr_book_name = addr_book_name;
	}

	public String getMobile_phone1() {
		return mobile_phone1;
	}

	public void setMobile_phone1(String mobile_phone1) {
		this.mobile_phone1 = mobile_phone1;
	}
}
