/*
 * Fetches the user's last loan status list on an IntentService worker thread and reports it as a
 * broadcast limited to this app. start puts a timeout in the intent; onHandleIntent checks login,
 * sends the request through ApiClient with a Volley RequestFuture, then blocks on that future for
 * the same timeout. Every path ends in one broadcast, whose code is 0 only when the server's
 * Result is 0 and Content is an array; otherwise code is 1, content is "[]" and msg says why.
 */
package com.daldetec.loan.v3.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.toolbox.RequestFuture;
import com.daldetec.loan.ESB.ApiClient;
import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.EsbRouter;
import com.daldetec.loan.log.LogUtils;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取最后一笔借款的借款状态并通过广播的形式分发出去<br>
 * 广播附带 code、content、msg 三个参数
 */
public class FetchLoanStatusService extends IntentService {

    private static final String EXTRA_FETCH_TIMEOUT = "extra_fetch_timeout";

    /**
     * Appended to the package name, so receivers listen for
     * "<package>.action.DALDETEC_LOAN_STATUS_FETCH_RESULT".
     */
    private static final String ACTION = ".action.DALDETEC_LOAN_STATUS_FETCH_RESULT";


    public static void start(Context context, long timeout) {
        Intent intent = new Intent(context, FetchLoanStatusService.class);
        intent.putExtra(EXTRA_FETCH_TIMEOUT, timeout);
        context.startService(intent);
    }

    public FetchLoanStatusService() {
        super("ppd-fetch-loan-status-service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // When not logged in no request is made and the broadcast carries code 1 and an empty
        // array.
        if (!EsbRouter.getInstance().isLoggedIn(this)) {
            sendResultBroadcast(1, "[]", "用户未登录");
        } else {
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            long timeout = getTimeout(intent);
            ApiClient.getInstance()
                    .request(this, getServerUrl(), createParams(), timeout, future, future);
            // These defaults cover every failure path; only the full-success branch sets code to
            // 0.
            int code = 1;
            String content = "[]";
            String msg = "获取失败";
            try {
                // Blocking is acceptable here because onHandleIntent runs on the worker thread,
                // not the main thread.
                JSONObject response = future.get(timeout, TimeUnit.MILLISECONDS);
                // A missing Result field counts as failure, through the default of 1.
                if (response != null && response.optInt("Result", 1) == 0) {
                    JSONArray array = response.optJSONArray("Content");
                    // A successful Result without a Content array still reports code 1, with the
                    // server's message.
                    if (array == null) {
                        code = 1;
                        msg = response.optString("ResultMessage", "获取失败");
                    } else {
                        code = 0;
                        content = array.toString();
                        msg = response.optString("ResultMessage", "获取成功");
                    }
                }
            } catch (InterruptedException e) {
                // An interrupted wait is reported with the same message as a real timeout.
                msg = "获取超时";
                logError(e);
            } catch (ExecutionException e) {
                // Request errors keep the default failure message.
                logError(e);
            } catch (TimeoutException e) {
                msg = "获取超时";
                logError(e);
            } catch (Exception e) {
                logError(e);
            }
            sendResultBroadcast(code, content, msg);
        }
    }

    private void sendResultBroadcast(int code, String content, String msg) {
        Intent intent = new Intent();
        String action = getPackageName() + ACTION;
        intent.setAction(action);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("code", code);
        // Empty content is replaced by "[]" so receivers can always parse a JSON array.
        intent.putExtra("content", TextUtils.isEmpty(content) ? "[]" : content);
        intent.putExtra("msg", msg);
        sendBroadcast(intent);
    }

    private void logError(Throwable e) {
        LogUtils.error(">>", "FetchLoanStatusService", e);
    }

    private long getTimeout(Intent intent) {
        // 30 seconds, used when the extra is absent or the intent is null.
        long defaultTimeout = 30000; // 保底超时时间
        if(intent != null) {
            return intent.getLongExtra(EXTRA_FETCH_TIMEOUT, defaultTimeout);
        }
        return defaultTimeout;
    }

    private String getServerUrl() {
        return ApiUrls.getInstance().getUserLastListingUrl;
    }

    private HashMap<String, String> createParams() {
        // The request is sent with no parameters.
        return new HashMap<>(0);
    }
}
