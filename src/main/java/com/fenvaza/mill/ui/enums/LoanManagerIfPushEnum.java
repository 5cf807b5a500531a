/*
 * Whether to push, as a string status: 0 for no push and 1 for push, each with an intro.
 */
package com.fenvaza.mill.ui.enums;

public enum LoanManagerIfPushEnum {

     NO_PUSH("0","不推送")
    ,PUSH("1","要推送");

    /**推送与否 */
    public String status;

    /** 简介 */
    public String intro;

    private LoanManagerIfPushEnum(String status, String intro) {
        this.status = status;
        this.intro = intro;
    }
}
