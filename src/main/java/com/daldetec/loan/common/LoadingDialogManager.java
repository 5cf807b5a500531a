package com.daldetec.loan.common;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one loading dialog the SDK shows while a request runs.
 */
public class LoadingDialogManager {

    private static LoadingDialogManager instance;

    private ProgressDialog dialog;

    private LoadingDialogManager() {
    }

    public static synchronized LoadingDialogManager getInstance() {
        if (instance == null) {
            instance = new LoadingDialogManager();
        }
        return instance;
    }

    public void showLoading(Activity activity) {
        dismissLoading();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismissLoading() {
        if (dialog != null) {
            // The dialog's window may already be gone with its activity.
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException ignored) {
            }
            dialog = null;
        }
    }
}
