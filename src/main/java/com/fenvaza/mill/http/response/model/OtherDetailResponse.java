/*
 * Wraps a list of MyInforCreditResponse.InforDetail entries, reachable directly or through the
 * getter and setter.
 */
package com.fenvaza.mill.http.response.model;

import java.util.ArrayList;

public class OtherDetailResponse {

	public ArrayList<MyInforCreditResponse.InforDetail> c_list;

	public ArrayList<MyInforCreditResponse.InforDetail> getC_list() {
		return c_list;
	}

	public void setC_list(ArrayList<MyInforCreditResponse.InforDetail> c_list) {
		this.c_list = c_list;
	}

	
}
