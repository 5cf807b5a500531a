/*
 * Holds one loan note's data as public strings, each with a get/set pair that reads or writes the
 * field directly without parsing, defaults or checks. The fields fall into groups: ids and times,
 * matching borrower and lender details, and three count, user and money sets for receiving,
 * fundraising and transferring. Further groups cover rates, share and contract links, and
 * third-party platform data. Unlike NewBankBean, it does not implement Serializable, so it cannot
 * be put into an Intent as a Serializable extra as it stands.
 */
package com.fenvaza.mill.bean;

// 借条对应的实体bean
public class NewIouBean {
	/**
	 * Ids are strings; compare them with equals, since == on two equal strings that were parsed
	 * separately is usually false.
	 */
	public String id;
	public String iou_create_time;// 借条创建时间
	public String transfer_succ_time;// 转让至100% 的时间（收款完成）
	public String type;// 借款类型

	/**
	 * Money values here are text, so compare them only after parsing, because string order puts
	 * "900" after "1000".
	 */
	public String money;// 借款金额（人民币(元)）
	public String p_iou_id;
	/**
	 * The borrower_* and lender_* groups mirror each other field for field, and nothing here keeps
	 * them distinct, so the same values may be set in both.
	 */
	public String borrower_user_id;// 借款用户id
	public String borrower_card_name;// 借款人证件姓名
	public String borrower_identification;// 借款人证件号
	public String borrower_mobile;// 借款人手机号码
	public String borrower_pic;// 借款人头像
	public String lender_user_id;// 出借人用户id
	public String lender_card_name;// 出借人证件姓名
	public String lender_identification;// 出借人证件号
	public String lender_mobile;// 出借人手机号码
	public String lender_pic;// 出借人头像
	/**
	 * These sit beside platform_type and third_platform_bank further down; each is filled on its
	 * own, and nothing in this class links them.
	 */
	public String third_order_id;
	public String third_local_id;
	public String profit_percent_url;

	public String payment_time;// 转给借款者时间
	public String expire_months;// 期限（月）
	/**
	 * Stored as raw text with no boolean conversion; callers match the exact value the data source
	 * uses.
	 */
	public String is_lender;
	/**
	 * Held as text like is_lender; no boolean form is offered.
	 */
	public String auto_deduct;// 到期自动扣款
	public String max_portion;// 最大份额（人民币(元)）
	public String max_portion_user;// 最大份额出借人
	public String server_money;
	public String server_time;
	/**
	 * The receive_*, fundraision_* and transfering_* fields each carry a count, a user figure and
	 * a money amount. All of them are independent strings, so no total is recomputed when one
	 * changes.
	 */
	public String receive_bank_money;
	public String receive_portion_count;
	public String receive_users;
	public String fundraision_count;
	public String fundraision_users;
	public String fundraision_money;
	public String contract_url;// 借条详情协议的进入连接
	public String transfering_count;
	public String transfering_money;
	public String transfering_user_count;
	public String p_borrow_money;
	public String progress_status;// 借条状态
	/**
	 * profit_percent, profit_percent_third and year_profit_percent are separate fields: setting
	 * one does not update the others, and no conversion between them is done here.
	 */
	public String profit_percent;// 收益率（%）
	public String deduct_time;// 扣款时间
	public String c_portion;// 当前份额（人民币(元)）
	public String pay_type;// 付款方式
	public String reason;// 驳回原因
	public String confirm_end_time;// 出借结束时间

	/**
	 * Links and share text are stored as given; they are not checked or encoded in this class.
	 */
	public String share_url;// 分享链接

	public String share_content;// 分享内容

	public String qr_code_url;// 微信扫码二维码链接
	public String profit_type;// 收益方式
	public String profit_percent_third;// 第三方返回收益率（%）
	/**
	 * Times are strings in whatever format the source sends, and nothing here parses them. As a
	 * result, start_pay_time falling before end_pay_time is not enforced.
	 */
	public String start_pay_time;
	public String end_pay_time;

	public String platform_type;// 第三方平台类型
	public String third_platform_bank;// 第三方平台存管银行
	public String p_progress_status;
	public String year_profit_percent;// 年化收益率

	/**
	 * Every accessor below is a direct read or write of the public field with the same name. Field
	 * access and setter calls are therefore interchangeable, and nothing is notified when a value
	 * changes.
	 */
	public String getP_iou_id() {
		return p_iou_id;
	}

	public void setP_iou_id(String p_iou_id) {
		this.p_iou_id = p_iou_id;
	}

	public String getThird_platform_bank() {
		return third_platform_bank;
	}

	public void setThird_platform_bank(String third_platform_bank) {
		this.third_platform_bank = third_platform_bank;
	}

	public String getStart_pay_time() {
		return start_pay_time;
	}

	public void setStart_pay_time(String start_pay_time) {
		this.start_pay_time = start_pay_time;
	}

	public String getEnd_pay_time() {
		return end_pay_time;
	}

	public void setEnd_pay_time(String end_pay_time) {
		this.end_pay_time = end_pay_time;
	}

	public String getP_progress_status() {
		return p_progress_status;
	}

	public void setP_progress_status(String p_progress_status) {
		this.p_progress_status = p_progress_status;
	}

	public String getProfit_percent_url() {
		return profit_percent_url;
	}

	public void setProfit_percent_url(String profit_percent_url) {
		this.profit_percent_url = profit_percent_url;
	}

	public String getContract_url() {
		return contract_url;
	}

	public void setContract_url(String contract_url) {
		this.contract_url = contract_url;
	}

	public String getDeduct_time() {
		return deduct_time;
	}

	public void setDeduct_time(String deduct_time) {
		this.deduct_time = deduct_time;
	}

	public String getPayment_time() {
		return payment_time;
	}

	public void setPayment_time(String payment_time) {
		this.payment_time = payment_time;
	}

	public String getYear_profit_percent() {
		return year_profit_percent;
	}

	public void setYear_profit_percent(String year_profit_percent) {
		this.year_profit_percent = year_profit_percent;
	}

	public String getThird_local_id() {
		return third_local_id;
	}

	public void setThird_local_id(String third_local_id) {
		this.third_local_id = third_local_id;
	}

	public String getThird_order_id() {
		return third_order_id;
	}

	public void setThird_order_id(String third_order_id) {
		this.third_order_id = third_order_id;
	}

	public String getPlatform_type() {
		return platform_type;
	}

	public void setPlatform_type(String platform_type) {
		this.platform_type = platform_type;
	}

	public String getTransfering_money() {
		return transfering_money;
	}

	public void setTransfering_money(String transfering_money) {
		this.transfering_money = transfering_money;
	}

	public String getTransfering_count() {
		return transfering_count;
	}

	public void setTransfering_count(String transfering_count) {
		this.transfering_count = transfering_count;
	}

	/**
	 * Returns null until set; no default id is assigned.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getReceive_bank_money() {
		return receive_bank_money;
	}

	public void setReceive_bank_money(String receive_bank_money) {
		this.receive_bank_money = receive_bank_money;
	}

	public String getReceive_portion_count() {
		return receive_portion_count;
	}

	public void setReceive_portion_count(String receive_portion_count) {
		this.receive_portion_count = receive_portion_count;
	}

	public String getMax_portion() {
		return max_portion;
	}

	public void setMax_portion(String max_portion) {
		this.max_portion = max_portion;
	}

	public String getMax_portion_user() {
		return max_portion_user;
	}

	public void setMax_portion_user(String max_portion_user) {
		this.max_portion_user = max_portion_user;
	}

	public String getReceive_users() {
		return receive_users;
	}

	public void setReceive_users(String receive_users) {
		this.receive_users = receive_users;
	}

	public String getFundraision_count() {
		return fundraision_count;
	}

	public void setFundraision_count(String fundraision_count) {
		this.fundraision_count = fundraision_count;
	}

	public String getFundraision_users() {
		return fundraision_users;
	}

	public void setFundraision_users(String fundraision_users) {
		this.fundraision_users = fundraision_users;
	}

	public String getFundraision_money() {
		return fundraision_money;
	}

	public void setFundraision_money(String fundraision_money) {
		this.fundraision_money = fundraision_money;
	}

	public String getBorrower_user_id() {
		return borrower_user_id;
	}

	public void setBorrower_user_id(String borrower_user_id) {
		this.borrower_user_id = borrower_user_id;
	}

	public String getBorrower_card_name() {
		return borrower_card_name;
	}

	public void setBorrower_card_name(String borrower_card_name) {
		this.borrower_card_name = borrower_card_name;
	}

	public String getBorrower_identification() {
		return borrower_identification;
	}

	public void setBorrower_identification(String borrower_identification) {
		this.borrower_identification = borrower_identification;
	}

	public String getBorrower_mobile() {
		return borrower_mobile;
	}

	public void setBorrower_mobile(String borrower_mobile) {
		this.borrower_mobile = borrower_mobile;
	}

	public String getBorrower_pic() {
		return borrower_pic;
	}

	public void setBorrower_pic(String borrower_pic) {
		this.borrower_pic = borrower_pic;
	}

	public String getLender_user_id() {
		return lender_user_id;
	}

	public void setLender_user_id(String lender_user_id) {
		this.lender_user_id = lender_user_id;
	}

	public String getLender_card_name() {
		return lender_card_name;
	}

	public void setLender_card_name(String lender_card_name) {
		this.lender_card_name = lender_card_name;
	}

	public String getLender_identification() {
		return lender_identification;
	}

	public void setLender_identification(String lender_identification) {
		this.lender_identification = lender_identification;
	}

	public String getLender_mobile() {
		return lender_mobile;
	}

	public void setLender_mobile(String lender_mobile) {
		this.lender_mobile = lender_mobile;
	}

	public String getLender_pic() {
		return lender_pic;
	}

	public void setLender_pic(String lender_pic) {
		this.lender_pic = lender_pic;
	}

	public String getIs_lender() {
		return is_lender;
	}

	public void setIs_lender(String is_lender) {
		this.is_lender = is_lender;
	}

	public String getExpire_months() {
		return expire_months;
	}

	public void setExpire_months(String expire_months) {
		this.expire_months = expire_months;
	}

	/**
	 * Returns the stored text unchanged, so "1000.00" stays a string, and formatting or rounding
	 * is left to the caller.
	 */
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getP_borrow_money() {
		return p_borrow_money;
	}

	public void setP_borrow_money(String p_borrow_money) {
		this.p_borrow_money = p_borrow_money;
	}

	public String getC_portion() {
		return c_portion;
	}

	public void setC_portion(String c_portion) {
		this.c_portion = c_portion;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getProfit_percent() {
		return profit_percent;
	}

	public void setProfit_percent(String profit_percent) {
		this.profit_percent = profit_percent;
	}

	public String getProfit_percent_third() {
		return profit_percent_third;
	}

	public void setProfit_percent_third(String profit_percent_third) {
		this.profit_percent_third = profit_percent_third;
	}

	public String getProfit_type() {
		return profit_type;
	}

	public void setProfit_type(String profit_type) {
		this.profit_type = profit_type;
	}

	/**
	 * Returns the raw status value; this class does not define what each value means, and
	 * p_progress_status is kept in a separate field.
	 */
	public String getProgress_status() {
		return progress_status;
	}

	public void setProgress_status(String progress_status) {
		this.progress_status = progress_status;
	}

	/**
	 * Returns null when no reason was set, so check for that before showing it.
	 */
	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getServer_money() {
		return server_money;
	}

	public void setServer_money(String server_money) {
		this.server_money = server_money;
	}

	public String getServer_time() {
		return server_time;
	}

	public void setServer_time(String server_time) {
		this.server_time = server_time;
	}

	/**
	 * Like the other times, this is returned unparsed; compare it only after parsing it with the
	 * source's format.
	 */
	public String getConfirm_end_time() {
		return confirm_end_time;
	}

	public void setConfirm_end_time(String confirm_end_time) {
		this.confirm_end_time = confirm_end_time;
	}

	public String getAuto_deduct() {
		return auto_deduct;
	}

	public void setAuto_deduct(String auto_deduct) {
		this.auto_deduct = auto_deduct;
	}

	public String getIou_create_time() {
		return iou_create_time;
	}

	public void setIou_create_time(String iou_create_time) {
		this.iou_create_time = iou_create_time;
	}

	public String getTransfer_succ_time() {
		return transfer_succ_time;
	}

	public void setTransfer_succ_time(String transfer_succ_time) {
		this.transfer_succ_time = transfer_succ_time;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	/**
	 * Returns the link text only; turning it into an image is left to the caller.
	 */
	public String getQr_code_url() {
		return qr_code_url;
	}

	public void setQr_code_url(String qr_code_url) {
		this.qr_code_url = qr_code_url;
	}

	/**
	 * Returns the count as text; parse it before any arithmetic, and expect parsing to fail if the
	 * field is null or empty.
	 */
	public String getTransfering_user_count() {
		return transfering_user_count;
	}

	public void setTransfering_user_count(String transfering_user_count) {
		this.transfering_user_count = transfering_user_count;
	}

}
