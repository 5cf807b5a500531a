package com.daldetec.loan.ESB;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * JSON POST with the gateway headers, the client's content type and a timeout in seconds; not
 * retried and not cached.
 */
class ApiJsonRequest extends JsonObjectRequest {
    final ApiClient owner;
    final Map<String, String> headers;

    ApiJsonRequest(ApiClient owner, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                   Response.ErrorListener errorListener, Map<String, String> headers, long timeoutSeconds) {
        super(Method.POST, url, jsonRequest, listener, errorListener);
        this.owner = owner;
        this.headers = headers;
        setRetryPolicy(new DefaultRetryPolicy((int) Math.min(Integer.MAX_VALUE, timeoutSeconds * 1000L), 0, 1f));
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return owner.contentType;
    }
}
