/*
 * Where a password reset starts: FORGET with the signal forget, or OTHER with an empty signal; KEY
 * is the shared key string.
 */
package com.fenvaza.mill.ui.enums;

public enum ResetPwdSourceEnum {

    FORGET("forget","忘记密码")
    ,OTHER("","其他");

    /** 字符串来源信号 */
    public String signal;

    public static String KEY = "resetPwdSourceType";

    /** 简介 */
    public String intro;

    ResetPwdSourceEnum(String signal, String intro) {
        this.signal = signal;
        this.intro = intro;
    }
}
