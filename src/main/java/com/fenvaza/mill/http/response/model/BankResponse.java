/*
 * Holds one bank card record as plain public fields with no logic; isSelect is the only field
 * given a starting value.
 */
package com.fenvaza.mill.http.response.model;

public class BankResponse {
	public Long id;
	public Long user_id;
	public Long bank_user_id;
	public String bank_card_name;
	public String belong_bank_name;
	public String bank_code;
	public String bank_type;
	public Integer is_default;
	public String bank_card;
	public Integer status;
	public String bank_logo;
	public Integer max_money;
	public String id_card;
	public String id_card_name;
	public String bank_card_mobile;
	public String change_mobile;//修改状态
	public Integer authen_by_pay;
	public Integer first_bind_bank_card;
	/**
	 * Starts false on each new instance, and nothing in this class changes it.
	 */
	public boolean isSelect = false;
}
