/*
 * Limits and hint texts for building a repayment plan: ranges for amount, period and per-period
 * amount, plus the allowed period options.
 */
package com.fenvaza.mill.http.response.model;

import java.util.ArrayList;

public class RepaymentPlanInResponse {

	public int amount_min;
	public int amount_max;
	public int period_min;
	public int period_max;
	public int period_amount_max;
	public int period_amount_min;
	public String amount_hint;
	public String period_hint;
	public String period_amount_hint;
	public ArrayList<RepaymentPlansReponse> period_option;
}
