package com.fenvaza.mill.core;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvaza.mill.core.callback.DataListener;

/**
 * 旧版请求层的监听者：NetworkRequest 把回复交给它，子类解析后通过 notifyDataChanged 通知页面
 */
public abstract class DataRequest<T> implements Response.Listener<JSONObject>, Response.ErrorListener {

    private DataListener<T> dataListener;

    public void setUiDataListener(DataListener<T> dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    public void onResponse(JSONObject response) {
        disposeResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        disposeVolleyError(error);
    }

    protected abstract void disposeResponse(JSONObject jsonObject);

    protected abstract void disposeVolleyError(VolleyError volleyError);

    protected void notifyDataChanged(T data, String url) {
        if (dataListener != null) {
            dataListener.onDataChanged(data, url);
        }
    }
}
