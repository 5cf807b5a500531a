/*
 * Carries bank card details and the max_money and balance amounts as public strings, with no
 * methods.
 */
package com.fenvaza.mill.bean;

//关于提现入口的实体bean
public class CashOutEntranceBean {
	public String bank_card_id;
	public String bank_card;
	public String bank_mobile;
	public String bank_card_name;
	public String bank_logo;
	public String belong_bank_name;
	public String time_limit;
	public String max_money;//本月提现最大金额
	public String balance;//当前剩余收益金额
}
