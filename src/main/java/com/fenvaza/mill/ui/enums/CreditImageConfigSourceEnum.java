/*
 * Two sources for image submission: loan-manager submissions with the signal loanManager, and
 * OTHER with an empty signal; KEY is the shared key string for them.
 */
package com.fenvaza.mill.ui.enums;

public enum CreditImageConfigSourceEnum {

     LOAN_MANAGER("loanManager","信贷经理的普通认证图片提交")
    ,OTHER("","非信贷经理普通认证图片提交");

    /** 字符串来源信号 */
    public String signal;

    public static String KEY = "creditImageSource";

    /** 简介 */
    public String intro;

    CreditImageConfigSourceEnum(String signal, String intro) {
        this.signal = signal;
        this.intro = intro;
    }
}
