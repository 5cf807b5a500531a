package com.daldetec.loan;

import android.content.Context;

/**
 * Holds the application context the SDK works with; set when the SDK is initialised.
 */
public class DataCollectionManager {

    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getAppContext() {
        return appContext;
    }
}
