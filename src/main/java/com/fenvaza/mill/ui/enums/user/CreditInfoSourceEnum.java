/*
 * Marks whether the credit info page was opened from the public IOU creation flow, with a shared
 * key taken from IntentKeys.
 */
package com.fenvaza.mill.ui.enums.user;

import com.fenvaza.mill.core.IntentKeys;

public enum CreditInfoSourceEnum {

    CREATE_PUBLIC_IOU("create_public_iou", "从创建公开借条业务流程进入页面"), OTHER("", "从非创建公开借条流程进入信用信息页");

    /**
     * Static copy of IntentKeys.USER_CREDIT_INFO_SOURCE_KEY, shared by all constants.
     */
    public static String KEY = IntentKeys.USER_CREDIT_INFO_SOURCE_KEY;

    /**
     * Empty for OTHER and non-empty only for CREATE_PUBLIC_IOU.
     */
    public String signal;
    public String intro;

    private CreditInfoSourceEnum(String signal, String intro) {
        this.signal = signal;
        this.intro = intro;
    }
}
