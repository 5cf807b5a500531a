// Stand-in for the Alipay SDK (not served here): every payment answers unpaid (user cancelled, 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Runs on a worker thread in the app; no Alipay here, so the order stays unpaid. */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
