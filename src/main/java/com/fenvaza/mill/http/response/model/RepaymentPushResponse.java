/*
 * Holds the single repayment push switch as a boolean.
 */
package com.fenvaza.mill.http.response.model;

public class RepaymentPushResponse {
	public boolean if_push_schedule;
}
