/*
 * Holds one record in public fields with no methods; every field is a reference type, so an unset
 * field, including id, reads as null.
 */
package com.fenvaza.mill.http.response.model.loanManager;

public class LoanManagerOrderResponse {

	public Long id;
	public String user_id;
	public String user_logo_url;
	public String mobile;
	public String user_desc;
	public String order_type;
	public String create_time;
	public String zhima_url;
	public String loan_amount;
	public String cycle_time;
	public String cur_has_dealt;
	public String cur_has_marked;
}
