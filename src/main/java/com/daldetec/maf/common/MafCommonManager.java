package com.daldetec.maf.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.daldetec.loan.DataCollectionManager;
import com.daldetec.loan.log.LogUtils;

/**
 * Messages and logs of the SDK. The same message is shown once within 2 seconds, so several
 * failing requests give one toast; reset() lets the next message through.
 */
public class MafCommonManager {

    private static final long REPEAT_INTERVAL = 2000;

    private static MafCommonManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String lastMessage;
    private long lastShownAt;

    private MafCommonManager() {
    }

    public static synchronized MafCommonManager getInstance() {
        if (instance == null) {
            instance = new MafCommonManager();
        }
        return instance;
    }

    /**
     * A context can show messages: an Activity that is not finishing, or any other non-null context.
     */
    public boolean isActive(Context context) {
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing();
        }
        return context != null;
    }

    public synchronized void showMessage(final String message) {
        final Context context = DataCollectionManager.getAppContext();
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (message.equals(lastMessage) && now - lastShownAt < REPEAT_INTERVAL) {
            return;
        }
        lastMessage = message;
        lastShownAt = now;
        // Requests may fail on worker threads; toasts are shown on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public synchronized void reset() {
        lastMessage = null;
        lastShownAt = 0;
    }

    public void log(String tag, String msg) {
        LogUtils.debug(tag + " " + msg);
    }
}
