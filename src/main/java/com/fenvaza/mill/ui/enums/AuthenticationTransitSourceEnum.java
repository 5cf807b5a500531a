/*
 * Names the screens a user can come from when sent to real-name verification, each as a short
 * signal string with an intro, and holds KEY, a shared key string kept next to these signals.
 */
package com.fenvaza.mill.ui.enums;

/**
 * 实名认证的来源
 */

public enum AuthenticationTransitSourceEnum {

    PROFILE_INFO(    "profileInfo"          ,"来源于个人profile页面，去向实名认证 芝麻信用分认证")
    ,CREATE_PUBLIC(  "createPublicIou"      ,"来源于创建公开借条页面，去向实名认证 芝麻信用分认证")
    ,APPLY_LOAN_MANAGER("applyLoanManager"  ,"来源于申请信贷经理介绍页面，去向实名认证 信贷经理认证");
;



    /** 字符串来源信号 */
    public String signal;

    public static String KEY = "from";

    /** 简介 */
    public String intro;

    AuthenticationTransitSourceEnum(String signal, String intro) {
        this.signal = signal;
        this.intro = intro;
    }

}
