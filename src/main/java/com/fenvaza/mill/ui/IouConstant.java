package com.fenvaza.mill.ui;

/**
 * 借条相关常量
 */
public class IouConstant {

    /** 好友列表的 "id" 取此值时，选中好友后带结果返回（单人借条） */
    public static final String SINGLE_IOU = "single_iou";

    /** 选中好友返回的结果码，附带 "selected_friend" 和 "selected_name" */
    public static final int SET_FRIENDIOU = 101;
}
