package com.daldetec.loan.log;

import android.util.Log;

/**
 * SDK log output under one tag.
 */
public class LogUtils {

    private static final String TAG = "DALDETEC";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(TAG + "-" + tag, String.valueOf(msg), tr);
    }
}
