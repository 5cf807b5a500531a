/*
 * Turns the result of a location lookup into a status code and, when the lookup failed, sends the
 * user to the system screen that matches the likely cause. isLocSuccess reads the location through
 * Utility.getLoc and the city from ConstantUtils.city. When no location comes back, it checks
 * network first and then permission to pick a failure code. goToSettingWhenLocFail uses the same
 * network-then-permission order, so both methods report the same cause first.
 */
package com.fenvaza.mill.utils.common;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.utils.ConstantUtils;
import com.fenvaza.mill.utils.SystemFunctionUtils;
import com.fenvaza.mill.utils.ToastUtils;
import com.fenvaza.mill.utils.Utility;

/**
 * Function : 高德地图
 */
public class GaodeLocationUtils {

    /**
     * 定位失败（没有网络连接）
     */
    public static final int LOC_STATUS_FAIL_NETWORK = -2;
    /**
     * 定位失败（没有定位权限）
     */
    public static final int LOC_STATUS_FAIL_AUTH = -1;
    /**
     * 定位失败（返回null）
     */
    public static final int LOC_STATUS_FAIL_UNKNOW = -3;
    /**
     * 定位成功
     */
    public static final int LOC_STATUS_OK_TOTAL = 1;
    /**
     * 定位成功,但没有获取到城市
     */
    public static final int LOC_STATUS_OK_WITHOUT_CITY = 0;

    /**
     * 当前函数判断权限与网络
     *
     * @param act 当前页面
     * @param mService 网络请求帮助类
     * @param app 应用控制器
     * @return 定位状态
     */
    public static int isLocSuccess(Activity act, NetworkHelper<ResponseBean> mService, ApplicationController app) {

        // A non-empty location with an empty city returns 0 at once; otherwise getLoc is called a
        // second time on the next check, so each call of this method may trigger two lookups.
        if (!TextUtils.isEmpty(Utility.getLoc(act, mService, app)) && TextUtils.isEmpty(ConstantUtils.city)) {
            return LOC_STATUS_OK_WITHOUT_CITY;
        }
        if (TextUtils.isEmpty(Utility.getLoc(act, mService, app))) {
            // Network is tested before permission, so a device with neither reports -2, not -1;
            // when both checks pass the cause is not known and -3 is returned.
            if (!hasNetworkConnect(act)) {
                return LOC_STATUS_FAIL_NETWORK;
            }
            if (!hasLocPermission(act)) {
                return LOC_STATUS_FAIL_AUTH;
            }
            return LOC_STATUS_FAIL_UNKNOW;
        }
        // Reached only when a location was read and ConstantUtils.city is non-empty.
        return LOC_STATUS_OK_TOTAL;
    }

    /**
     * 当没有网络,或者没有定位权限的时候，跳转到对应的系统设置页面
     *
     * @param act 当前页面
     */
    public static void goToSettingWhenLocFail(Activity act) {
        // With no active network, the airplane-mode settings screen is opened.
        if (!hasNetworkConnect(act)) {
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            act.startActivity(intent);
        } else if (!hasLocPermission(act)) {
            // The "package:" URI points the app-details screen at this app's own entry, where the
            // user can grant location access.
            Uri packageURI = Uri.parse("package:" + act.getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            act.startActivity(intent);
        } else {
            // With network and permission both present, the result depends on
            // SystemFunctionUtils.isOPen: when it reports false, openGPS is called; otherwise a
            // short toast is shown.
            if (!SystemFunctionUtils.isOPen(act.getApplicationContext())) {
                SystemFunctionUtils.openGPS(act.getApplicationContext());
            } else {
                ToastUtils.showToast(act, "\u65e0\u6cd5\u83b7\u53d6\u4f4d\u7f6e\u4fe1\u606f\uff0c\u5f85\u4f1a\u6765\u8bd5\u8bd5\u5427", false, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 判断是否有网络
     *
     * @param act 当前页面
     * @return 是否有网络连接
     */
    public static boolean hasNetworkConnect(Activity act) {
        ConnectivityManager c = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service or a null active network both give false, so the device counts as
        // offline.
        return c != null
                && c.getActiveNetworkInfo() != null
                && c.getActiveNetworkInfo().isAvailable();
    }

    /**
     * 判断是否有定位权限
     *
     * @param act 当前页面
     * @return 是否有权限
     */
    public static boolean hasLocPermission(Activity act) {
        // Below API 23 this always returns true; from 23 on, either fine or coarse location being
        // granted is enough.
        return Build.VERSION.SDK_INT < 23
                || (ContextCompat.checkSelfPermission(act, permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(act, permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }
}
