package com.fenvaza.mill.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 吐司提示
 */
public class ToastUtils {

    /**
     * @param center   true shows the toast in the middle of the screen instead of the bottom
     * @param duration Toast.LENGTH_LONG for a long toast; any other value gives a short one
     */
    public static void showToast(final Context context, final String msg, final boolean center, final int duration) {
        if (context == null) {
            return;
        }
        // Toasts need a looper: calls from worker threads are posted to the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, msg, center, duration);
                }
            });
            return;
        }
        Toast toast = Toast.makeText(context, msg,
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
