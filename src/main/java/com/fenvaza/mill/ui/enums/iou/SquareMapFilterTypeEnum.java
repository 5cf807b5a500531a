/*
 * Pairs integer filter codes with labels for the user types on a map filter.
 */
package com.fenvaza.mill.ui.enums.iou;

public enum SquareMapFilterTypeEnum {

    /**
     * Declared in the order 2, 1, 0, so ordinal() differs from type; for example PUBLIC_IOU_USER
     * has ordinal 0 but type 2.
     */
    PUBLIC_IOU_USER(2, "发布借条用户"), INTENTION_USER(1, "意向(注册)用户"), POTENTIAL_USER(0, "潜在用户");

    public int type;
    public String intro;

    private SquareMapFilterTypeEnum(int type, String intro) {
        this.type = type;
        this.intro = intro;
    }
}
