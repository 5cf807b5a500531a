package com.fenvaza.mill.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.daldetec.loan.v3.service.EntranceProxyService;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.core.SystemParams;
import com.fenvaza.mill.http.response.model.InitResponse;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.service.GaodeLocationService;
import com.fenvaza.mill.ui.Certification_1_Activity;
import com.fenvaza.mill.ui.Certification_2_Activity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import io.rong.imkit.RongIM;

/**
 * 账户存取、格式化、跳转等公共方法
 */
public class Utility {

    /**
     * The app's version; also the version written into a saved Account at login.
     */
    private static final String APP_VERSION = "2.5.3";

    private static final String ACCOUNT_FILE = "account";
    private static final String KEY_ACCOUNT = "KEY_ACCOUNT";
    private static final String KEY_CLOSE_GUIDE = "KEY_CLOSE_GUIDE";
    private static final String KEY_APPLY_CORNER = "KEY_APPLY_CORNER";

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    // ================= 账户 =================

    /**
     * The saved account, read fresh on every call; null when logged out.
     */
    public static Account getAccount(Context context) {
        if (context == null) {
            return null;
        }
        String json = prefs(context).getString(KEY_ACCOUNT, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, Account.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveAccount(Context context, Account account) {
        if (account == null) {
            clearAccount(context);
            return;
        }
        prefs(context).edit().putString(KEY_ACCOUNT, JSON.toJSONString(account)).commit();
    }

    public static void clearAccount(Context context) {
        prefs(context).edit().remove(KEY_ACCOUNT).commit();
    }

    /**
     * True when the stored account was saved by another app version and must be dropped.
     */
    public static boolean UpdateAccount(String version) {
        return !APP_VERSION.equals(version == null ? "" : version.trim());
    }

    /**
     * Tests one bit of the identification flags; null flags have no bit set.
     */
    public static boolean isIdentification(Integer identification, int flag) {
        return identification != null && (identification & flag) == flag;
    }

    /**
     * 是否已实名认证
     */
    public static boolean isMyAuthen(Context context) {
        Account account = getAccount(context);
        return account != null && isIdentification(account.getIdentification(), SystemParams.AUTHEN_REAL_NAME);
    }

    /**
     * 是否已芝麻授权（zhima_status 为 "1"）
     */
    public static boolean isZhimaAuthen(Context context) {
        Account account = getAccount(context);
        return account != null && "1".equals(account.getZhima_status());
    }

    /**
     * 大陆手机号：1 开头的 11 位数字
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    // ================= 格式化 =================

    public static String decimalFormat(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    public static String dateFormat(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(date);
    }

    public static String dateSimpleFormat(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * Whole calendar days from smdate to bdate, negative when bdate is earlier.
     */
    public static int daysBetween(Date smdate, Date bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long start = sdf.parse(sdf.format(smdate)).getTime();
        long end = sdf.parse(sdf.format(bdate)).getTime();
        // Rounded so a daylight-saving hour does not cut a day off.
        return (int) Math.round((end - start) / (1000d * 3600 * 24));
    }

    /**
     * 天数转为期限文字：30 的整数倍显示为月，否则显示天；null 显示空串
     */
    public static String dayToMonth(Integer days) {
        if (days == null) {
            return "";
        }
        if (days > 0 && days % 30 == 0) {
            return days / 30 + "个月";
        }
        return days + "天";
    }

    /**
     * 银行卡号后四位
     */
    public static String getEndFourLength(String cardNo) {
        if (cardNo == null) {
            return "";
        }
        cardNo = cardNo.trim();
        return cardNo.length() <= 4 ? cardNo : cardNo.substring(cardNo.length() - 4);
    }

    public static String toMD5(String text) {
        return getMD5(text);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ================= 跳转 =================

    /**
     * 唤起内嵌借款SDK：实名用户先传入身份信息，再以手机号登入SDK
     */
    public static void awakePPD(Context context) {
        Account account = getAccount(context);
        if (account != null && isIdentification(account.getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
            EntranceProxyService.startWithUserId(context, account.getIdCard(), account.getRealname());
        }
        EntranceProxyService.startLogin(context, account != null ? account.getMobile() : "");
    }

    /**
     * 绑定银行卡：已实名直接进入绑卡页，否则先实名认证
     */
    public static void goToBindBank(Activity activity) {
        Class<?> target = isMyAuthen(activity) ? Certification_2_Activity.class : Certification_1_Activity.class;
        activity.startActivity(new Intent(activity, target));
    }

    /**
     * 打开与某人的单聊
     */
    public static void putChat(Context context, String targetId, String headPic, String title, String extra) {
        RongIM.getInstance().startPrivateChat(context, targetId, title);
    }

    // ================= 定位 =================

    /**
     * The last fix held in ConstantUtils as "longitude,latitude"; empty before any fix.
     */
    public static String getLoc() {
        if (ConstantUtils.LATITUDE == 0.0 && ConstantUtils.LONTITUDE == 0.0) {
            return "";
        }
        return ConstantUtils.LONTITUDE + "," + ConstantUtils.LATITUDE;
    }

    /**
     * Same as getLoc(); with no fix yet the location service is started so one arrives later.
     */
    public static String getLoc(Activity activity, NetworkHelper<ResponseBean> networkHelper, ApplicationController ac) {
        String loc = getLoc();
        if (TextUtils.isEmpty(loc) && GaodeLocationService.mLocationClient == null && activity != null) {
            activity.startService(new Intent(activity, GaodeLocationService.class));
        }
        return loc;
    }

    // ================= 标记与更新 =================

    public static boolean isCloseGuid(Context context) {
        return prefs(context).getBoolean(KEY_CLOSE_GUIDE, false);
    }

    public static void saveCloseGuid(Context context) {
        prefs(context).edit().putBoolean(KEY_CLOSE_GUIDE, true).commit();
    }

    public static void saveApplyCorner(Context context, boolean value) {
        prefs(context).edit().putBoolean(KEY_APPLY_CORNER, value).commit();
    }

    /**
     * Compares this version with the server's. A version below the minimum gets a prompt that
     * cannot be closed; a newer one sets the need-update flag and is offered unless it was put off
     * ("以后再说"). manual is true for the user's own check, which also reports "up to date".
     */
    public static void updateVer(InitResponse init, final ApplicationController ac, final Activity activity, boolean manual) {
        if (init == null || activity == null || activity.isFinishing()) {
            return;
        }
        boolean beta = APP_VERSION.contains("beta");
        String latest = beta ? init.a_latest_ver_beta : init.a_latest_ver;
        String min = beta ? init.a_min_ver_beta : init.a_min_ver;
        final String url = beta ? init.a_download_beta : init.a_download;

        final boolean force = compareVersion(APP_VERSION, min) < 0;
        boolean newer = force || compareVersion(APP_VERSION, latest) < 0;
        ac.setNeedUpdate(newer);
        if (!newer) {
            if (manual) {
                ToastUtils.showToast(activity, "当前版本是最新版", false, 0);
            }
            return;
        }
        if (!force && !manual && ac.isNextUpdate()) {
            return;
        }

        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText("发现新版本" + (TextUtils.isEmpty(latest) ? "" : "V" + latest))
                .setContentText(force ? "当前版本已停止使用，请更新后继续" : "是否立即更新？")
                .setConfirmText("立即更新")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        if (!TextUtils.isEmpty(url)) {
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (ActivityNotFoundException e) {
                                ToastUtils.showToast(activity, "未找到可打开下载地址的应用", false, 0);
                            }
                        }
                        // A forced update keeps the prompt up.
                        if (!force) {
                            dialog.dismiss();
                        }
                    }
                });
        if (!force) {
            dialog.showCancelButton(true)
                    .setCancelText("以后再说")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            ac.setNextUpdate(true);
                            dialog.dismiss();
                        }
                    });
        }
        dialog.show();
        if (force) {
            dialog.setCancelable(false);
        }
    }

    /**
     * Compares dotted versions part by part ("2.10.0" > "3.0" is false); a "_beta" suffix is
     * ignored and an empty version counts as lower than any other.
     */
    private static int compareVersion(String a, String b) {
        if (TextUtils.isEmpty(b)) {
            return TextUtils.isEmpty(a) ? 0 : 1;
        }
        if (TextUtils.isEmpty(a)) {
            return -1;
        }
        String[] pa = a.replace("_beta", "").trim().split("\\.");
        String[] pb = b.replace("_beta", "").trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parseInt(pa[i]) : 0;
            int y = i < pb.length ? parseInt(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(ACCOUNT_FILE, Context.MODE_PRIVATE);
    }
}
