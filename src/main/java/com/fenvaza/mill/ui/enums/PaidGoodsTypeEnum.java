/*
 * A single paid goods type, the loan-manager membership, with the boxed Integer code 2 and an
 * intro.
 */
package com.fenvaza.mill.ui.enums;

public enum PaidGoodsTypeEnum {

     LOAN_MANAGER_MEMBER_SERVICE(2,"信贷经理会员服务购买");


    /** 类型 */
    public Integer type;

    /** 简介 */
    public String intro;

    PaidGoodsTypeEnum(Integer type, String intro) {
        this.type = type;
        this.intro = intro;
    }
}
