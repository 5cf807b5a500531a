package com.fenvaza.mill.utils;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 埋点：友盟事件与神策事件
 */
public class DataPointUtils {

    private static final String TAG = "DataPoint";

    /**
     * 友盟自定义事件；label 只用于日志
     */
    public static void setUmengBuriedPoint(Context context, String eventId, String label) {
        if (context == null) {
            return;
        }
        MobclickAgent.onEvent(context, eventId);
        Log.d(TAG, "umeng " + eventId + " " + label);
    }

    /**
     * 神策事件；神策SDK在此不可用，事件只记入日志
     */
    public static void addSensorsData(String event, Map<String, Object> properties) {
        Log.d(TAG, "sensors " + event + " " + properties);
    }

    /**
     * 神策登录关联；同上，只记入日志
     */
    public static void sensorsLogin() {
        Log.d(TAG, "sensors login");
    }
}
