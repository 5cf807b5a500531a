/*
 * Two entry points into the membership service page: a first payment, where the service card is
 * hidden, and a visit from the loan-manager info entry, where it is shown; KEY is the shared key
 * string.
 */
package com.fenvaza.mill.ui.enums;

public enum ManagerMembershipSourceEnum {

     PAY_SERVICE("payService","第一次支付会员服务 不显示会员服务卡内容")
    ,CHECK_SERVICE("checkService","从信贷经理信息入口进入会员服务 要显示服务卡内容");


    public static String KEY = "managerSource";

    /** 字符串来源信号 */
    public String signal;

    /** 简介 */
    public String intro;

    ManagerMembershipSourceEnum(String signal, String intro) {
        this.signal = signal;
        this.intro = intro;
    }
}
