// Stand-in for Tencent MTA statistics (not served here): custom events are not sent anywhere.
package com.tencent.stat;

import android.content.Context;

public class StatService {

    private StatService() {
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
    }
}
