/*
 * Describes one IOU between a borrower and a lender: both parties' ids, contacts, pictures and
 * credit fields, the amount and profit terms, repayment dates and counters, status flags, and the
 * array of transfers made against it.
 */
package com.fenvaza.mill.http.response.model;

import java.util.Date;

public class IousResponse {
	
	public int type;//0：我是借款方    1：我是出借方
	/**
	 * Unlike type, any non-zero value marks the lender side, so test it against 0 rather than 1.
	 */
	public int is_lender;//0：我是借款方    非0：我是出借方
	
	public String id;
	public String borrower_user_id;
	public String borrower_mobile;
	public String borrower_card_name;
	public Integer progress_status;	//有order_status返
	public String year_profit;
	public String cash_envelope_money;
	public String is_reported;
	public String lender_user_id;
	public String lender_mobile;
	public String lender_card_name;
	public String reason;
	public String share_url;
	public String share_content;
	public String borrower_pic;
	public String lender_pic;
	public String is_expired;
	public String lender_credit;
	public String borrower_credit;
	public String borrower_huabei;
	public String lender_huabei;
	public Double curr_month_pay;	//本月应还款（元）
	public Date end_pay_time;	//还款截至日期
	public Date start_pay_time;
	public Integer distance_curr_pay_day;	//距离最近一期还款天数
	public Integer borrower_identification;
	public Integer lender_identification;
	public Integer pay_type;	//还款方式 0：随时还款  1：每月还款
	public String serial_num;
	public String create_user_id;	//借条创建方id
	
	/**
	 * s_create_time is a separate String field; nothing in this class keeps it in step with
	 * create_time.
	 */
	public Date create_time;
	public String s_create_time;
	
	public Integer expire_days;
	public Integer is_paid;
	public String place;
	public Double money;
	public Integer profit_type;
	public Double profit_percent;
	public String protocol_info;
	
	public Date process_pay_time;
	public Date process_filing_time;
	public Date process_receive_time;
	
	public TransferResponse[] transaction_list;
}
