/*
 * Holds one list entry as public String fields, with lender fields, then borrower fields, then
 * fields for the entry itself, each paired with a getter and setter that read and write that same
 * field. Callers may use the fields directly or go through the accessors, and both see the same
 * value. Amounts, counts, times and flags are all kept as text, so any arithmetic or comparison
 * needs parsing by the caller. Fields that were never set stay null.
 */
package com.fenvaza.mill.bean;

/**
 * Unlike StagesListBean in the same package, this class does not implement Serializable, so an
 * instance cannot go through Java object serialization as it stands.
 */
public class NewIouListBean {

    /** 出款人 */
    public String lender_card_name;
    public String lender_identification;
    public String lender_pic;
    public String lender_user_id;

    /** 进款人 */
    public String borrower_card_name;
    public String borrower_identification;
    public String borrower_user_id;

    /**
     * Kept as text with no format enforced here, so sorting entries on this field compares strings
     * rather than times.
     */
    public String create_time;
    public String curr_month_pay;
    public String receive_portion_count;
    public String receive_bank_money;
    public String id;
    /**
     * A flag held as a String rather than a boolean, so checks must compare text values, and a
     * null here must be handled separately from any false-like value.
     */
    public String is_lender;
    /**
     * No parsing or validation happens in this class, so a malformed amount only fails at the
     * point where a caller converts it to a number.
     */
    public String money;
    public String pay_type;
    public String max_portion;
    public String profit_type;
    public String progress_status;

    public String fundraision_count; // 参与人数
    /**
     * Paired with fundraision_count above; both are text, so totals or averages built from them
     * need both values parsed first.
     */
    public String fundraision_money;

    public String type;

    /**
     * None of the accessors below check or convert anything: a setter accepts null or any text,
     * and the matching public field shows the change at once.
     */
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

    public String getLender_pic() {
        return lender_pic;
    }

    public void setLender_pic(String lender_pic) {
        this.lender_pic = lender_pic;
    }

    public String getLender_user_id() {
        return lender_user_id;
    }

    public void setLender_user_id(String lender_user_id) {
        this.lender_user_id = lender_user_id;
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

    public String getBorrower_user_id() {
        return borrower_user_id;
    }

    public void setBorrower_user_id(String borrower_user_id) {
        this.borrower_user_id = borrower_user_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCurr_month_pay() {
        return curr_month_pay;
    }

    public void setCurr_month_pay(String curr_month_pay) {
        this.curr_month_pay = curr_month_pay;
    }

    public String getReceive_portion_count() {
        return receive_portion_count;
    }

    public void setReceive_portion_count(String receive_portion_count) {
        this.receive_portion_count = receive_portion_count;
    }

    public String getReceive_bank_money() {
        return receive_bank_money;
    }

    public void setReceive_bank_money(String receive_bank_money) {
        this.receive_bank_money = receive_bank_money;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getMax_portion() {
        return max_portion;
    }

    public void setMax_portion(String max_portion) {
        this.max_portion = max_portion;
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

    public String getFundraision_count() {
        return fundraision_count;
    }

    public void setFundraision_count(String fundraision_count) {
        this.fundraision_count = fundraision_count;
    }

    public String getFundraision_money() {
        return fundraision_money;
    }

    public void setFundraision_money(String fundraision_money) {
        this.fundraision_money = fundraision_money;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
