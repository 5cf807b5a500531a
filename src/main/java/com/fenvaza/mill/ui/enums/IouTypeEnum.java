/*
 * Two IOU kinds, ordinary and high quality, with the string type codes 0 and 1, each with an
 * intro.
 */
package com.fenvaza.mill.ui.enums;

public enum IouTypeEnum {

     ORDINARY("0","普通借条")
    ,HIGH_QUALITY("1","优质借条");



    /** 类型 */
    public String type;

    /** 简介 */
    public String intro;

    IouTypeEnum(String type, String intro) {
        this.type = type;
        this.intro = intro;
    }


}
