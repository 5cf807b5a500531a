/*
 * One repayment period: date, description, paid status, period number and amount.
 */
package com.fenvaza.mill.http.response.model;

public class RepaymentDetailsResponse {

	public String date;
	public String desc;
	public int status;//已还：0   未还：1
	public int period_num;
	public String period_amount;
}
