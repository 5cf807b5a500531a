/*
 * Turns a successful JSON reply into a result code plus the raw response text for the caller's
 * ResultListener, and clears ApiClient's failure counters.
 */
package com.daldetec.loan.ESB;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Response;

import com.daldetec.loan.listenter.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseListener implements Response.Listener {
    final ApiClient client;
    final Context context;
    final String tag;
    final ResultListener listener;

    ResponseListener(ApiClient client, Context context, String tag, ResultListener listener) {
        this.client = client;
        this.context = context;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((JSONObject) obj);
    }

    public void handleResponse(JSONObject response) {
        // Cleared before the finishing check, so the success counts even when the screen has
        // closed. retryCount below is reset only when the Activity is not finishing.
        client.consecutiveFailures.set(0);

        if (context instanceof Activity) {

            boolean finishing = ((Activity) context).isFinishing();
            //如果在finishing 则直接返回
            if (finishing) {
                return;
            }
        }

        String s = response.toString();
        client.retryCount = 0;
        client.messageHelper.log("Response:", tag + "————" + s);
        try {
            // The code is read from the re-parsed text. A code that is not an integer throws, and
            // only a message is shown; the listener is not called.
            JSONObject o = new JSONObject(s);

            // Keys are tried in the order Result, ResultCode, ReturnCode, and -1 is passed when
            // none is present. Example: {"ResultCode":2,"Result":0} yields 0.
            int code = -1;
            if (o.has("Result")) {
                code = o.getInt("Result");
            } else if (o.has("ResultCode")) {
                code = o.getInt("ResultCode");
            } else if (o.has("ReturnCode")) {
                code = o.getInt("ReturnCode");
            }

            if (listener != null) {
                listener.divisionSystemProcess(code, s);
            }

        } catch (JSONException e) {
            client.messageHelper.showMessage("JSONException：" + e.getMessage());
        }
    }
}
