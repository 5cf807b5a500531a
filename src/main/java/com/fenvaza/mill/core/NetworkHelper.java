package com.fenvaza.mill.core;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvaza.R;
import com.fenvaza.mill.core.interfaces.UIDataListener;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.utils.ToastUtils;

/**
 * 网络请求的监听者：NetworkRequest 把服务器回复交给它，子类解析后通过 notifyDataChanged 通知页面，
 * 出错时 notifyErrorHappened 关闭加载框并提示。
 */
public abstract class NetworkHelper<T> implements Response.Listener<JSONObject>, Response.ErrorListener {

    private Activity context;
    private UIDataListener<T> uiDataListener;

    public NetworkHelper(Activity context) {
        this.context = context;
    }

    public void setUiDataListener(UIDataListener<T> uiDataListener) {
        this.uiDataListener = uiDataListener;
    }

    @Override
    public void onResponse(JSONObject response) {
        disposeResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        disposeVolleyError(error);
    }

    protected abstract void disposeVolleyError(VolleyError volleyError);

    protected abstract void disposeResponse(JSONObject jsonObject);

    protected void notifyDataChanged(T data, String url) {
        if (uiDataListener != null) {
            uiDataListener.onDataChanged(data, url);
        }
    }

    /**
     * 错误不回调页面（页面按 url 分发，错误没有 url），只关闭加载框并提示信息
     */
    protected void notifyErrorHappened(String message) {
        if (ApplicationController.instance != null) {
            ApplicationController.instance.dismissProgess();
        }
        if (context == null || context.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(message) || "NULL".equals(message)) {
            message = context.getString(R.string.error);
        }
        ToastUtils.showToast(context, message, false, 0);
    }
}
