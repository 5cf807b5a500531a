/*
 * Names each entry point that can start a quick login, and holds the key names under which the
 * source and a target URL are passed.
 */
package com.fenvaza.mill.ui.enums.user;

import com.fenvaza.mill.core.IntentKeys;

public enum QuickLoginSourceEnum {

    /**
     * Each source string equals the constant's own name, so name() and source give the same value.
     */
    MESSAGE_ONKEY_LOGIN("MESSAGE_ONKEY_LOGIN", "消息模块一键登录"),
    URL("URL", "h5页面跳转"),
    CREATE_PUBLIC_IOU("CREATE_PUBLIC_IOU", "创建公开借条"),
    WEB_VIEW_TO_LOGIN("WEB_VIEW_TO_LOGIN", "网页中触发快速登录");

    public static String KEY = IntentKeys.QUICK_LOGIN_SOURCE_KEY;

    /**
     * Key name for a target URL, separate from KEY, which holds the source.
     */
    public static String KEY_TARGET_URL = "targetUrl";

    public String source;
    public String intro;

    private QuickLoginSourceEnum(String source, String intro) {
        this.source = source;
        this.intro = intro;
    }
}
