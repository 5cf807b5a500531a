// Stand-in for the WeChat SDK (not served here): reports WeChat as not installed, so nothing is sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WXAPI", "WeChat not installed, request dropped");
                return false;
            }
        };
    }
}
