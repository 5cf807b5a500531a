/*
 * Runs an authorisation through the CreditApp SDK with the appId, scene, params and sign given to
 * the constructor, then asks the ApplicationController for the user's score. doCreditRequest
 * starts the SDK flow. On completion, the params and sign returned in the result Bundle are passed
 * to getZhiMaScore together with the stored network helper. The SDK instance is destroyed on
 * error, on cancel, and after a completed non-null result.
 */
package com.fenvaza.mill.utils;

import android.app.Activity;
import android.os.Bundle;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.http.request.model.ZhiMaAccreditImpl;
import com.fenvaza.mill.logic.ApplicationController;

public class ZhiMaAccredit implements ZhiMaAccreditImpl {

    public CreditApp creditApp;
    public Activity mContext;
    public String appId;
    public String scene;
    public String params;
    public String sign;
    public NetworkHelper<ResponseBean> networkHelper;
    public ApplicationController ac;

    public static void ToAccredit(Activity context, String appId, String scene, String params, String sign, ICreditListener iCreditListener) {


    }

    public ZhiMaAccredit(Activity context, String appId, String scene, String params,
                         String sign, NetworkHelper<ResponseBean> networkHelper) {
        this.mContext = context;
        this.appId = appId;
        this.scene = scene;
        this.params = params;
        this.sign = sign;
        this.networkHelper = networkHelper;
        // The cast assumes the application object is an ApplicationController; any other
        // application class makes it throw ClassCastException.
        ac = (ApplicationController) context.getApplicationContext();


    }

    ICreditListener iCreditListener;

    /**
     * 发起芝麻信用授权，成功后请求用户芝麻分
     **/
    @Override
    public void doCreditRequest() {

        // The SDK instance is built from the application context, while the activity itself is
        // passed to authenticate to host the flow.
        creditApp = CreditApp.getOrCreateInstance(mContext.getApplicationContext());
        creditApp.authenticate(mContext, appId, scene, params, sign, null, new ICreditListener() {

            @Override
            public void onError(Bundle bundle) {
                CreditApp.destroy();
            }

            @Override
            public void onComplete(Bundle bundle) {
                // A null bundle counts as failure: only two analytics events are recorded, and
                // CreditApp.destroy is not called on this path.
                if (bundle != null) {
                    bundle.keySet();
                    //用户 加密签名
                    String response_sign = bundle.getString("sign");
                    //用户 加密 参数
                    String response_params = bundle.getString("params");

                    // 发送网络请求 得到用户芝麻分
                    ac.getZhiMaScore(networkHelper, ac, response_params, response_sign);
                    // Destroyed after the score request is issued; that request needs only the two
                    // strings already read from the bundle.
                    CreditApp.destroy();
                } else {
                    DataPointUtils.setUmengBuriedPoint(mContext, "rz_zmsb","芝麻认证失败");
                    DataPointUtils.setUmengBuriedPoint(mContext, "rz_sb","用户认证失败");
                }

            }

            @Override
            public void onCancel() {
                CreditApp.destroy();
            }
        });


    }


}
