// Stand-in for Umeng push (not served here): handler of custom messages received in the foreground.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
