/*
 * Runs a countdown on a button. start disables it, each tick shows the remaining seconds, and at
 * the end the button is re-enabled, its default text is restored and the optional listener is
 * called.
 */
package com.fenvaza.mill.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.Button;

public class CountDownButtonHelper {
    private CountDownTimer countDownTimer;
    private Button button;
    private OnFinishListener listener;

    public CountDownButtonHelper(final Button button, final String defaultString, int sec, int countDownInterval, final int finshColor) {
        this.button = button;
        // The tick interval is 10 ms under the requested seconds, and adding 15 ms before dividing
        // keeps a slightly early reading on the right second. Example: with sec 60, a tick at
        // 59995 ms shows (59995 + 15) / 1000 = 60.
        countDownTimer = new CountDownTimer(sec * 1000, countDownInterval * 1000 - 10) {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(((millisUntilFinished + 15) / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(defaultString);
                if (listener != null)
                    listener.finish();
            }
        };
    }

    /**
     * The constructor does not start the timer. The listener is read only at finish, so it may be
     * set after start.
     */
    public void start() {
        button.setEnabled(false);
        countDownTimer.start();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {
        void finish();
    }
}
