/*
 * Keeps small flags, counters, timestamps and cached JSON strings in Android SharedPreferences
 * through static save and get pairs that share no in-memory state. Most values sit alone in a
 * preference file whose name equals its key. Keys ending in an underscore get a user id or package
 * name appended to both the file name and the key. The address-book flags share one file keyed by
 * user id, and the two guide flags share RECORD_CONFIG. Writes go through Editor.commit, which
 * writes synchronously, and most save methods return its success flag. Three check methods compare
 * a stored timestamp with local midnight, so a caller that calls check first and the matching save
 * after acting runs the action once per calendar day.
 */
package com.fenvaza.mill.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds only static constants and accessors; each accessor opens its preference file afresh
 * through the Context passed in, so any Context of the app reaches the same stored data.
 */
public class SharedPreferencesUtils {

    /**
     * Name of the single preference file that holds both apply-guide flags under separate keys,
     * unlike most keys here, which get a file of their own.
     */
    private final static String RECORD_CONFIG = "record_config";

    /**
     * Used as both the file name and the boolean key by saveHasMakePhoneCall and hasMakePhoneCall.
     */
    private static final String KEY_HAS_MAKE_PHONE_CALL = "HAS_MAKE_PHONE_CALL";

    //		============= key值 ====================
    public final static String FILE_NAME = "address_book";
    public final static String FILE_NAME2 = "save_message";
    /**
     * Unlike most prefixes here it has no trailing underscore, so the appended user id follows it
     * directly.
     */
    private static final String ADD_REPAYMENT = "ADD_REPAYMENT";

    private static final String KEY_APPLY_DETAIL_GUIDE = "key_apply_detail_guide";
    private static final String KEY_APPLY_LIST_GUIDE = "key_apply_list_guide";
    private static final String KEY_HAS_SHOW_DISCOVER_GUIDE_C = "KEY_HAS_SHOW_DISCOVER_GUIDE_C";

    /**
     * The stored value is epoch milliseconds from System.currentTimeMillis and is absent until the
     * first save, which the reader detects through a default of -1.
     */
    private static final String KEY_INDEX_DAILY_OPERATION_TIME_C = "KEY_INDEX_DAILY_OPERATION_TIME_C_";// 用户首页每日推荐数据请求时间
    private static final String KEY_DAILY_ACTIVITY_TIME_C = "KEY_DAILY_ACTIVITY_TIME_C_";// 每日活动弹框展示时间

    /**
     * With the Context's package name p appended, the file and the key are both MyBorrowMoney_p.
     */
    private static final String KEY_MyBorrowMoney = "MyBorrowMoney_";
    private static final String KEY_Find = "Find";
    private static final String KEY_PHONE_SHOW = "Phone_show";
    private static final String KEY_Collect = "Collect";
    /**
     * A user id is appended, so user 42 reads file and key HAS_NEW_MY_APPLY_42; a null id
     * concatenates as the text null.
     */
    private static final String KEY_HAS_NEW_MY_APPLY = "HAS_NEW_MY_APPLY_";
    private static final String KEY_HAS_SHOW_SQUARE_INTRO = "HAS_SHOW_SQUARE_INTRO";

    private static final String KEY_SIGN_DAILY_RED = "KEY_SIGN_DAILY_RED";// 签到红点时间
    private static final String KEY_SQUARE_LIST_BANNERS_JSON_C = "KEY_SQUARE_LIST_BANNERS_JSON_C";// 与我的申请_列表banner
    private static final String KEY_INDEX_SUCC_RECORDS_JSON = "KEY_INDEX_SUCC_RECORDS_JSON";// 首页顶部的滚动放款记录
    private static final String KEY_SQUARE_MAP_LOC_JSON_C = "KEY_SQUARE_MAP_LOC_JSON_C";


    /**
     * Holds an int counter that reads as 0 while absent.
     */
    private static final String KEY_NEED_EVALUTE_CONDITION_AMOUNT = "KEY_NEED_EVALUTE_CONDITION_AMOUNT";// 需要评估条件次数

    private static final String KEY_LOAN_AMOUNT_FILTER_JSON_C = "KEY_LOAN_AMOUNT_FILTER_JSON_C";// j金额筛选配置完成状态

    private static final String KEY_DAILY_ACTIVITY_JSON_C = "KEY_DAILY_ACTIVITY_JSON_C";// 每日活动json串（用户缓存和频率判断）


    private static final String KEY_HAS_BIND_DEVICE_TOKEN_BEFORE_LOGIN_C = "KEY_HAS_BIND_DEVICE_TOKEN_BEFORE_LOGIN_C";// 登录前完成设备token绑定

    /**
     * The suffix appended here is a package name passed in by the caller, not one read from the
     * Context.
     */
    private static final String KEY_TABBAR_LAYOUT_JSON_C = "KEY_TABBAR_LAYOUT_JSON_C_";// 底部导航布局信息缓存（json串）

    private static final String KEY_SELECTED_CITY = "KEY_SELECTED_CITY_";// 选中的城市信息

    // 修改接口请求IP配置
    private static final String KEY_IP_CONFIG = "KEY_IP_CONFIG";

    /**
     * A user id is appended after the underscore, giving each user a separate file and key for the
     * name string.
     */
    private static final String KEY_IOU_NOT_IDEN_NAME = "IOU_NOT_IDEN_NAME_";
    private static final String KEY_IOU_NOT_IDEN_ID_CARD = "IOU_NOT_IDEN_ID_CARD_";

    /**
     * A user id is appended after the trailing underscore, so each user keeps a separate stored
     * city string.
     */
    private static final String KEY_MANAGER_ADDRESS_FILTER_FIRST_CITTY = "MANAGER_ADDRESS_FILTER_FIRST_CITTY_";//信贷经理城市选择
    private static final String KEY_MANAGER_ADDRESS_FILTER_ADDRESS = "MANAGER_ADDRESS_FILTER_ADDRESS_";//信贷经理地址选择

    // ============= end ====================

    public static void saveIsPutAddressBook(Context mCotext, String userId, boolean isPut) {
        // The flag lives in the shared address_book file under the raw user id as its key, so all
        // users' flags sit side by side in that one file and a later call for the same id
        // overwrites the earlier one.
        SharedPreferences sharedPreferences = mCotext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(userId, isPut);
        // commit writes synchronously before returning; its success flag is not passed on to the
        // caller here.
        editor.commit();
    }

    /**
     * Reads the flag saveIsPutAddressBook stored for this user id; an id that was never saved
     * gives false.
     */
    public static boolean getIsPut(Context mCotext, String userId) {
        SharedPreferences sharedPreferences = mCotext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(userId, false);
    }

    // ================用于不同的包名应用，创建各自相应的配置文件（KEY_MyBorrowMoney begin）==================

    public static boolean saveMyBorrowMoney(Context context) {
        // File name and key are built from the same prefix and the Context's package name, so
        // getMyBorrowMoney has to build them the same way to find the value.
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_MyBorrowMoney + context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_MyBorrowMoney + context.getApplicationInfo().packageName, true);
        // Returns commit's result: true when the write was stored, false when it failed.
        return editor.commit();
    }

    /**
     * Gives false until saveMyBorrowMoney has run once under this package name; none of the
     * methods here sets it back to false.
     */
    public static boolean getMyBorrowMoney(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_MyBorrowMoney + context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_MyBorrowMoney + context.getApplicationInfo().packageName, false);
    }
    //   =============(KEY_MyBorrowMoney end)===================

    public static boolean saveFind(Context context) {
        // Only ever writes true, so the flag moves one way, from false to true.
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_Find, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_Find, true);
        return editor.commit();
    }

    /**
     * Gives false until saveFind has run.
     */
    public static boolean getFind(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_Find, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_Find, false);
    }

    /**
     * Same one-way true pattern as saveFind, in its own Phone_show file.
     */
    public static boolean savePhoneShow(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_PHONE_SHOW, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_PHONE_SHOW, true);
        return editor.commit();
    }

    public static boolean getPhoneShow(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_PHONE_SHOW, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_PHONE_SHOW, false);
    }

    /**
     * Same one-way true pattern as saveFind, in its own Collect file.
     */
    public static boolean saveCollect(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_Collect, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_Collect, true);
        return editor.commit();
    }

    public static boolean getCollect(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_Collect, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_Collect, false);
    }
    // ================= 用于不同用户以用户标识创建各自配置文件 begin ==================

    public static boolean saveHasNewMyApply(Context context, String userId, boolean hasNewMyApply) {
        // The caller supplies the value, so unlike the one-way flags this one can be set back to
        // false for the same user.
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_HAS_NEW_MY_APPLY + userId, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_HAS_NEW_MY_APPLY + userId, hasNewMyApply);
        return editor.commit();
    }

    /**
     * Defaults to false for a user id that has never been saved.
     */
    public static boolean hasNewMyApply(Context context, String userId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_HAS_NEW_MY_APPLY + userId, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_HAS_NEW_MY_APPLY + userId, false);
    }

    // =========== (用于不同用户以用户标识创建各自配置文件 end) ===============

    public static boolean saveHasShowSquareIntro(Context context) {
        // Writes true only; hasShowSquareIntro then returns true from the next call on.
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_HAS_SHOW_SQUARE_INTRO, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_HAS_SHOW_SQUARE_INTRO, true);
        return editor.commit();
    }

    public static boolean hasShowSquareIntro(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_HAS_SHOW_SQUARE_INTRO, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_HAS_SHOW_SQUARE_INTRO, false);
    }

    /**
     * Writes true only, into a file and key shared by every user of the app.
     */
    public static boolean saveHasMakePhoneCall(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_HAS_MAKE_PHONE_CALL, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_HAS_MAKE_PHONE_CALL, true);
        return editor.commit();
    }

    public static boolean hasMakePhoneCall(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_HAS_MAKE_PHONE_CALL, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_HAS_MAKE_PHONE_CALL, false);
    }

    // 用户实名传过来的姓名

    public static boolean saveIouNotIdenName(Context context, String userId, String name) {
        // Android treats putString with a null value as removing the key, after which
        // getIouNotIdenName returns the empty string again.
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_IOU_NOT_IDEN_NAME + userId, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString(KEY_IOU_NOT_IDEN_NAME + userId, name);
        return editor.commit();
    }

    public static String getIouNotIdenName(Context context, String userId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_IOU_NOT_IDEN_NAME + userId, Context.MODE_PRIVATE);
        // Returns an empty string both when nothing was saved and when an empty string was saved,
        // so the two cases look the same to a caller.
        return sharedPreferences.getString(KEY_IOU_NOT_IDEN_NAME + userId, "");
    }

    public static boolean saveIouNotIdenIdCard(Context context, String userId, String idCard) {
        // Same per-user string scheme as saveIouNotIdenName, with its own file and key prefix.
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_IOU_NOT_IDEN_ID_CARD + userId, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString(KEY_IOU_NOT_IDEN_ID_CARD + userId, idCard);
        return editor.commit();
    }

    public static String getIouNotIdenIdCard(Context context, String userId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_IOU_NOT_IDEN_ID_CARD + userId, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_IOU_NOT_IDEN_ID_CARD + userId, "");
    }

    /**
     * A later call for the same user replaces the earlier city string rather than adding to it.
     */
    public static boolean saveManagerAddressFilterFirstCity(Context context, String userId, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_MANAGER_ADDRESS_FILTER_FIRST_CITTY + userId, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString(KEY_MANAGER_ADDRESS_FILTER_FIRST_CITTY + userId, name);
        return editor.commit();
    }

    public static String getManagerAddressFilterFirstCity(Context context, String userId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_MANAGER_ADDRESS_FILTER_FIRST_CITTY + userId, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_MANAGER_ADDRESS_FILTER_FIRST_CITTY + userId, "");
    }

    /**
     * Stores the string passed as idCard under this user's address key.
     */
    public static boolean saveManagerAddressFilterAddress(Context context, String userId, String idCard) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_MANAGER_ADDRESS_FILTER_ADDRESS + userId, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString(KEY_MANAGER_ADDRESS_FILTER_ADDRESS + userId, idCard);
        return editor.commit();
    }

    /**
     * Empty string when nothing has been saved for this user.
     */
    public static String getManagerAddressFilterAddress(Context context, String userId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_MANAGER_ADDRESS_FILTER_ADDRESS + userId, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_MANAGER_ADDRESS_FILTER_ADDRESS + userId, "");
    }


    // ================用于不同的包名应用，创建各自相应的配置文件（KEY_INDEX_DAILY_OPERATION_TIME_C_ begin）==================

    public static boolean checkCouldIndexDailyRequest(Context context) {
        // Starts true, so a missing timestamp allows the request.
        boolean result = true;

        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_INDEX_DAILY_OPERATION_TIME_C + context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
        // -1 marks that no request time has been saved for this package yet.
        long latestMills = sharedPreferences.getLong(KEY_INDEX_DAILY_OPERATION_TIME_C + context.getApplicationInfo().packageName, -1);

        if (latestMills != -1) {
            // Formatting today's date with a literal midnight time and parsing it back with the
            // Date(String) constructor yields the epoch milliseconds of 00:00 today in the
            // device's default time zone.
            String dateStr = new SimpleDateFormat("yyyy/MM/dd 00:00:00").format(new Date());
            long todayMills = new Date(dateStr).getTime();

            // Example: with today's midnight at T, a saved time of T plus 9.5 hours (09:30 today)
            // gives false, while T minus 1 hour (23:00 yesterday) keeps true, so the first request
            // of each new local day is allowed.
            if (latestMills >= todayMills) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Call after the daily request so that checkCouldIndexDailyRequest returns false for the rest
     * of the local day; it stores the current time, not midnight.
     */
    public static boolean saveIndexDailyRequestTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_INDEX_DAILY_OPERATION_TIME_C + context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putLong(KEY_INDEX_DAILY_OPERATION_TIME_C + context.getApplicationInfo().packageName, System.currentTimeMillis());
        return editor.commit();
    }

    //   =============(KEY_INDEX_DAILY_OPERATION_TIME_C end)===================


    // ================用于不同的包名应用，创建各自相应的配置文件（KEY_DAILY_ACTIVITY_TIME_C_ begin）==================

    public static boolean checkCouldShowDailyActivity(Context context) {
        // Starts true so a daily activity that has never been recorded for this package may be
        // shown.
        boolean result = true;

        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_DAILY_ACTIVITY_TIME_C + context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
        long latestMills = sharedPreferences.getLong(KEY_DAILY_ACTIVITY_TIME_C + context.getApplicationInfo().packageName, -1);

        if (latestMills != -1) {
            // Same midnight computation as checkCouldIndexDailyRequest, applied to the
            // daily-activity timestamp file.
            String dateStr = new SimpleDateFormat("yyyy/MM/dd 00:00:00").format(new Date());
            long todayMills = new Date(dateStr).getTime();

            // A show recorded at or after today's midnight blocks further shows until the local
            // date changes.
            if (latestMills >= todayMills) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Pairs with checkCouldShowDailyActivity; each call moves the stored time forward to now.
     */
    public static boolean saveShowDailyActivityTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_DAILY_ACTIVITY_TIME_C + context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putLong(KEY_DAILY_ACTIVITY_TIME_C + context.getApplicationInfo().packageName, System.currentTimeMillis());
        return editor.commit();
    }
//   =============(KEY_DAILY_ACTIVITY_TIME_C end)===================


    public static boolean checkSignRedShow(Context context) {
        // Returns true, meaning the red dot should appear, until saveSignLatestScanMills has
        // stored a time on or after today's midnight.
        boolean result = true;

        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_SIGN_DAILY_RED, Context.MODE_PRIVATE);
        long latestScanMills = sharedPreferences.getLong(KEY_SIGN_DAILY_RED, -1);

        // -1 means no scan time has been saved yet, which leaves the result true.
        if (latestScanMills != -1) {
            String dateStr = new SimpleDateFormat("yyyy/MM/dd 00:00:00").format(new Date());
            long todayMills = new Date(dateStr).getTime();

            if (latestScanMills >= todayMills) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Unlike the two package-suffixed timestamps above, this file and key are the same for every
     * package and user.
     */
    public static boolean saveSignLatestScanMills(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_SIGN_DAILY_RED, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putLong(KEY_SIGN_DAILY_RED, System.currentTimeMillis());
        return editor.commit();
    }

    // 用户缓存与我的_列表banner数据
    public static boolean saveSquareListBannerJsonString(Context context, String jsonString) {
        // Caches the JSON string as given, without parsing it; any earlier cache is replaced.
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_SQUARE_LIST_BANNERS_JSON_C, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString(KEY_SQUARE_LIST_BANNERS_JSON_C, jsonString);
        return editor.commit();
    }

    public static String getSquareListBannerJsonString(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_SQUARE_LIST_BANNERS_JSON_C, Context.MODE_PRIVATE);
        // Empty string when no cache exists, which a caller can treat as a cache miss.
        return sharedPreferences.getString(KEY_SQUARE_LIST_BANNERS_JSON_C, "");
    }

    // 用户缓存首页顶部滚动放款记录
    public static boolean saveIndexSuccJsonString(Context context, String jsonString) {
        // Same replace-on-save caching as the banner JSON, in its own file.
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_INDEX_SUCC_RECORDS_JSON, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString(KEY_INDEX_SUCC_RECORDS_JSON, jsonString);
        return editor.commit();
    }

    public static String getIndexSuccJsonString(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_INDEX_SUCC_RECORDS_JSON, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_INDEX_SUCC_RECORDS_JSON, "");
    }

    // 用户缓存广场地图定位数据
    public static boolean saveSquareMapLocJsonString(Context context, String jsonString) {
        // Same replace-on-save caching as the banner JSON, in its own file.
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_SQUARE_MAP_LOC_JSON_C, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString(KEY_SQUARE_MAP_LOC_JSON_C, jsonString);
        return editor.commit();
    }

    public static String getSquareMapLocJsonString(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_SQUARE_MAP_LOC_JSON_C, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_SQUARE_MAP_LOC_JSON_C, "");
    }

    // 需评估贷款条件完成一次，则次数自增
    public static boolean addNeedEvaluteConditionAmount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_NEED_EVALUTE_CONDITION_AMOUNT, Context.MODE_PRIVATE);

        // A missing counter reads as 0, so the first call stores 1 and the nth call stores n; at
        // Integer.MAX_VALUE the int addition wraps to Integer.MIN_VALUE.
        int curAmount = sharedPreferences.getInt(KEY_NEED_EVALUTE_CONDITION_AMOUNT, 0);

        Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_NEED_EVALUTE_CONDITION_AMOUNT, (curAmount + 1));
        return editor.commit();
    }

    /**
     * Gives 0 until addNeedEvaluteConditionAmount has run; none of the methods here resets the
     * counter.
     */
    public static int getNeedEvaluteConditionAmount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_NEED_EVALUTE_CONDITION_AMOUNT, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(KEY_NEED_EVALUTE_CONDITION_AMOUNT, 0);
    }

    // 用户第一次配置了金额筛选则直接缓存
    public static boolean addLoanAmountFilterJsonString(Context context, String jsonString) {
        // Overwrites any earlier filter string with the new one instead of appending to it.
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_LOAN_AMOUNT_FILTER_JSON_C, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString(KEY_LOAN_AMOUNT_FILTER_JSON_C, jsonString);
        return editor.commit();
    }

    // 获取用户金额筛选配置信息
    public static String getLoanAmountFilterJsonString(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_LOAN_AMOUNT_FILTER_JSON_C, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_LOAN_AMOUNT_FILTER_JSON_C, "");
    }

    // 每日活动数据缓存
    public static boolean saveDailyActivityJsonString(Context context, String jsonString) {
        // Replaces the previous daily-activity JSON; the matching timestamp is stored separately
        // by saveShowDailyActivityTime.
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_DAILY_ACTIVITY_JSON_C, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DAILY_ACTIVITY_JSON_C, jsonString);
        return editor.commit();
    }

    // 获取每日活动数据缓存
    public static String getDailyActivityJsonString(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_DAILY_ACTIVITY_JSON_C, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_DAILY_ACTIVITY_JSON_C, "");
    }

    // 登录前绑定device token的状态
    public static boolean saveHasBindDeviceTokenBeforeLogin(Context context) {
        // Writes true only; none of the methods here sets it back to false.
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_HAS_BIND_DEVICE_TOKEN_BEFORE_LOGIN_C, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_HAS_BIND_DEVICE_TOKEN_BEFORE_LOGIN_C, true);
        return editor.commit();
    }

    public static boolean getHasBindDeviceTokenBeforeLogin(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_HAS_BIND_DEVICE_TOKEN_BEFORE_LOGIN_C, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_HAS_BIND_DEVICE_TOKEN_BEFORE_LOGIN_C, false);
    }

    public static boolean saveTabbarLayoutJsonString(Context context, String packageName, String jsonString) {
        // The caller's packageName goes into both the file name and the key, so packageName p
        // gives KEY_TABBAR_LAYOUT_JSON_C_p and a different packageName reads a different cache.
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_TABBAR_LAYOUT_JSON_C + packageName, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString(KEY_TABBAR_LAYOUT_JSON_C + packageName, jsonString);
        return editor.commit();
    }

    public static String getTabbarLayoutJsonString(Context context, String packageName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_TABBAR_LAYOUT_JSON_C + packageName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_TABBAR_LAYOUT_JSON_C + packageName, "");
    }

    public static boolean saveSelectedCity(Context context, String packageName, String city) {
        // Same per-package scheme as the tab bar cache, storing the city string as given.
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_SELECTED_CITY + packageName, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString(KEY_SELECTED_CITY + packageName, city);
        return editor.commit();
    }

    public static String getSelectedCity(Context context, String packageName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_SELECTED_CITY + packageName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_SELECTED_CITY + packageName, "");
    }

    public static String getIpConfig(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_IP_CONFIG, Context.MODE_PRIVATE);
        // An empty string means no IP has been set.
        String ip = sharedPreferences.getString(KEY_IP_CONFIG, "");

        return ip;
    }

    /**
     * 设置URL IP地址
     */
    public static void setIpConfig(Context context, String ip) {
        // Overwrites the stored value; the result of commit is discarded.
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_IP_CONFIG, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString(KEY_IP_CONFIG, ip);
        editor.commit();
    }

    public static void setHasApplyDetailGuide(Context context) {
        // Both guide flags live in RECORD_CONFIG under different keys, so setting one leaves the
        // other unchanged.
        SharedPreferences sharedPreferences = context.getSharedPreferences(RECORD_CONFIG, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_APPLY_DETAIL_GUIDE, true);
        editor.commit();
    }

    /**
     * Gives false until setHasApplyDetailGuide has run.
     */
    public static boolean getHasApplyDetailGuide(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(RECORD_CONFIG, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_APPLY_DETAIL_GUIDE, false);
    }

    public static void setHasApplyListGuide(Context context) {
        // Writes true under the list-guide key in the same RECORD_CONFIG file as the detail guide.
        SharedPreferences sharedPreferences = context.getSharedPreferences(RECORD_CONFIG, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_APPLY_LIST_GUIDE, true);
        editor.commit();
    }

    /**
     * Gives false until setHasApplyListGuide has run.
     */
    public static boolean getHasApplyListGuide(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(RECORD_CONFIG, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_APPLY_LIST_GUIDE, false);
    }

    // 判断是否添加过还款信息
    public static boolean savemodule(Context context, String userId, boolean whetherAdd) {
        // The user id is appended with no separator, so user id 42 yields file and key
        // ADD_REPAYMENT42.
        SharedPreferences sharedPreferences = context.getSharedPreferences(ADD_REPAYMENT + userId, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(ADD_REPAYMENT + userId, whetherAdd);
        return editor.commit();
    }

    /**
     * Reads what savemodule stored for this user; gives false when nothing was stored.
     */
    public static boolean getmodule(Context context, String userId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ADD_REPAYMENT + userId, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(ADD_REPAYMENT + userId, false);
    }
}
