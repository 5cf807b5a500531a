package com.daldetec.maf.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * Device and app identifiers sent in the gateway headers.
 */
public class DeviceUtils {

    private static final String PREFS = "daldetec_device";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * versionName of the host app, or "" if it cannot be read.
     */
    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A random id made on first use and kept in the app's preferences, so it stays the same per
     * installation.
     */
    public static synchronized String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
