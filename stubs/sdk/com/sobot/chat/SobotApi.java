// Stand-in for the Sobot customer-service SDK (not served here): no chat server, so no chat window opens.
package com.sobot.chat;

import android.content.Context;
import android.util.Log;

import com.sobot.chat.api.model.Information;

public class SobotApi {

    private static final String TAG = "SobotApi";

    private SobotApi() {
    }

    public static void startSobotChat(Context context, Information info) {
        Log.i(TAG, "customer service not available here: " + info);
    }

    public static void exitSobotChat(Context context) {
        Log.i(TAG, "customer service session ended");
    }
}
