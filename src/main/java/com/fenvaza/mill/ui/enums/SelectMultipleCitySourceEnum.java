/*
 * Sources for the multi-city picker, the IOU square or the push settings, each as a signal string,
 * with KEY as the shared key string.
 */
package com.fenvaza.mill.ui.enums;

public enum SelectMultipleCitySourceEnum {

    PUBLIC_SQUARE("public_square","借条广场")
    ,CONFIG_PUSH("config_push","设置推送");


    public static String KEY = "selectSource";

    /** 字符串来源信号 */
    public String signal;

    /** 简介 */
    public String intro;

    SelectMultipleCitySourceEnum(String signal, String intro) {
        this.signal = signal;
        this.intro = intro;
    }

}
