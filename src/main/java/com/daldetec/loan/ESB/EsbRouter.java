package com.daldetec.loan.ESB;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The SDK user's session and identity, kept in SharedPreferences: tokens, openId and userId from
 * login, plus the identity, photo and e-mail the host passes in. Logged in means an access token is
 * stored. Also points ApiUrls at the server the SDK talks to.
 */
public class EsbRouter {

    private static final String PREFS = "daldetec_esb";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_EMAIL = "user_email";
    private static final String KEY_ID_NUMBER = "id_number";
    private static final String KEY_REAL_NAME = "id_real_name";
    private static final String KEY_PHOTO_POSITIVE = "photo_positive_url";
    private static final String KEY_PHOTO_HANDHELD = "photo_handheld_url";

    private static EsbRouter instance;

    private EsbRouter() {
    }

    public static synchronized EsbRouter getInstance() {
        if (instance == null) {
            instance = new EsbRouter();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getAccessToken(Context context) throws EsbRouterException {
        String token = prefs(context).getString(KEY_ACCESS_TOKEN, null);
        if (TextUtils.isEmpty(token)) {
            throw new EsbRouterException("no access token");
        }
        return token;
    }

    public String getRefreshToken(Context context) throws EsbRouterException {
        String token = prefs(context).getString(KEY_REFRESH_TOKEN, null);
        if (TextUtils.isEmpty(token)) {
            throw new EsbRouterException("no refresh token");
        }
        return token;
    }

    public String getOpenId(Context context) {
        return prefs(context).getString(KEY_OPEN_ID, null);
    }

    public boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(prefs(context).getString(KEY_ACCESS_TOKEN, null));
    }

    /**
     * Stores the session of a successful login.
     */
    public void saveLogin(Context context, String openId, String userId, String accessToken, String refreshToken) {
        prefs(context).edit()
                .putString(KEY_OPEN_ID, openId)
                .putString(KEY_USER_ID, userId)
                .putString(KEY_ACCESS_TOKEN, accessToken)
                .putString(KEY_REFRESH_TOKEN, refreshToken)
                .apply();
    }

    /**
     * Stores refreshed tokens; an empty refresh token keeps the current one.
     */
    public void updateTokens(Context context, String accessToken, String refreshToken) {
        SharedPreferences.Editor editor = prefs(context).edit().putString(KEY_ACCESS_TOKEN, accessToken);
        if (!TextUtils.isEmpty(refreshToken)) {
            editor.putString(KEY_REFRESH_TOKEN, refreshToken);
        }
        editor.apply();
    }

    /**
     * Forgets the user: session and everything the host passed in about them.
     */
    public void clear(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static void setUserId(Context context, String idNumber, String realName) {
        prefs(context).edit()
                .putString(KEY_ID_NUMBER, idNumber)
                .putString(KEY_REAL_NAME, realName)
                .apply();
    }

    public static void setUserPhoto(Context context, String positiveUrl, String handheldUrl) {
        prefs(context).edit()
                .putString(KEY_PHOTO_POSITIVE, positiveUrl)
                .putString(KEY_PHOTO_HANDHELD, handheldUrl)
                .apply();
    }

    public static void setUserEmail(Context context, String email) {
        prefs(context).edit().putString(KEY_EMAIL, email).apply();
    }

    /**
     * Sets the server base of every ApiUrls path (no trailing '/'). A changed base drops the
     * existing ApiUrls instance, whose URLs were built from the old one.
     */
    public static synchronized void setBaseUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.equals(ApiUrls.baseUrl)) {
            ApiUrls.baseUrl = url;
            ApiUrls.instance = null;
        }
    }
}
