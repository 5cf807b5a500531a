/*
 * Serves as a command entry point: each static starter packs its arguments into Intent extras and
 * starts this service, and onStartCommand unpacks them. Grouped settings (auth keys, user id, user
 * photo) travel as nested Bundles and are applied in that order. A single action string under
 * config_group_action, with an optional config_value, is then routed to LoanInitializer, AppUtils
 * or similar helpers. The first start also runs component setup and LoanInitializer's
 * launch-create hook in onCreate, before any command is handled.
 */
package com.daldetec.loan.v3.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.daldetec.loan.ESB.EsbRouter;
import com.daldetec.loan.LoanInitializer;
import com.daldetec.loan.utils.AppUtils;
import com.daldetec.loan.utils.ComponentInitializer;

/**
 * 面向开发者的服务入口
 */
public class EntranceProxyService extends Service {

    /**
     * 启动最简单
     */
    public static void startService(Context c) {
        // Sends no extras, so onStartCommand gets a null bundle and dispatches nothing; only
        // onCreate's setup runs, and only if the service was not already running.
        Intent i = new Intent(c, EntranceProxyService.class);
        c.startService(i);
    }

    /**
     * config_auth 鉴权相关
     */
    public static void startWithAuthConfig(Context c, String appId, String serverKey, String clientKey) {
        // Capacity 3 matches the three keys; applyAuthConfig reads this nested bundle back under
        // config_group_auth.
        Bundle auth = new Bundle(3);
        auth.putString("config_auth_app_id", appId);
        auth.putString("config_auth_server_key", serverKey);
        auth.putString("config_auth_client_key", clientKey);
        Intent i = new Intent(c, EntranceProxyService.class);
        i.putExtra("config_group_auth", auth);
        c.startService(i);
    }

    /**
     * 用户信息
     */
    public static void startWithUserId(Context c, String idNumber, String realName) {
        // Read back by applyUserId and passed to EsbRouter.setUserId.
        Bundle userId = new Bundle(2);
        userId.putString("config_user_id_number", idNumber);
        userId.putString("config_user_id_real_name", realName);
        Intent i = new Intent(c, EntranceProxyService.class);
        i.putExtra("config_group_user_id", userId);
        c.startService(i);
    }

    /**
     * 传递用户身份证正面照及手持照地址
     */
    public static void startWithUserPhoto(Context c, String positiveUrl, String handsUrl) {
        // Read back by applyUserPhoto and passed to EsbRouter.setUserPhoto.
        Bundle b = new Bundle(2);
        b.putString("config_user_photo_positive_url", positiveUrl);
        b.putString("config_user_photo_handheld_url", handsUrl);
        Intent i = new Intent(c, EntranceProxyService.class);
        i.putExtra("config_group_user_photo", b);
        c.startService(i);
    }


    public static void startLoadImage(Context c) {
        Intent i = new Intent(c, EntranceProxyService.class);
        // All action starters share the config_group_action key, so one intent carries one action;
        // this one sets the init-load-image flag and then calls initWithCallbacks.
        i.putExtra("config_group_action", "config_action_init_load_image");
        c.startService(i);
    }

    public static void startEntityChannel(Context c, String channelId) {
        Intent i = new Intent(c, EntranceProxyService.class);
        i.putExtra("config_group_action", "config_action_entity_channel");
        // The channel id rides in the shared config_value extra, whose type depends on the action.
        i.putExtra("config_value", channelId);
        c.startService(i);
    }

    /**
     * 打开借款进度页
     */
    public static void startOpenLoanSchedulePage(Context c) {
        Intent i = new Intent(c, EntranceProxyService.class);
        // dispatchAction hands this action to LoanInitializer.onLaunchResume.
        i.putExtra("config_group_action", "config_action_open_loan_schedule_page");
        c.startService(i);
    }

    /**
     * 获取当前用户最后一次借款的状态
     */
    public static void startFetchLoanStatusList(Context c, long timeoutMills) {
        Intent i = new Intent(c, EntranceProxyService.class);
        i.putExtra("config_group_action", "config_action_fetch_loan_status_list");
        // Stored as a long because dispatchAction reads it with getLong; any other type, or a
        // missing value, would be read there as 0.
        i.putExtra("config_value", timeoutMills);
        c.startService(i);
    }

    /**
     * 登出
     */
    public static void startLogout(Context c) {
        Intent i = new Intent(c, EntranceProxyService.class);
        // dispatchAction maps this action to LoanInitializer.initDataCollection.
        i.putExtra("config_group_action", "config_action_logout");
        c.startService(i);
    }

    /**
     * 登入
     */
    public static void startLogin(Context c, String userEmail) {
        Intent i = new Intent(c, EntranceProxyService.class);
        i.putExtra("config_group_action", "config_action_login");
        // Read back as a String and passed to LoanInitializer.launchInit.
        i.putExtra("config_value", userEmail);
        c.startService(i);
    }

    public static void startUserEmail(Context c, String email) {
        Intent i = new Intent(c, EntranceProxyService.class);
        i.putExtra("config_group_action", "config_action_user_email");
        // Read back as a String and passed to LoanInitializer.routeEsb.
        i.putExtra("config_value", email);
        c.startService(i);
    }

    /**
     * 通知SDK 宿主App冷启动了
     */
    public static void startLaunchCreate(Context c) {
        Intent i = new Intent(c, EntranceProxyService.class);
        // Mapped to initAnalysis; the onLaunchCreate call in onCreate runs separately, once per
        // service creation.
        i.putExtra("config_group_action", "config_action_launch_create");
        c.startService(i);
    }

    /**
     * 通知SDK 宿主App热启动了
     */
    public static void startLaunchResume(Context c) {
        Intent i = new Intent(c, EntranceProxyService.class);
        // Mapped to LoanInitializer.onLoanPause.
        i.putExtra("config_group_action", "config_action_launch_resume");
        c.startService(i);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Components are set up before the launch-create hook, and both run before the first
        // onStartCommand of this service instance.
        initComponents();
        LoanInitializer.getInstance().onLaunchCreate(getApplicationContext());
    }

    private void initComponents() {
        ComponentInitializer componentInitializer = new ComponentInitializer();
        componentInitializer.init(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is used only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle = null;
        // A sticky service restarted by the system receives a null intent, in which case nothing
        // is dispatched.
        if (intent != null) {
            bundle = intent.getExtras();
        }
        dispatchConfig(bundle);
        // The inherited return value is START_STICKY for current targets, so after being killed
        // the service is recreated without its pending commands.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 分发服务初始化配置
     *
     * @param bundle 配置
     */
    private void dispatchConfig(Bundle bundle) {
        // Each group is checked on its own, so one intent may carry several groups plus an action;
        // they are applied as auth, user id, photo, then action.
        if (bundle != null) {
            applyAuthConfig(bundle);
            applyUserId(bundle);
            applyUserPhoto(bundle);

            dispatchAction(bundle);
        }
    }

    /**
     * 应用鉴权相关配置
     */
    private void applyAuthConfig(Bundle bundle) {
        Bundle b = bundle.getBundle("config_group_auth");
        if (b != null) {
            String appId = b.getString("config_auth_app_id");
            String serverKey = b.getString("config_auth_server_key");
            String clientKey = b.getString("config_auth_client_key");
            // A key missing from the group arrives as null and is passed on as is.
            LoanInitializer.getInstance().setConfig(appId, serverKey, clientKey);
        }
    }

    /**
     * 应用用户身份信息
     */
    private void applyUserId(Bundle bundle) {
        Bundle b = bundle.getBundle("config_group_user_id");
        if (b != null) {
            String idNumber = b.getString("config_user_id_number");
            String idRealName = b.getString("config_user_id_real_name");
            EsbRouter.setUserId(this, idNumber, idRealName);
        }
    }

    /**
     * 应用用户照片信息
     */
    private void applyUserPhoto(Bundle bundle) {
        Bundle b = bundle.getBundle("config_group_user_photo");
        if (b != null) {
            String postiiveUrl = b.getString("config_user_photo_positive_url");
            String handsUrl = b.getString("config_user_photo_handheld_url");
            EsbRouter.setUserPhoto(this, postiiveUrl, handsUrl);
        }
    }

    private void dispatchAction(Bundle bundle) {
        // An absent or unknown action is ignored.
        String action = bundle.getString("config_group_action");
        if(action != null) {
            switch (action) {
                case "config_action_launch_create":
                    LoanInitializer.getInstance().initAnalysis(getApplicationContext());
                    break;
                case "config_action_launch_resume":
                    LoanInitializer.getInstance().onLoanPause(getApplicationContext());
                    break;
                case "config_action_login":
                    String userEmail = bundle.getString("config_value");
                    LoanInitializer.getInstance().launchInit(getApplicationContext(), userEmail);
                    break;
                case "config_action_init_load_image":
                    AppUtils.setInitLoadImage(true);
                    LoanInitializer.getInstance().initWithCallbacks(getApplicationContext());
                    break;
                case "config_action_open_loan_schedule_page":
                    LoanInitializer.getInstance().onLaunchResume(getApplicationContext());
                    break;
                case "config_action_fetch_loan_status_list":
                    // For example startFetchLoanStatusList(c, 5000) arrives here as 5000; the same
                    // timeout then bounds both the request and the wait in fetchLoanStatus.
                    long timeout = bundle.getLong("config_value");
                    LoanInitializer.getInstance();
                    LoanInitializer.fetchLoanStatus(getApplicationContext(), timeout);
                    break;
                case "config_action_user_email":
                    String email = bundle.getString("config_value");
                    LoanInitializer.getInstance().routeEsb(getApplicationContext(), email);
                    break;
                case "config_action_entity_channel":
                    String channelId = bundle.getString("config_value");
                    // The channel id is handed to AppUtils with the application context; a missing
                    // value arrives as null.
                    AppUtils.setEntityChannel(getApplicationContext(), channelId);
                    break;
                case "config_action_logout":
                    LoanInitializer.getInstance().initDataCollection(getApplicationContext());
                    break;
                default:
                    break;
            }
        }
    }
}
