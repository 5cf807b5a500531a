package com.daldetec.loan.ESB;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Reply of a token refresh: {"Result":0,"Content":{"AccessToken":..,"RefreshToken":..}} stores the
 * new tokens and runs the success task; anything else, or a user that changed meanwhile, runs the
 * failure task.
 */
class RefreshTokenListener implements Response.Listener<JSONObject> {
    final ApiClient owner;
    final Context context;
    final String openId;
    final Runnable successCallback;
    final Runnable failCallback;

    RefreshTokenListener(ApiClient owner, Context context, String openId, Runnable successCallback, Runnable failCallback) {
        this.owner = owner;
        this.context = context;
        this.openId = openId;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public void onResponse(JSONObject response) {
        owner.messageHelper.log("refreshToken", String.valueOf(response == null ? null : response.opt("Result")));
        JSONObject content = response == null ? null : response.optJSONObject("Content");
        String accessToken = content == null ? null : content.optString("AccessToken", null);
        if (response != null && response.optInt("Result", -1) == 0 && !TextUtils.isEmpty(accessToken)
                && openId.equals(EsbRouter.getInstance().getOpenId(context))) {
            EsbRouter.getInstance().updateTokens(context, accessToken, content.optString("RefreshToken", null));
            successCallback.run();
        } else {
            failCallback.run();
        }
    }
}
