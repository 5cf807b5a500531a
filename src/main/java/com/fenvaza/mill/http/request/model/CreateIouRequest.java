/*
 * Carries every field needed to create a loan note between a lender and a borrower: each party's
 * card name, card number, user ID and mobile, plus amount, reason, term, repayment and interest
 * settings and notification flags. It has no logic of its own. Callers fill it through the
 * setters, and the inherited toString turns it into JSON, where each getter name gives the key;
 * getLender_card_name, for example, gives lender_card_name. Boxed fields left unset stay null, and
 * fastjson's default output leaves them out.
 */
package com.fenvaza.mill.http.request.model;

import java.util.Date;

/**
 *
 * 创建借条所需参数
 *
 */
public class CreateIouRequest extends ParamRequest {
    /* 出借人银行卡姓名 */
    private String lender_card_name;
    /* 出借人银行卡号 */
    private String lender_bank_card;
    /* 出借人ID */
    private Long lender_user_id;
    /* 出借人手机号 */
    private String lender_mobile;
    /* 借款方银行卡号 */
    private String borrower_bank_card;
    /* 借款方银行卡姓名 */
    private String borrower_card_name;
    /* 借款方ID */
    private Long borrower_user_id;
    /* 借款方手机号 */
    private String borrower_mobile;
    /* 借款金额 */
    private Integer money;
    /* 借款原因 */
    private String reason;
    /* 借款类型的id */
    private int type;
    /* 借款期限（天） */
    private Integer expire_days;
    /* 还款方式 */
    private Integer pay_type;
    /* 利润分配方式 */
    private Integer profit_type;
    /* 计息开始日 */
    private Date start_pay_time;
    /* 计息结束日 */
    private Date end_pay_time;
    /* 还款日 */
    private String repay_day;
    /* 借款期限（月） */
    private Integer expire_months;
    /* 自定义利率 */
    private Float profit_percent;
    /* 是否当日起息 */
    private Integer is_curr_start;
    /* 进度状态 */
    private Integer progress_status;
    /* 是否开启消息推送 */
    private Integer open_msg_notice;
    /* 消息推送类型 */
    private Integer notify_type;
    /* 消息推送状态 */
    private Integer notify_status;

    public String getLender_card_name() {
        return lender_card_name;
    }

    public void setLender_card_name(String lender_card_name) {
        this.lender_card_name = lender_card_name;
    }

    public String getLender_bank_card() {
        return lender_bank_card;
    }

    public void setLender_bank_card(String lender_bank_card) {
        this.lender_bank_card = lender_bank_card;
    }

    /**
     * User IDs are Long, while mobiles and card numbers are Strings, so card numbers keep any
     * leading zeros.
     */
    public Long getLender_user_id() {
        return lender_user_id;
    }

    public void setLender_user_id(Long lender_user_id) {
        this.lender_user_id = lender_user_id;
    }

    public String getLender_mobile() {
        return lender_mobile;
    }

    public void setLender_mobile(String lender_mobile) {
        this.lender_mobile = lender_mobile;
    }

    public String getBorrower_bank_card() {
        return borrower_bank_card;
    }

    public void setBorrower_bank_card(String borrower_bank_card) {
        this.borrower_bank_card = borrower_bank_card;
    }

    public String getBorrower_card_name() {
        return borrower_card_name;
    }

    public void setBorrower_card_name(String borrower_card_name) {
        this.borrower_card_name = borrower_card_name;
    }

    public Long getBorrower_user_id() {
        return borrower_user_id;
    }

    public void setBorrower_user_id(Long borrower_user_id) {
        this.borrower_user_id = borrower_user_id;
    }

    public String getBorrower_mobile() {
        return borrower_mobile;
    }

    public void setBorrower_mobile(String borrower_mobile) {
        this.borrower_mobile = borrower_mobile;
    }

    /**
     * The amount is a whole Integer; no fractional part can be stored in it.
     */
    public Integer getMoney() {
        return money;
    }

    public void setMoney(Integer money) {
        this.money = money;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * type is the only primitive among these fields, so it defaults to 0 and is always written to
     * JSON. An unset Integer such as expire_days stays null and is left out.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The term exists both in days here and in months under expire_months, and neither is derived
     * from the other.
     */
    public Integer getExpire_days() {
        return expire_days;
    }

    public void setExpire_days(Integer expire_days) {
        this.expire_days = expire_days;
    }

    /**
     * This returns the stored Date itself, not a copy, so changing the returned object changes
     * this request. By default fastjson writes a Date as a millisecond timestamp.
     */
    public Date getStart_pay_time() {
        return start_pay_time;
    }

    public void setStart_pay_time(Date start_pay_time) {
        this.start_pay_time = start_pay_time;
    }

    public Date getEnd_pay_time() {
        return end_pay_time;
    }

    public void setEnd_pay_time(Date end_pay_time) {
        this.end_pay_time = end_pay_time;
    }

    public Integer getProfit_type() {
        return profit_type;
    }

    public void setProfit_type(Integer profit_type) {
        this.profit_type = profit_type;
    }

    public Integer getPay_type() {
        return pay_type;
    }

    public void setPay_type(Integer pay_type) {
        this.pay_type = pay_type;
    }

    public Integer getNotify_type() {
        return notify_type;
    }

    public void setNotify_type(Integer notify_type) {
        this.notify_type = notify_type;
    }

    public Integer getNotify_status() {
        return notify_status;
    }

    public void setNotify_status(Integer notify_status) {
        this.notify_status = notify_status;
    }

    public Integer getProgress_status() {
        return progress_status;
    }

    public void setProgress_status(Integer progress_status) {
        this.progress_status = progress_status;
    }

    /**
     * The custom rate is a Float, and this class does not fix its scale, such as 5 versus 0.05.
     */
    public Float getProfit_percent() {
        return profit_percent;
    }

    public void setProfit_percent(Float profit_percent) {
        this.profit_percent = profit_percent;
    }

    /**
     * Unlike the two Date fields, the repayment day is a String, so it is sent exactly as given.
     */
    public String getRepay_day() {
        return repay_day;
    }

    public void setRepay_day(String repay_day) {
        this.repay_day = repay_day;
    }

    public Integer getExpire_months() {
        return expire_months;
    }

    public void setExpire_months(Integer expire_months) {
        this.expire_months = expire_months;
    }

    /**
     * Flags such as this one and open_msg_notice are Integers, not booleans, so the caller chooses
     * the numeric values.
     */
    public Integer getIs_curr_start() {
        return is_curr_start;
    }

    public void setIs_curr_start(Integer is_curr_start) {
        this.is_curr_start = is_curr_start;
    }

    public Integer getOpen_msg_notice() {
        return open_msg_notice;
    }

    public void setOpen_msg_notice(Integer open_msg_notice) {
        this.open_msg_notice = open_msg_notice;
    }
}
