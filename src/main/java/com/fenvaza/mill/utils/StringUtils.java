package com.fenvaza.mill.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 字符串处理
 */
public class StringUtils {

    /**
     * 保留两位小数
     */
    public static String setTwoDecimals(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * 以分号连接，用作短信收件人
     */
    public static String listToString(List<String> list) {
        if (list == null) {
            return "";
        }
        return TextUtils.join(";", list);
    }

    /**
     * 隐藏邮箱用户名中间部分，例如 abcdef@qq.com 显示为 ab****@qq.com
     */
    public static String getHideEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        int at = email.indexOf('@');
        if (at <= 0) {
            return email;
        }
        int keep = Math.min(2, at);
        return email.substring(0, keep) + "****" + email.substring(at);
    }
}
