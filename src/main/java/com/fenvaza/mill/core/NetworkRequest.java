/*
 * Wraps a Volley POST whose form fields come from a caller-supplied map and whose reply body is
 * parsed with fastjson into a JSONObject. The path given to the constructor is used twice: to
 * build the full URL, and to tag the delivered JSON so handlers know which request it answers.
 * Each request is sent once, with no retries, at HIGH priority unless setPriority changes it
 * before queueing.
 */
package com.fenvaza.mill.core;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvaza.mill.logic.URLs;
import com.fenvaza.mill.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class NetworkRequest extends Request<JSONObject> {

    /**
     * The path exactly as passed in, without URLs.HOST; this is the value written under "url" on
     * delivery.
     */
    private String url;
    private Map<String, String> mMap;
    private Response.Listener<JSONObject> mListener;
    private Priority mPriority = Priority.HIGH;

    public NetworkRequest(String sUrl,Response.Listener<JSONObject> _listener,Response.ErrorListener errorListener, Map<String, String> _map) {
        // Any URL other than the two WeChat OAuth endpoints is treated as relative, so a path p
        // goes to URLs.HOST + p and must not already contain the host.
        super(Request.Method.POST, sUrl.equals("https://api.weixin.qq.com/sns/oauth2/access_token")||sUrl.equals("https://api.weixin.qq.com/sns/userinfo")?sUrl:URLs.HOST+sUrl, errorListener);
        // Arguments are initial timeout in ms, retry count and backoff multiplier: one attempt
        // that may wait up to 500000 ms (500 s).
        DefaultRetryPolicy mPolicy = new DefaultRetryPolicy(500000, 0, 1.0f);
        setRetryPolicy(mPolicy);
        url = sUrl;
        mListener = _listener;
        mMap = _map;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map into the POST body; a null or empty map sends no body.
        return mMap;
    }


    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> ret;
        try {
            // The charset comes from the Content-Type header; Volley falls back to ISO-8859-1 when
            // none is given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            LogUtil.d(jsonString);
            JSONObject jsonObject = new JSONObject();
            // parseObject returns null for an empty body, which goes to the error listener.
            jsonObject = JSONObject.parseObject(jsonString);
            ret = jsonObject == null ? Response.<JSONObject>error(new ParseError(response))
                    : Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(URLs.HOST+url+" "+e.getMessage());
            ret = Response.error(new ParseError(e));
        }

        return ret;
    }


    @Override
    public Priority getPriority() {
        return mPriority;
    }

    public void setPriority(Priority mPriority) {
        this.mPriority = mPriority;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        try {
            // Adds the relative url so one shared listener can tell which request a response
            // belongs to. A throwing listener is handed on to the error listener.
            response.put("url",url);
            mListener.onResponse(response);
        } catch (Exception e) {
            deliverError(new VolleyError(e));
        }
    }
}
