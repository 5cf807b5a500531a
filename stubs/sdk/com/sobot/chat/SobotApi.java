// Stand-in for the Sobot customer-service SDK (not served here): no chat server; the chat window opens with no agent connected.
package com.sobot.chat;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.api.model.Information;

public class SobotApi {

    private static final String TAG = "SobotApi";

    private SobotApi() {
    }

    public static void startSobotChat(Context context, Information info) {
        Log.i(TAG, "customer service has no connection here: " + info);
        Intent intent = new Intent(context, SobotChatActivity.class);
        intent.putExtra(SobotChatActivity.EXTRA_UNAME, info.getUname());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void exitSobotChat(Context context) {
        Log.i(TAG, "customer service session ended");
    }
}
