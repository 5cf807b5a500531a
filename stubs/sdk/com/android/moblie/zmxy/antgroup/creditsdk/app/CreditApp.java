// Stand-in for the Zhima credit SDK (not served here): every authorisation answers not authorised.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public class CreditApp {

    private static CreditApp instance;

    private final Context context;

    private CreditApp(Context context) {
        this.context = context;
    }

    public static synchronized CreditApp getOrCreateInstance(Context context) {
        if (instance == null) {
            instance = new CreditApp(context);
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    /** No Zhima service here: the listener gets the error path at once. */
    public void authenticate(Activity activity, String appId, String scene, String params, String sign,
                             Map<String, String> extParams, ICreditListener listener) {
        if (listener != null) {
            Bundle error = new Bundle();
            error.putString("error", "not authorised");
            listener.onError(error);
        }
    }

    /** No Zhima screen is ever started, so no result is waiting for delivery. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
