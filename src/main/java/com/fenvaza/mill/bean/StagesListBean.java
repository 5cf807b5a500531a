/*
 * Holds the full details of one record: contact and identity data for the lender and the borrower,
 * the amount and its terms, status, sharing text and link, server time and contract link. Every
 * value is a public String with a plain getter and setter over the same field, and no accessor
 * checks or converts anything. Because the class implements Serializable and every field is a
 * String, a whole instance can go through Java object serialization without custom handling. No
 * serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing or
 * retyping a field therefore changes that id, and copies serialized before the change then fail to
 * deserialize.
 */
package com.fenvaza.mill.bean;

import java.io.Serializable;

/**
 * IOU
 *
 */

public class StagesListBean implements Serializable {

    /** 出款人 */
    public String lender_card_name; //出款人姓名
    public String lender_identification; //出款人身份证号
    public String lender_pic; //出款人图片
    public String lender_mobile; //出款人电话

    /** 进款人 */
    public String borrower_card_name; //进款人姓名
    public String borrower_identification; //进款人身份证号
    public String borrower_pic; //进款人图片
    public String borrower_mobile; //进款人电话

    /** Iou 相关信息 */
    public String money; //分期金额
    /**
     * Text rather than a number, so it must be parsed before being used as a loop bound or in any
     * repayment arithmetic.
     */
    public String expire_months; //分期期数
    /**
     * Stored as text exactly as given; this class does not say whether the value is a fraction or
     * a percent figure, so callers converting it must agree on one.
     */
    public String profit_percent;  //分期利率
    public String profit_type; //利息类型
    public String pay_type; //还款方式
    public String reason; //分期记录备注
    /**
     * Compared as text wherever it is checked; a null here means the status was never set.
     */
    public String progress_status; // Iou 状态
    public String id;
    public String type;
    /**
     * Held as text with no format enforced, so any comparison with server_time needs both parsed
     * the same way.
     */
    public String confirm_end_time;
    public String share_content;
    public String share_url;

    /**
     * A flag kept as a String, not a boolean; callers must compare its text and handle null
     * separately.
     */
    public String is_lender;
    /**
     * Paired with lender_user_id below; both are plain text ids with no check that they differ or
     * are non-empty.
     */
    public String borrower_user_id; //进款人的用户id
    public String lender_user_id; //出款人的用户id

    /**
     * A timestamp kept as a String, so elapsed-time or countdown arithmetic must parse it to a
     * number first.
     */
    public String server_time; //当前服务器时间戳
    public String contract_url; //合同生成的结果URL

    /**
     * The accessors below add no logic beyond reading or writing one field. Because the fields are
     * public, code can also bypass them and change a value directly.
     */
    public String getContract_url() {
        return contract_url;
    }

    public void setContract_url(String contract_url) {
        this.contract_url = contract_url;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public String getBorrower_user_id() {
        return borrower_user_id;
    }

    public void setBorrower_user_id(String borrower_user_id) {
        this.borrower_user_id = borrower_user_id;
    }

    public String getLender_user_id() {
        return lender_user_id;
    }

    public void setLender_user_id(String lender_user_id) {
        this.lender_user_id = lender_user_id;
    }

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

    public String getConfirm_end_time() {
        return confirm_end_time;
    }

    public void setConfirm_end_time(String confirm_end_time) {
        this.confirm_end_time = confirm_end_time;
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

    public String getBorrower_mobile() {
        return borrower_mobile;
    }

    public void setBorrower_mobile(String borrower_mobile) {
        this.borrower_mobile = borrower_mobile;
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

    public String getBorrower_pic() {
        return borrower_pic;
    }

    public void setBorrower_pic(String borrower_pic) {
        this.borrower_pic = borrower_pic;
    }

    public String getExpire_months() {
        return expire_months;
    }

    public void setExpire_months(String expire_months) {
        this.expire_months = expire_months;
    }

    public String getIs_lender() {
        return is_lender;
    }

    public void setIs_lender(String is_lender) {
        this.is_lender = is_lender;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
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

    public String getProfit_type() {
        return profit_type;
    }

    public void setProfit_type(String profit_type) {
        this.profit_type = profit_type;
    }

    public String getProgress_status() {
        return progress_status;
    }

    public void setProgress_status(String progress_status) {
        this.progress_status = progress_status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
