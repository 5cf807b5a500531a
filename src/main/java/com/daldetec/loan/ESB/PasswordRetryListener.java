/*
 * Receives init's outcome for requestWithRetry. On result 0 it encrypts a Password parameter with
 * encryptText and sends the request with the default timeout through the normal listeners. Any
 * other code is passed unchanged to the caller's listener.
 */
package com.daldetec.loan.ESB;

import android.content.Context;

import com.daldetec.loan.listenter.RequestErrorListener;
import com.daldetec.loan.listenter.ResultListener;

import java.util.Map;

class PasswordRetryListener implements ResultListener {
    final ApiClient owner;
    final Map mp;
    final Context ctx;
    final String web;
    final ResultListener rl;
    final RequestErrorListener el;

    PasswordRetryListener(ApiClient client, Map params, Context context, String url, ResultListener callback, RequestErrorListener errorListener) {
        owner = client;
        mp = params;
        ctx = context;
        web = url;
        rl = callback;
        el = errorListener;
    }

    @Override
    public void divisionSystemProcess(int resultCode, String content) {
        if (resultCode == 0) {
            {
                // The caller's map is changed in place, so the same map passed through here again
                // would be encrypted a second time.
                if (mp.containsKey(("Password"))) {
                    mp.put("Password", owner.encryptText(mp.get("Password").toString()));
                }
                owner.request(ctx, web, mp, rl, el, owner.timeoutSeconds);
            }
        } else {
            if (rl != null) {
                rl.divisionSystemProcess(resultCode, content);
            }
        }
    }
}
