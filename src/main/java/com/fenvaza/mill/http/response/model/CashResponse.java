/*
 * Groups a goods name, amount and transaction id with a list of PayWayResponse payment options.
 */
package com.fenvaza.mill.http.response.model;

import java.util.List;

public class CashResponse {
	public String goodsName;
	public String amount;
	public String txId;
	
	public List<PayWayResponse> payMethods;
}
