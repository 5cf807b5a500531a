package com.daldetec.loan;

import android.content.Context;
import android.text.TextUtils;

import com.daldetec.loan.ESB.EsbRouter;
import com.daldetec.loan.common.LoadingManager;
import com.daldetec.loan.ui.LoginActivity;
import com.daldetec.loan.utils.ComponentInitializer;
import com.daldetec.loan.v3.service.FetchLoanStatusService;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisManager;
import com.fenvaza.mill.utils.SharedPreferencesUtils;

/**
 * SDK set-up and lifecycle, called by PPDLoanAgent and EntranceProxyService.
 */
public class LoanInitializer {

    private static LoanInitializer instance;

    private LoanInitializer() {
    }

    public static synchronized LoanInitializer getInstance() {
        if (instance == null) {
            instance = new LoanInitializer();
        }
        return instance;
    }

    /**
     * Host cold start: keeps the application context and points the SDK at the server address the
     * app has saved, if any (e.g. "http://127.0.0.1:8080/" gives base "http://127.0.0.1:8080").
     */
    public void onLaunchCreate(Context context) {
        DataCollectionManager.init(context);
        String host = SharedPreferencesUtils.getIpConfig(context);
        if (!TextUtils.isEmpty(host)) {
            while (host.endsWith("/")) {
                host = host.substring(0, host.length() - 1);
            }
            EsbRouter.setBaseUrl(host);
        }
    }

    /**
     * Host hot start: the saved server address may have changed since the cold start.
     */
    public void onLaunchResume(Context context) {
        onLaunchCreate(context);
    }

    /**
     * App id, server public key (encrypts passwords) and client private key (signs requests).
     */
    public void setConfig(String appId, String serverKey, String clientKey) {
        Config.userId = appId;
        Config.userChannel = serverKey;
        Config.userToken = clientKey;
    }

    public void initAnalysis(Context context) {
        AnalysisManager.track(AnalysisEvent.create("app_launch",
                AnalysisEvent.Params.create(new String[]{context.getPackageName()}),
                "宿主App冷启动").result("0").build());
    }

    /**
     * The loan pages went to the background: no loading dialog may stay behind.
     */
    public void onLoanPause(Context context) {
        LoadingManager.getInstance().hide();
    }

    /**
     * Logs in the given account: sets the SDK up, remembers the e-mail and opens the SDK login
     * screen unless a session exists.
     */
    public void launchInit(Context context, String userEmail) {
        onLaunchCreate(context);
        routeEsb(context, userEmail);
        if (!EsbRouter.getInstance().isLoggedIn(context)) {
            LoginActivity.start(context);
        }
    }

    /**
     * Runs the component set-up again, e.g. after the host asked the SDK to set up image loading.
     */
    public void initWithCallbacks(Context context) {
        new ComponentInitializer().init(context);
        onLaunchCreate(context);
    }

    public void routeEsb(Context context, String email) {
        if (email != null) {
            EsbRouter.setUserEmail(context, email);
        }
    }

    public void initDataCollection(Context context) {
        DataCollectionManager.init(context);
    }

    /**
     * Ends the SDK user's session.
     */
    public void logout(Context context) {
        LoadingManager.getInstance().hide();
        EsbRouter.getInstance().clear(context);
    }

    /**
     * Fetches the status of the user's last loan; the result comes as the broadcast of
     * FetchLoanStatusService.
     */
    public static void fetchLoanStatus(Context context, long timeoutMills) {
        getInstance().onLaunchCreate(context);
        FetchLoanStatusService.start(context, timeoutMills);
    }
}
