package com.daldetec.module.analysis;

import com.daldetec.loan.log.LogUtils;

/**
 * Records tracked events. No analytics server is configured, so events go to the SDK log.
 */
public class AnalysisManager {

    public static void track(AnalysisEvent event) {
        if (event != null) {
            LogUtils.debug("analysis " + event);
        }
    }
}
