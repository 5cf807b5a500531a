package com.fenvaza.mill.core;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fenvaza.R;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.callback.DataListener;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.utils.ToastUtils;

/**
 * 旧版页面的请求监听者：成功的回复（以及交易密码错误的回复）按监听页面比较用的地址交给页面，
 * 见 LegacyNetworkHelper.replyUrl
 */
public class IouListRequest extends DataRequest<ResponseBean> {

    private Activity context;
    private String host;

    public IouListRequest(Activity context) {
        this.context = context;
    }

    @Override
    public void setUiDataListener(DataListener<ResponseBean> dataListener) {
        super.setUiDataListener(dataListener);
        host = LegacyNetworkHelper.hostOf(dataListener);
    }

    @Override
    protected void disposeResponse(JSONObject jsonObject) {
        String code = jsonObject.getString("code");
        if (SystemParams.RESPONSE_SUCCESS.equals(code) || CoreConstants.CODE_FAILED.equals(code)) {
            dismissProgress();
            ResponseBean bean = new ResponseBean();
            bean.setCode(code);
            bean.setMessage(jsonObject.getString("message"));
            bean.setData(jsonObject.getString("data"));
            notifyDataChanged(bean, LegacyNetworkHelper.replyUrl(host, jsonObject.getString("url")));
        } else {
            dismissProgress();
            ToastUtils.showToast(context, jsonObject.getString("message"), false, 0);
        }
    }

    @Override
    protected void disposeVolleyError(VolleyError volleyError) {
        dismissProgress();
        ToastUtils.showToast(context, context.getString(R.string.error), false, 0);
    }

    private void dismissProgress() {
        if (ApplicationController.instance != null) {
            ApplicationController.instance.dismissProgess();
        }
    }
}
