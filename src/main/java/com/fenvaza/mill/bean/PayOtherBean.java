/*
 * Carries one payment's amount, progress status, amount already received, result and name as
 * Strings. It is filled either all at once through the five-argument constructor, or field by
 * field through the empty constructor and the setters. Nothing is checked or converted anywhere,
 * so null or non-numeric amounts pass through unchanged.
 */
package com.fenvaza.mill.bean;

public class PayOtherBean {
    public String pay_money;
    public String progress_status;
    public String already_pay_money; // 已进款金额
    public String pay_result;
    public String name;

    /**
     * Arguments run in the same order as the fields; because all five are Strings, swapping two of
     * them still compiles and silently stores values in the wrong fields.
     */
    public PayOtherBean(String pay_money, String progress_status, String already_pay_money, String pay_result, String name) {
        this.pay_money = pay_money;
        this.progress_status = progress_status;
        this.already_pay_money = already_pay_money;
        this.pay_result = pay_result;
        this.name = name;
    }

    /**
     * Leaves every field null until a setter or a direct field write fills it.
     */
    public PayOtherBean() {
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getProgress_status() {
        return progress_status;
    }

    public void setProgress_status(String progress_status) {
        this.progress_status = progress_status;
    }

    public String getAlready_pay_money() {
        return already_pay_money;
    }

    public void setAlready_pay_money(String already_pay_money) {
        this.already_pay_money = already_pay_money;
    }

    public String getPay_result() {
        return pay_result;
    }

    public void setPay_result(String pay_result) {
        this.pay_result = pay_result;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
