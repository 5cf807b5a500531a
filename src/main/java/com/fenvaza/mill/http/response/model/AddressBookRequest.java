package com.fenvaza.mill.http.response.model;

import java.io.Serializable;

/**
 * One phone contact of the SMS share list, with its pinyin initial and check-box state.
 */
public class AddressBookRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String addr_book_name;
	private String mobile_phone1;
	private String sortLetters;
	private boolean selectl;
	private boolean isShowCheckBox;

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

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isSelectl() {
		return selectl;
	}

	public void setSelectl(boolean selectl) {
		this.selectl = selectl;
	}

	public boolean isShowCheckBox() {
		return isShowCheckBox;
	}

	public void setIsShowCheckBox(boolean isShowCheckBox) {
		this.isShowCheckBox = isShowCheckBox;
	}
}
