package com.daldetec.loan.ESB;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A token refresh that failed on the network or gateway runs the failure task.
 */
class RefreshTokenErrorListener implements Response.ErrorListener {
    final ApiClient owner;
    final Runnable failCallback;

    RefreshTokenErrorListener(ApiClient owner, Runnable failCallback) {
        this.owner = owner;
        this.failCallback = failCallback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.messageHelper.log("refreshToken-error", String.valueOf(error));
        failCallback.run();
    }
}
