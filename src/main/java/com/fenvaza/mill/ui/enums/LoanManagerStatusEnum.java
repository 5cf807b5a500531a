/*
 * Three loan-manager states as string codes in step order: 0 not yet submitted, 1 submitted but
 * not verified, 2 verified.
 */
package com.fenvaza.mill.ui.enums;

public enum LoanManagerStatusEnum {

     NOT_MANAGER("0","不是信贷经理 还未提交信贷经理认证")
    ,HAS_NOT_AUTH("1","已提交信贷经理认证信息 未认证")
    ,HAS_AUTH("2","是信贷经理 已认证");


    /** 状态 */
    public String status;

    /** 简介 */
    public String intro;

    private LoanManagerStatusEnum(String status, String intro) {
        this.status = status;
        this.intro = intro;
    }
}
