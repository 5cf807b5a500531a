// Stand-in for Sensors analytics (not served here): nothing is recorded or sent.
package com.sensorsdata.analytics.android.sdk;

import android.webkit.WebView;

import org.json.JSONObject;

public class SensorsDataAPI {

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private SensorsDataAPI() {
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    /** Would bridge the page's JS events into analytics; no bridge here. */
    public void showUpWebView(WebView webView, boolean isSupportJellyBean, JSONObject properties) {
    }
}
