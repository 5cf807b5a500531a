/*
 * Pairs the string codes "0" to "3" with labels for order list filters.
 */
package com.fenvaza.mill.ui.enums.loanManager;

public enum LoanManagerOrderTypeEnum {

    /**
     * ALL uses code "0"; the other three filters take "1" to "3".
     */
    ALL("0", "全部订单"), NOT_DEAL("1", "未处理"), HAS_DEAL("2", "已处理"), MARKED("3", "收藏的");

    public String type;
    public String intro;

    private LoanManagerOrderTypeEnum(String type, String intro) {
        this.type = type;
        this.intro = intro;
    }
}
