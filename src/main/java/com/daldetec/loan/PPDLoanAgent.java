package com.daldetec.loan;

import android.app.Activity;
import android.content.Context;

/**
 * Entry of the loan SDK for the host app.
 */
public class PPDLoanAgent {

    private static PPDLoanAgent instance;

    private PPDLoanAgent() {
    }

    public static synchronized PPDLoanAgent getInstance() {
        if (instance == null) {
            instance = new PPDLoanAgent();
        }
        return instance;
    }

    public void onLaunchCreate(Activity activity) {
        LoanInitializer.getInstance().onLaunchCreate(activity.getApplicationContext());
        LoanInitializer.getInstance().initAnalysis(activity.getApplicationContext());
    }

    public void onLaunchResume(Activity activity) {
        LoanInitializer.getInstance().onLaunchResume(activity.getApplicationContext());
    }

    public void logout(Context context) {
        LoanInitializer.getInstance().logout(context);
    }
}
