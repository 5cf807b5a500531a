/*
 * Carries one bill entry: payer details, a Double amount, a Date and integer type flags.
 */
package com.fenvaza.mill.http.response.model;

import java.util.Date;

public class BillResponse {
	public String user_name;
	public String head_pic;
	public String lender_mobile;
	public Double pay_money;
	public Date pay_date;
	public String desc;
	public Integer type;
	
	public Integer is_lender;
}
