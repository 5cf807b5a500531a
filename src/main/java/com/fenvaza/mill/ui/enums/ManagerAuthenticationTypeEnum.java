/*
 * Loan-manager kinds by string signal, where personal is 1 and institution is 0, so the
 * declaration order runs opposite to the codes.
 */
package com.fenvaza.mill.ui.enums;

public enum ManagerAuthenticationTypeEnum {

     PERSONAL("1","个人信贷经理")
    ,INSTITUTION("0","机构信贷经理");

    public static String KEY = "managerType";


    /** 字符串来源信号 */
    public String signal;

    /** 简介 */
    public String intro;

    ManagerAuthenticationTypeEnum(String signal, String intro) {
        this.signal = signal;
        this.intro = intro;
    }
}
