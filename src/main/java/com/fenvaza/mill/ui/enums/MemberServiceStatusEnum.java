/*
 * Membership service states as string codes 0 to 3: not bought, bought and active, bought and
 * waiting to take effect, and expired.
 */
package com.fenvaza.mill.ui.enums;

public enum  MemberServiceStatusEnum {

     HAS_NOT_BOUGHT("0","未购买")
    ,IN_SERVICE("1","已购买，服务中")
    ,WAIT_FOR_VALID("2","已购买，等待生效")
    ,INVALID("3","服务已失效");


    /** 服务情况 */
    public String status;

    /** 简介 */
    public String intro;

    MemberServiceStatusEnum(String status, String intro) {
        this.status = status;
        this.intro = intro;
    }
}
