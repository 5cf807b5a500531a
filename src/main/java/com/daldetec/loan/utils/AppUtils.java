package com.daldetec.loan.utils;

import android.content.Context;

/**
 * Host-app options set through EntranceProxyService.
 */
public class AppUtils {

    private static final String PREFS = "daldetec_loan";
    private static final String KEY_ENTITY_CHANNEL = "entity_channel";

    // 是否由SDK初始化图片加载
    private static boolean initLoadImage;

    public static void setInitLoadImage(boolean init) {
        initLoadImage = init;
    }

    public static boolean isInitLoadImage() {
        return initLoadImage;
    }

    /**
     * Keeps the host's channel id across launches.
     */
    public static void setEntityChannel(Context context, String channelId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_ENTITY_CHANNEL, channelId).apply();
    }
}
