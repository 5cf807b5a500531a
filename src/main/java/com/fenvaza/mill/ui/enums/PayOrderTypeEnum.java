/*
 * Payment order types as string codes: 1 for the credit-score order and 2 for the membership
 * service.
 */
package com.fenvaza.mill.ui.enums;

public enum PayOrderTypeEnum {

     ZHIMA_CREDIT("1","芝麻订单")
    ,MEMBER_SERVICE("2","会员服务");


    /** 类型 */
    public String type;

    /** 简介 */
    public String intro;

    PayOrderTypeEnum(String type, String intro) {
        this.type = type;
        this.intro = intro;
    }
}
