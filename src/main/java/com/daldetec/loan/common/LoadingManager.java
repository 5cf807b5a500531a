package com.daldetec.loan.common;

/**
 * Hides the SDK's loading indicator, the dialog kept by LoadingDialogManager.
 */
public class LoadingManager {

    private static LoadingManager instance;

    private LoadingManager() {
    }

    public static synchronized LoadingManager getInstance() {
        if (instance == null) {
            instance = new LoadingManager();
        }
        return instance;
    }

    public void hide() {
        LoadingDialogManager.getInstance().dismissLoading();
    }
}
