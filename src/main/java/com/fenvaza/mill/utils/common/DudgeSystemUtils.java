package com.fenvaza.mill.utils.common;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 系统设置判断
 */
public class DudgeSystemUtils {

    /**
     * 本应用的通知是否开启
     */
    public static boolean up43(Context context) {
        if (Build.VERSION.SDK_INT < 24) {
            return true;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm == null || nm.areNotificationsEnabled();
    }
}
