/*
 * Sends tracking hits for user actions. Each call to sendBuriedPoint hands one event URL to
 * ApplicationController.sendBuriedPointRequest on a new thread, and the response comes back to
 * onDataChanged through the registered network helper.
 */
package com.fenvaza.mill.utils;

import android.app.Activity;
import android.content.Context;

import com.fenvaza.mill.bean.ResponseBean;
import com.fenvaza.mill.core.NetworkHelper;
import com.fenvaza.mill.core.ReverseRegisterNetworkHelper;
import com.fenvaza.mill.core.interfaces.UIDataListener;
import com.fenvaza.mill.logic.ApplicationController;

public class BuriedPointUtils implements UIDataListener<ResponseBean> {

    /**
     * Each constant targets the same tracking endpoint and differs only in its code query
     * parameter, which names the event.
     */
    public static String WE_CHAT_POINT = "http://www.tracking.example?code=share_friend";
    public static String WE_QUAN_POINT = "http://www.tracking.example?code=share_friend_circle";
    public static String TEXT_MESSAGE_POINT = "http://www.tracking.example?code=share_sms";
    public static String CREATE_IOU_POINT = "http://www.tracking.example?code=iou_create_p2p";
    public static String CUSTOMER_SERVICE_POINT = "http://www.tracking.example?code=contact_service";
    public static String CREATE_CAR_POINT = "http://www.tracking.example?code=iou_create_car";

    private NetworkHelper<ResponseBean> networkHelper;
    private ApplicationController ac;
    private Context context;
    private Activity activity;

    public BuriedPointUtils(Activity activity, Context context) {
        this.context = context;
        networkHelper = new ReverseRegisterNetworkHelper(activity);
        // Registering this object as the listener is what routes each response to onDataChanged.
        networkHelper.setUiDataListener(this);
        ac = (ApplicationController) activity.getApplicationContext();
    }

    /**
     * Returns immediately. Each call starts its own thread, so several hits may be in flight at
     * once and finish in any order.
     */
    public void sendBuriedPoint(final String url){
        new Thread(new Runnable() {
            @Override
            public void run() {
                ac.sendBuriedPointRequest(context,networkHelper,url);
            }
        }).start();
    }

    /**
     * Only logs that the upload succeeded; the response is not inspected.
     */
    @Override
    public void onDataChanged(ResponseBean msg, String url) {
        try {
            System.out.println("埋点上传成功");
        } catch (Exception e) {
            UIUtils.alertDialog(activity, 1, "系统错误，请稍后再试");
        }
    }
}
