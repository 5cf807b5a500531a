/*
 * Holds one bound bank card as private strings behind get/set pairs. Besides the card details, it
 * carries a withdrawal cap, a transfer-support value and a third-party bank name and link; nothing
 * is parsed or checked.
 */
package com.fenvaza.mill.bean;

import java.io.Serializable;

/**
 * 获取已绑定银行卡成功的实体bean
 * 
 */
public class NewBankBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps copies written before a field was added readable afterwards,
	 * with the new field reading back as null. Change it only when old serialized copies must be
	 * rejected.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String bank_card;// 银行卡号码
	private String bank_card_name;// 银行卡持卡人名
	private String bank_logo;// 银行卡logo
	private String belong_bank_name;// 所属银行名称
	private String bank_mobile;
	private String max_money ;//本月提现最大金额
	/**
	 * Stored as text, so callers must compare against the exact string the source sends; this
	 * class does not turn it into a boolean.
	 */
	private String  supp_transfer;//是否支持转账
	private String bind_third_bank;//第三方银行名称
	private String bind_third_bank_url;//跳转第三方银行的URL

	public String getBind_third_bank_url() {
		return bind_third_bank_url;
	}

	public void setBind_third_bank_url(String bind_third_bank_url) {
		this.bind_third_bank_url = bind_third_bank_url;
	}

	public String getBind_third_bank() {
		return bind_third_bank;
	}

	public void setBind_third_bank(String bind_third_bank) {
		this.bind_third_bank = bind_third_bank;
	}

	public String getBank_card() {
		return bank_card;
	}

	public void setBank_card(String bank_card) {
		this.bank_card = bank_card;
	}

	public String getBank_card_name() {
		return bank_card_name;
	}

	public void setBank_card_name(String bank_card_name) {
		this.bank_card_name = bank_card_name;
	}

	public String getBank_logo() {
		return bank_logo;
	}

	public void setBank_logo(String bank_logo) {
		this.bank_logo = bank_logo;
	}

	public String getBelong_bank_name() {
		return belong_bank_name;
	}

	public void setBelong_bank_name(String belong_bank_name) {
		this.belong_bank_name = belong_bank_name;
	}

	public String getSupp_transfer() {
		return supp_transfer;
	}

	public void setSupp_transfer(String supp_transfer) {
		this.supp_transfer = supp_transfer;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMax_money() {
		return max_money;
	}

	public void setMax_money(String max_money) {
		this.max_money = max_money;
	}

	public String getBank_mobile() {
		return bank_mobile;
	}

	public void setBank_mobile(String bank_mobile) {
		this.bank_mobile = bank_mobile;
	}
}
