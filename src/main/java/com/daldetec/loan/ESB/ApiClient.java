/*
 * Sends signed JSON POST requests through one shared Volley queue and passes each outcome to
 * ResponseListener or ErrorResponseListener. Each send builds headers (app id, clock-corrected
 * timestamp, device id, app version, access token). It then signs a sorted key/value string of the
 * parameters, and separately the app id plus that timestamp, with signKey, and turns the parameter
 * map into the JSON body. signKey must be set, as init does from Config, or both signature headers
 * go out empty. The listener classes read and update this object's timeOffset, retryCount and
 * consecutiveFailures to resync the clock, resend after key errors, refresh the session or log
 * out.
 */
package com.daldetec.loan.ESB;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.daldetec.loan.Config;
import com.daldetec.loan.DataCollectionManager;
import com.daldetec.loan.R;
import com.daldetec.loan.listenter.RequestErrorListener;
import com.daldetec.loan.listenter.ResultListener;
import com.daldetec.loan.log.LogUtils;
import com.daldetec.loan.ui.LoginActivity;
import com.daldetec.maf.common.MafCommonManager;
import com.daldetec.maf.utils.CryptoUtils;
import com.daldetec.maf.utils.DateUtils;
import com.daldetec.maf.utils.DeviceUtils;
import com.daldetec.maf.utils.EncodeUtils;
import com.daldetec.maf.utils.NetworkUtils;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    // Volley请求单例类
    static ApiClient instance;
    // 加密密钥
    public String encryptKey;
    // 签名密钥
    public String signKey;

    // 消息
    MafCommonManager messageHelper = MafCommonManager.getInstance();
    // 服务器连接超时
    int timeoutSeconds = 120;
    // 请求的contentType
    String contentType = "application/json; charset=utf-8";
    // 请求时间戳
    private long requestTimestamp = 0;
    // 客户端时间和服务器时间差
    private long timeOffset = 0;

    /**
     * Resends already made after key or signature rejections. ErrorResponseListener stops
     * resending once this reaches 5, and ResponseListener resets it to 0 on a success. It is
     * shared by all requests rather than kept per request.
     */
    int retryCount = 0;

    /**
     * Counts session refreshes that led to a resend without a success in between. RetryTask
     * increments it, ResponseListener and logout reset it, and refreshSession logs out once it
     * exceeds 3.
     */
    AtomicInteger consecutiveFailures = new AtomicInteger(0);

    /**
     * Must already be assigned when the queue field below is initialised: field initialisers run
     * in textual order, and getRequestQueue uses appContext while the constructor is still
     * running.
     */
    private Context appContext = DataCollectionManager.getAppContext();
    // Volley请求队列，所有API公用一个
    private RequestQueue requestQueue = getRequestQueue();

    /**
     * Stores device clock minus server clock, in milliseconds; it stays 0 until a timestamp
     * rejection supplies a server time. Example: device time 1,000,000 and server time 990,000
     * give 10,000, so getServerTimestamp then returns device time minus 10,000.
     */
    void setTimeOffset(long serverTime) {
        timeOffset = System.currentTimeMillis() - serverTime;
    }

    /**
     * The expiry message and the helper reset happen only when isActive reports true. The refresh
     * counter is always cleared and LoginActivity is always started.
     */
    void logout(Context context) {
        if (messageHelper.isActive(context)) {
            messageHelper.showMessage("登录信息过期，请重新登录");
            messageHelper.reset();
        }

        consecutiveFailures.set(0);
        LoginActivity.start(context);
    }


    private ApiClient() {
    }

    /**
     * While encryptKey is empty, encryptText returns its input unchanged. init overwrites this
     * value with Config.userChannel.
     */
    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    /**
     * While signKey is empty, send leaves both signature headers as empty strings. init overwrites
     * this value with Config.userToken.
     */
    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    /**
     * 获取请求类
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }

        // Every caller gets this one object, so keys, clock offset and counters are shared across
        // the whole process.
        return instance;
    }


    /**
     * volley请求队列
     */
    public RequestQueue getRequestQueue() {

        // requestQueue is still null when the field initialiser calls this during construction, so
        // the queue is built exactly then. Later calls return that same queue. If
        // createSslSocketFactory returned null, that null is passed to SslHurlStack as is.
        if (requestQueue == null) {

            SSLSocketFactory factory = createSslSocketFactory();
            SslHurlStack hurlStack = new SslHurlStack(this, null, factory);
            requestQueue = Volley.newRequestQueue(appContext, hurlStack);
        }
        return requestQueue;
    }

    /**
     * Reads raw resource R.raw.a through KeyStoreHelper. Any exception is logged and null is
     * returned instead of being thrown, so building the queue still goes ahead.
     */
    private SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory factory = null;
        try {
            KeyStoreHelper keyStoreHelper = new KeyStoreHelper();
            InputStream in = appContext.getResources()
                    .openRawResource(R.raw.a);
            factory = keyStoreHelper.createSocketFactory(in);
        } catch (Exception e) {
            LogUtils.error("SSL", "createSSLSocketFactory error", e);
        }
        return factory;
    }


    /**
     * 拼接客户端标识信息
     */
    public String getUserAgent() {
        // Result shape: loan-sdk-<app version>  (<brand>;<model>;<device id>;<OS release>;<network
        // type>), with two spaces before the parenthesis.
        String sdkVersion = DeviceUtils.getAppVersion(DataCollectionManager.getAppContext());
        return String.format("loan-sdk-%s  (%s)", sdkVersion, Build.BRAND + ";" + Build.MODEL + ";" + DeviceUtils.getDeviceId(appContext) + ";" + Build.VERSION.RELEASE + ";" + NetworkUtils.getNetworkType());
    }

    /**
     * 信息加密
     *
     * @param input
     * @return 加密后的文本，未设置密钥或出错时返回原文
     */
    public String encryptText(String input) {
        try {
            // Encrypts the default-charset bytes of input with encryptKey and encodes the result
            // through EncodeUtils. On any exception input is returned as it was, so the output
            // alone does not show whether encryption happened.
            if (!TextUtils.isEmpty(encryptKey)) {
                input = EncodeUtils.encode(CryptoUtils.encrypt(input.getBytes(), encryptKey));
            }
        } catch (Exception ex) {
        }
        return input;
    }

    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-PPD-APPID", Config.userId);
        // The clock-corrected time is both stored and formatted here. send signs the app id
        // together with this exact header text, so the header and its signature must come from
        // this one value.
        headers.put("X-PPD-TIMESTAMP", DateUtils.format(DateUtils.TIMESTAMP_PATTERN, requestTimestamp = getServerTimestamp()));
        LogUtils.debug(">>" + DateUtils.format(DateUtils.TIMESTAMP_PATTERN, requestTimestamp));
        // Appending "" turns a null device id or version into the text "null" rather than a null
        // header value.
        headers.put("X-PPD-DEVICEID", DeviceUtils.getDeviceId(appContext) + "");
        headers.put("X-PPD-APPVERSION", DeviceUtils.getAppVersion(appContext) + "");
        // If reading the token throws, both token headers are left out and the request is still
        // sent.
        try {
            String accessToken = EsbRouter.getInstance().getAccessToken(appContext);
            headers.put("X-PPD-ACCESSTOKEN", accessToken);
            headers.put("X-PPD-TOKEN", accessToken);
        } catch (Exception ex) {
        }
        return headers;
    }

    /**
     * Lowercases every key and replaces any extrainfo or extroinfo value with a fixed type-name
     * literal, so nested content is never signed. Keys are sorted in natural String order, each
     * key is followed by its value, and accessToken is appended. Example: {UserId=5, Amount=100}
     * with token "" gives "amount100userid5". A null value appends "null". Keys that differ only
     * in case collapse into one entry, and HashMap iteration order decides which value survives.
     */
    private String buildSignString(Map<String, String> params, String accessToken) {
        StringBuilder sb = new StringBuilder();

        Map<String, String> tmpPramas = new HashMap<>();

        for (String key : params.keySet()) {
            if (key.equalsIgnoreCase("extroinfo") || key.equalsIgnoreCase("extrainfo")) {
                tmpPramas.put(key.toLowerCase(), "System.Collections.Generic.Dictionary`2[System.String,System.String]");
            } else {
                tmpPramas.put(key.toLowerCase(), params.get(key));
            }

        }

        Object[] keyArr = tmpPramas.keySet().toArray();
        Arrays.sort(keyArr);
        for (Object key : keyArr) {

            sb.append(key);
            sb.append(tmpPramas.get(key));
        }

        String codeBase = sb.append(accessToken).toString();
        return codeBase;
    }


    /**
     * The overloads without a timeout use timeoutSeconds (120 unless changed). Without an error
     * listener, a failure reaches the user only as an on-screen message.
     */
    public void request(Context context, String url, Map<String, String> params, ResultListener callback) {
        request(context, url, params, callback, null, timeoutSeconds);
    }

    public void request(Context context, String url, Map<String, String> params, ResultListener callback, RequestErrorListener listener) {
        request(context, url, params, callback, listener, timeoutSeconds);
    }

    /**
     * Nothing is sent at once. init reloads the keys from Config. On success PasswordRetryListener
     * encrypts any Password parameter and then sends. If the keys are missing, only the error
     * listener is told.
     */
    public void requestWithRetry(Context context, String url, Map<String, String> params, ResultListener callback, RequestErrorListener listener) {
        ResultListener ppdCallback = new PasswordRetryListener(this, params, context, url, callback, listener);
        init(context, ppdCallback, listener);
    }

    /**
     * ResponseListener turns a successful reply into a result code. ErrorResponseListener keeps
     * url, params, listeners and timeout so it can resend the identical request after key, clock
     * or token errors.
     */
    public void request(Context context, String url, Map<String, String> params, ResultListener callback, RequestErrorListener listener, long timeoutSeconds) {
        this.request(context, url, params, timeoutSeconds,
                new ResponseListener(this, context, url, callback),
                new ErrorResponseListener(this, listener, context, callback, url, params, timeoutSeconds));
    }

    /**
     * The counter is checked before any refresh: after more than 3 refresh-driven resends without
     * a success, the user is logged out instead. A refresh token that cannot be read becomes null,
     * which makes refreshToken run LogoutTask.
     */
    protected void refreshSession(Context context, Runnable retryTask) {
        onRetry();

        if (consecutiveFailures.get() > 3) {
            logout(context);
            return;
        }

        String refreshToken = null;
        try {
            refreshToken = EsbRouter.getInstance().getRefreshToken(context);
        } catch (EsbRouterException esbRouterException) {
        }

        refreshToken(context, refreshToken, EsbRouter.getInstance().getOpenId(context), retryTask, new LogoutTask(this, context));
    }

    public void refreshToken(@NonNull Context context, final String refreshToken, final String openId, @NonNull final Runnable successCallback, @NonNull final Runnable failCallback) {
        // Both values are needed for the refresh call. If either is empty, failCallback runs
        // synchronously and nothing is sent.
        if (TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(openId)) {
            failCallback.run();
            return;
        }

        Map<String, String> params = new HashMap<>(3);
        params.put("AppID", Config.userId);
        params.put("OpenID", openId);
        params.put("RefreshToken", refreshToken);

        // Uses a 10-second timeout and its own listeners, so a failed refresh goes to
        // RefreshTokenErrorListener rather than ErrorResponseListener.
        request(context,
                "https://ac.loanplatform.example/oauth2/refreshtoken", params, 10, new RefreshTokenListener(this, context, openId, successCallback, failCallback), new RefreshTokenErrorListener(this, failCallback));
    }


    /**
     * A null tag makes send derive one from the url and the listeners.
     */
    public void request(Context context, String url, Map<String, String> params, long timeoutSeconds, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        send(context, url, params, timeoutSeconds, listener, errorListener, null);
    }

    public void send(Context context, String url, Map<String, String> params, long timeoutSeconds, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Object tag) {
        // Without a network the request is never queued, but the error listener still receives a
        // VolleyError, so callers still see a failure.
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            messageHelper.showMessage("当前网络不可用，请检查网络！");
            if (errorListener != null) {
                errorListener.onErrorResponse(new VolleyError("当前网络不可用，请检查网络！"));
            }
            return;
        }

        // Headers come first because the timestamp signature below reads the timestamp header that
        // buildHeaders writes.
        Map<String, String> headers = buildHeaders();

        // Runs before signing, so the signature covers the rewritten UserId and not the empty one.
        fillDefaultUserId(params);

        String sign = "";
        String timestampSign = "";

        // Signed with an empty access token, so the token itself is not part of the parameter
        // signature.
        String codeBase = buildSignString(params, "");

        messageHelper.log("parmsAppend", "length=" + codeBase.length());

        try {
            if (!TextUtils.isEmpty(signKey)) {
                sign = CryptoUtils.sign(codeBase.getBytes(), signKey);
                // Example: userId "app1" and timestamp header text "T" sign the bytes of "app1T".
                // If an exception occurs, whichever signature was not yet assigned stays empty.
                timestampSign = CryptoUtils.sign((Config.userId + headers.get("X-PPD-TIMESTAMP")).getBytes(), signKey);
            }

        } catch (Exception e) {
            LogUtils.error("SIGN", "sign error", e);
        }
        headers.put("X-PPD-SIGN", sign);
        headers.put("X-PPD-TIMESTAMP-SIGN", timestampSign);

        // Built from the same map after signing: the signature covers extra-info fields only as
        // the fixed literal, while the body carries them as nested JSON.
        JSONObject jsonRequest = buildJsonBody(params);

        JsonObjectRequest postRequest = new ApiJsonRequest(this, url, jsonRequest, listener, errorListener, headers, timeoutSeconds);
        // A derived tag ties the request to its url, which cancelRequests matches through
        // TagRequestFilter.
        if (tag == null) {
            postRequest.setTag(com.daldetec.loan.utils.RequestTagUtils.createTag(url, listener, errorListener));
        } else {
            postRequest.setTag(tag);
        }

        // Sets the process-wide system property http.keepAlive to false on every send, before the
        // request is queued.
        System.setProperty("http.keepAlive", "false");

        requestQueue.add(postRequest);
    }

    /**
     * Only a UserId that is present but empty becomes "-1"; a missing key is not added. The
     * caller's map is changed in place, and ErrorResponseListener resends that same map.
     */
    private void fillDefaultUserId(Map<String, String> params) {
        if (params != null) {
            if (params.containsKey("UserId") && TextUtils.isEmpty(params.get("UserId"))) {
                params.put("UserId", "-1");
            }
        }
    }

    private JSONObject buildJsonBody(Map<String, String> params) {
        JSONObject jsonRequest = new JSONObject(params);

        parseEmbeddedJson(jsonRequest, "ExtraInfo");
        parseEmbeddedJson(jsonRequest, "ExtroInfo");

        return jsonRequest;
    }

    /**
     * If the value is not valid JSON object text, the exception is printed and the field stays a
     * plain string. Example: ExtraInfo holding the text {"a":1} becomes the nested object {"a":1}.
     */
    private void parseEmbeddedJson(JSONObject jsonRequest, String key) {
        if (jsonRequest.has(key)) {

            try {
                JSONObject json = new JSONObject(jsonRequest.getString(key));
                jsonRequest.remove(key);
                jsonRequest.put(key, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With timeOffset still 0, this is just the device clock.
     */
    private long getServerTimestamp() {
        LogUtils.debug(">>> " + System.currentTimeMillis() + "   " + timeOffset);
        return System.currentTimeMillis() - timeOffset;
    }

    final void onRetry() {

    }

    /**
     * Makes no network call. It copies both keys from Config; if both are non-empty, it reports
     * result 0 with body {"Result": 0} to callback synchronously. Otherwise it logs and reports a
     * VolleyError to listener. Both keys are overwritten even when the Config values are empty.
     */
    public void init(Context context, ResultListener callback, RequestErrorListener listener) {
        setSignKey(Config.userToken);
        setEncryptKey(Config.userChannel);

        if (TextUtils.isEmpty(encryptKey) || TextUtils.isEmpty(signKey)) {
            Log.e("DALDETEC", "公私钥为空，请在 PPDLoanAgent.initConfig() 中设置");

            if (listener != null) {
                listener.error(new VolleyError("请设置公私钥"));
            }
            return;
        } else {
            if (callback != null) {
                callback.divisionSystemProcess(0, "{\"Result\": 0}");
            }
        }

    }

    /**
     * A null url is ignored. Only requests whose tag TagRequestFilter matches against url are
     * cancelled.
     */
    public void cancelRequests(final String url) {
        if (requestQueue != null && url != null) {
            requestQueue.cancelAll(new TagRequestFilter(this, url));
        }
    }
}
