// Stand-in for the WeChat SDK (not served here): login request and the reply read from WeChat's callback intent.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        /**
         * Reads the reply from the callback extras ("errCode", "code", "state"). Without them
         * (no WeChat behind the call) errCode is -1, which is neither success nor cancel/deny.
         */
        public Resp(Bundle bundle) {
            errCode = bundle != null ? bundle.getInt("errCode", -1) : -1;
            if (bundle != null) {
                code = bundle.getString("code");
                state = bundle.getString("state");
            }
        }
    }
}
