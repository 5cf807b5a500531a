/*
 * Runnable that calls ApiClient.logout with its stored context; it serves as refreshToken's
 * failure callback.
 */
package com.daldetec.loan.ESB;

import android.content.Context;

class LogoutTask implements Runnable {
    final ApiClient client;
    final Context context;

    LogoutTask(ApiClient apiClient, Context ctx) {
        client = apiClient;
        context = ctx;
    }

    @Override
    public void run() {
        client.logout(context);
    }
}
