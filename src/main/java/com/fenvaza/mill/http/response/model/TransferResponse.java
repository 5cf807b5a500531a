/*
 * One transfer entry, the element type of IousResponse.transaction_list, with date, amount, status
 * and profit.
 */
package com.fenvaza.mill.http.response.model;

import java.util.Date;

public class TransferResponse {
	public String id;
	public Date pay_date;
	public double pay_money;
	public String pay_result_cont;
	public Integer progress_status;
    public double profit;
}
