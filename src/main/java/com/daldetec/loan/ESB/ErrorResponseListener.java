/*
 * Handles failed requests from ApiClient by reading the gateway code header of the error response.
 * Depending on the code it resends the same request, resyncs the client clock, refreshes the
 * session, logs out, or shows a numbered message and forwards the error. It keeps the original
 * url, params, listeners and timeout so the resend paths can call ApiClient.request again with
 * identical arguments. It also updates ApiClient's shared retryCount and timeOffset.
 */
package com.daldetec.loan.ESB;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.daldetec.loan.listenter.RequestErrorListener;
import com.daldetec.loan.listenter.ResultListener;
import com.daldetec.maf.utils.DateUtils;

import java.util.Map;

class ErrorResponseListener implements Response.ErrorListener {
    final ApiClient owner;
    final RequestErrorListener listener;
    final Context context;
    final ResultListener callback;
    final String url;
    /**
     * The same map the request was built from, so changes made by fillDefaultUserId and
     * encryptText carry into any resend.
     */
    final Map params;
    final long timeoutSeconds;

    ErrorResponseListener(ApiClient owner, RequestErrorListener listener, Context context, ResultListener callback, String url, Map params, long timeoutSeconds) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
        this.callback = callback;
        this.url = url;
        this.params = params;
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        RequestErrorListener ppdErrorListener = listener;
        // Hidden first so that the early returns below also leave no loading indicator showing.
        com.daldetec.loan.common.LoadingManager.getInstance().hide();


        // An Activity that is finishing gets neither a callback nor a message.
        if (context instanceof Activity) {
            boolean finishing = ((Activity) context).isFinishing();
            //如果在finishing 则直接返回
            if (finishing) {
                return;
            }
        }

        String msg = "网络通信异常，请稍后再试";
        // With no HTTP response at all, for example a timeout, handling falls through to the
        // generic message and the error listener.
        if (error.networkResponse == null) {

        } else {
            String code;
            if (error.networkResponse.headers == null) {
                // A response without headers ends handling here, with no message and no error
                // callback.
                return;
            } else {
                if (error.networkResponse.headers != null) {
                    // A missing header gives null; no branch matches, so the generic message is
                    // shown.
                    code = error.networkResponse.headers.get("X-PPD-CODE");

                    // Key and signature rejections resend through init, which reloads keys from
                    // Config, at most 5 times across all requests. Example: retryCount 4 leads to
                    // a resend with count 5, and the next such error falls through to the generic
                    // message and the error listener.
                    if ("SRV-BRQ-INVALIDSIGN".equals(code)
                            || "SRV-BRQ-NOSIGN".equals(code)
                            || "SRV-BRQ-NOKEY".equals(code)
                            || "SRV-BRQ-INVALIDKEY".equals(code)
                            || "SRV-BRQ-NOKEYVERSION".equals(code)
                            || "SRV-BRQ-INVALIDKEYVERSION".equals(code)
                            || "SRV-BRQ-OLDKEYVERSION".equals(code)) {
                        owner.onRetry();
                        if (owner.retryCount < 5) {
                            owner.retryCount++;
                            // init reloads the keys and reports result 0; the request is then resent.
                            owner.init(context, (result, content) -> owner.request(context, url, params, callback, listener, timeoutSeconds), this.listener);
                            return;
                        }
                    } else if ("GTW-BRQ-INVALIDTIMESTAMP".equals(code)) {
                        // This case does not resend. It corrects the offset so the next request
                        // carries an adjusted timestamp, and the caller gets message [011].
                        msg = "[011]网络繁忙，请稍后重试";
                        owner.onRetry();
                        //同步服务器时间
                        if (error.networkResponse.headers.containsKey("Date")) {
                            owner.setTimeOffset(DateUtils.parse(DateUtils.HTTP_DATE_PATTERN, error.networkResponse.headers.get("Date")));
                        } else if (error.networkResponse.headers.containsKey("X-PPD-TIMESTAMP")) {
                            try {
                                long timestamp = Long.valueOf(error.networkResponse.headers.get("X-PPD-TIMESTAMP"));
                                owner.setTimeOffset(timestamp);
                            } catch (Exception ignored) {

                            }
                        }
                    } else if ("GTW-BRQ-INVALIDTOKEN".equals(code) || "GTW-BRQ-NOHEADER".equals(code)) {
                        // On a successful refresh RetryTask resends the request; on failure
                        // LogoutTask runs. Either way the caller's error listener is not told of
                        // this error.
                        owner.refreshSession(context, new RetryTask(this));
                        return;
                    } else if ("GTW-BRQ-INVALIDTIMESTAMPSIGN".equals(code)) {
                        // This code and the next three only pick a numbered message; the error
                        // still reaches the listener.
                        msg = "[013]网络繁忙，请稍后重试";
                    } else if ("GTW-UNKNOW".equals(code)) {
                        msg = "[021]网络繁忙，请稍后重试";
                    } else if ("GTW-BRQ-DISTRUST".equals(code)) {
                        msg = "[031]网络繁忙，请稍后重试";
                    } else if ("GTW-BRQ-NOIP".equals(code)) {
                        msg = "[032]网络繁忙，请稍后重试";
                    } else if ("GTW-SRV-TOKENSERVICEERROR".equals(code)) {
                        // Logs out and then keeps going, so the error listener and the generic
                        // message below still run.
                        owner.logout(context);
                    }
                }
            }
        }

        if (ppdErrorListener != null) {
            ppdErrorListener.error(error);
        }
        // Only the url is logged, not the parameters.
        owner.messageHelper.log("url-error", url);
        owner.messageHelper.showMessage(msg);
        com.daldetec.loan.common.LoadingManager.getInstance().hide();
    }
}
